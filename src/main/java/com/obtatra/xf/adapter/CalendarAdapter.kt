/*
 * Binds finance-calendar rows. For each FinanceCalendar item, convert loads the country flag,
 * formats the event time as hours and minutes, and fills the event name, the previous and expected
 * values and the star rating. It then marks whether an actual value has been published.
 */
package com.obtatra.xf.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtatra.xf.R
import com.dalbetra.baselib.entity.FinanceCalendar
import com.dalbetra.baselib.util.DateFormatUtils
import com.dalbetra.baselib.util.GlideUtils
import com.dalbetra.baselib.view.RatingBar

/**
 *  财经日历adapter
 */
class CalendarAdapter : BaseQuickAdapter<FinanceCalendar, BaseViewHolder>(R.layout.item_calendar) {

    /**
     * The published text and the publish badge are set in both branches, so a recycled row never
     * keeps the state of the item it showed before. An actual that is null or empty counts as
     * unpublished. For example, actual "" gives "公布：--" with the false badge, while actual "2.1"
     * gives "公布：2.1" with the true badge.
     */
    override fun convert(holder: BaseViewHolder, item: FinanceCalendar) {
        //国家图标
        GlideUtils.intoNormal(context, item.countryFlag, holder.itemView.findViewById<ImageView>(R.id.iv_flag))
        //时间
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = DateFormatUtils.long2Str(item.time, "HH:mm")
        //事件内容
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.name
        //前值
        holder.itemView.findViewById<TextView>(R.id.tv_qian_num).text = "前值：" + item.previous
        //预期
        holder.itemView.findViewById<TextView>(R.id.tv_yu_num).text = "预期：" + item.affect
        //评级
        holder.itemView.findViewById<RatingBar>(R.id.ratingbar).setStar(item.star)


        //公布


        if (item.actual.isNullOrEmpty()) {
            //公布无数值
            holder.itemView.findViewById<TextView>(R.id.tv_gong_num).text = "公布：--"
            //公布flag
            holder.itemView.findViewById<TextView>(R.id.tv_publish).setBackgroundResource(R.mipmap.ic_calendar_publish_false)
        } else {
            //公布有数值
            holder.itemView.findViewById<TextView>(R.id.tv_gong_num).text = "公布：" + item.actual
            //公布flag
            holder.itemView.findViewById<TextView>(R.id.tv_publish).setBackgroundResource(R.mipmap.ic_calendar_publish_true)
        }
    }

}
