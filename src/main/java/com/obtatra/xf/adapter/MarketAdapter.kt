/*
 * Binds MTickersBean tickers to item_market rows: name m, 24-hour high h and low l behind fixed
 * labels, last price c, and change text from MyUtil.getMarketChange(bigC). The sign of bigC styles
 * price and change together, red with an up arrow or green with a down arrow.
 */
package com.obtatra.xf.adapter

import android.graphics.drawable.Drawable
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtatra.xf.R
import com.dalbetra.baselib.util.MyUtil
import com.dalbetra.klinechart.request.bean.MTickersBean

class MarketAdapter : BaseQuickAdapter<MTickersBean, BaseViewHolder>(R.layout.item_market) {
    override fun convert(holder: BaseViewHolder, item: MTickersBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.m
        holder.itemView.findViewById<TextView>(R.id.tv_top_price).text = "24h最高：${item.h}"
        holder.itemView.findViewById<TextView>(R.id.tv_low_price).text = "24h最低：${item.l}"
        holder.itemView.findViewById<TextView>(R.id.tv_price).text = item.c.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_change).text = MyUtil.getMarketChange(item.bigC)
        val drawable: Drawable
        // Only a strictly positive bigC counts as a rise, so a bigC of 0 or below takes the green,
        // down-arrow branch.
        if (item.bigC > 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_change).setTextColor(context.resources.getColor(R.color.red_001))
            holder.itemView.findViewById<TextView>(R.id.tv_price).setTextColor(context.resources.getColor(R.color.red_001))
            drawable = context.resources.getDrawable(R.mipmap.ic_market_up)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_change).setTextColor(context.resources.getColor(R.color.green))
            holder.itemView.findViewById<TextView>(R.id.tv_price).setTextColor(context.resources.getColor(R.color.green))
            drawable = context.resources.getDrawable(R.mipmap.ic_market_down)
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without these the arrow
        // would have empty bounds and not show.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        holder.itemView.findViewById<TextView>(R.id.tv_change).setCompoundDrawables(null, null, drawable, null)
    }
}
