/*
 * Binds horizontal ticker cards from MTickersBean. convert shows the market name and change text
 * built by MyUtil from m and bigC, and shows c as the price. The sign of bigC chooses the arrow
 * icon, the change colour and the card background together.
 */
package com.obtatra.xf.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtatra.xf.R
import com.dalbetra.baselib.util.MyUtil
import com.dalbetra.klinechart.request.bean.MTickersBean

/**
 * 横向行情adapter
 */
class HomeMarketHAdapter : BaseQuickAdapter<MTickersBean, BaseViewHolder>(R.layout.item_home_market_h) {

    override fun convert(holder: BaseViewHolder, item: MTickersBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = MyUtil.getMarketName(item.m)
        holder.itemView.findViewById<TextView>(R.id.tv_price).text = item.c.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_change).text = MyUtil.getMarketChange(item.bigC)
        // Only a strictly positive bigC takes the up styling of arrow, red text and red
        // background. A bigC of 0 falls into the else branch and is shown with the down arrow and
        // green styling, just like a negative change.
        if (item.bigC > 0) {
            holder.itemView.findViewById<ImageView>(R.id.iv_change).setImageResource(R.mipmap.icon_up)
            holder.itemView.findViewById<TextView>(R.id.tv_change).setTextColor(context.resources.getColor(R.color.red_002))
            holder.itemView.findViewById<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.mipmap.bg_market_red)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_change).setImageResource(R.mipmap.icon_down)
            holder.itemView.findViewById<TextView>(R.id.tv_change).setTextColor(context.resources.getColor(R.color.green_002))
            holder.itemView.findViewById<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.mipmap.bg_market_green)
        }
    }
}
