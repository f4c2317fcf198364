/*
 * Fills one market list row from an MTickersBean each time the row is bound. The market field m
 * feeds both the name and type labels through MyUtil. The fields c and h are shown as plain
 * strings, and bigC drives both the change label and the color of the price and change. The logo
 * depends only on the row's layout position, not on the ticker, so reordering the data changes
 * which tickers get the ranking icons.
 */
package com.obtatra.xf.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtatra.xf.R
import com.dalbetra.baselib.util.MyUtil
import com.dalbetra.klinechart.request.bean.MTickersBean

class MarketVAdapter : BaseQuickAdapter<MTickersBean, BaseViewHolder>(R.layout.item_market_v) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: MTickersBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = MyUtil.getMarketName(item.m)
        holder.itemView.findViewById<TextView>(R.id.tv_base)
            .text = MyUtil.getMarketType(item.m)

        holder.itemView.findViewById<TextView>(R.id.tv_new_price).text = item.c.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_top_price).text = item.h.toString()
        // The formatted change is wrapped in full-width parentheses, so a formatted value X shows
        // as （X）.
        holder.itemView.findViewById<TextView>(R.id.tv_change)
            .text = "（" + MyUtil.getMarketChange(item.bigC) + "）"

        // Only a strictly positive change is red; a change of exactly 0 takes the green branch
        // along with negatives.
        if (item.bigC > 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_new_price)
                .setTextColor(context.resources.getColor(R.color.red_003))
            holder.itemView.findViewById<TextView>(R.id.tv_change)
                .setTextColor(context.resources.getColor(R.color.red_003))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_new_price)
                .setTextColor(context.resources.getColor(R.color.green_002))
            holder.itemView.findViewById<TextView>(R.id.tv_change)
                .setTextColor(context.resources.getColor(R.color.green_002))
        }

        // Only layout positions 0, 1 and 2 show a logo. Other positions clear it, so a recycled
        // row keeps no ranking icon.
        when (holder.layoutPosition) {
            0 -> holder.itemView.findViewById<ImageView>(R.id.iv_logo).setImageResource(R.mipmap.ic_market_one)
            1 -> holder.itemView.findViewById<ImageView>(R.id.iv_logo).setImageResource(R.mipmap.ic_market_two)
            2 -> holder.itemView.findViewById<ImageView>(R.id.iv_logo).setImageResource(R.mipmap.ic_market_three)
            else -> holder.itemView.findViewById<ImageView>(R.id.iv_logo).setImageDrawable(null)
        }
    }
}
