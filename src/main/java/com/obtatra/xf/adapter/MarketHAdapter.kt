/*
 * Binds MTickersBean tickers to item_market_h rows with fewer fields: name m, last price c and
 * change text from MyUtil.getMarketChange(bigC). Price and change share one color from the sign of
 * bigC, red with an up arrow if positive, otherwise green_002 with a down arrow.
 */
package com.obtatra.xf.adapter

import android.graphics.drawable.Drawable
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtatra.xf.R
import com.dalbetra.baselib.util.MyUtil
import com.dalbetra.klinechart.request.bean.MTickersBean

class MarketHAdapter : BaseQuickAdapter<MTickersBean, BaseViewHolder>(R.layout.item_market_h) {
    override fun convert(holder: BaseViewHolder, item: MTickersBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.m
        holder.itemView.findViewById<TextView>(R.id.tv_price).text = item.c.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_change).text = MyUtil.getMarketChange(item.bigC)
        val drawable: Drawable
        // A bigC of exactly 0 falls to the else branch, so an unchanged ticker shows green and a
        // down arrow.
        if (item.bigC > 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_price).setTextColor(context.resources.getColor(R.color.red_001))
            holder.itemView.findViewById<TextView>(R.id.tv_change).setTextColor(context.resources.getColor(R.color.red_001))
            drawable = context.resources.getDrawable(R.mipmap.ic_market_up)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_price).setTextColor(context.resources.getColor(R.color.green_002))
            holder.itemView.findViewById<TextView>(R.id.tv_change).setTextColor(context.resources.getColor(R.color.green_002))
            drawable = context.resources.getDrawable(R.mipmap.ic_market_down)
        }
        // Bounds are set to the minimum size first because setCompoundDrawables uses them as they
        // are; the arrow then sits right of the change text.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        holder.itemView.findViewById<TextView>(R.id.tv_change).setCompoundDrawables(null, null, drawable, null)
    }
}
