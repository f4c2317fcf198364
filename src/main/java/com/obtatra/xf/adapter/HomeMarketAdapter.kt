/*
 * Binds market rows from SDMarketBean. convert fills the name, and passes volume, change percent,
 * market value, current price and supply through MyUtil.getFormatNumber. It colours the change by
 * its sign and picks a bundled logo by the row's position in the list, so the logo follows the
 * row's position and not the item's data.
 */
package com.obtatra.xf.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtatra.xf.R
import com.dalbetra.baselib.entity.SDMarketBean
import com.dalbetra.baselib.util.MyUtil

import de.hdodenhof.circleimageview.CircleImageView

/**
 *  行情adapter
 */
class HomeMarketAdapter : BaseQuickAdapter<SDMarketBean, BaseViewHolder>(R.layout.item_home_market) {
    override fun convert(holder: BaseViewHolder, item: SDMarketBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.fullname
        holder.itemView.findViewById<TextView>(R.id.tv_vol).text = MyUtil.getFormatNumber(item.vol)
        holder.itemView.findViewById<TextView>(R.id.tv_change_percent).text = MyUtil.getFormatNumber(item.change_percent)
        holder.itemView.findViewById<TextView>(R.id.tv_market_value).text = MyUtil.getFormatNumber(item.market_value)
        holder.itemView.findViewById<TextView>(R.id.tv_current_price).text = MyUtil.getFormatNumber(item.current_price)
        holder.itemView.findViewById<TextView>(R.id.tv_supply).text = MyUtil.getFormatNumber(item.supply)

        // The sign is read from the raw change_percent string, not a parsed number. "2.5" has no
        // minus and is drawn red as a rise, while "-1.3" is drawn green as a fall. A value such as
        // "0" also counts as a rise.
        if (!item.change_percent.contains("-")) {
            //red涨
            holder.itemView.findViewById<TextView>(R.id.tv_change_percent).setTextColor(context.resources.getColor(R.color.red_002))
        } else {
            //green跌
            holder.itemView.findViewById<TextView>(R.id.tv_change_percent).setTextColor(context.resources.getColor(R.color.green))
        }

        //图标
        when (holder.layoutPosition) {
            // Positions 0 to 9 map in order to logo1 through logo10. For example, position 3 gets
            // logo4, and a row at position 10 or later gets no image set by this method.
            0 -> holder.itemView.findViewById<CircleImageView>(R.id.iv_logo).setImageResource(R.mipmap.logo1)
            1 -> holder.itemView.findViewById<CircleImageView>(R.id.iv_logo).setImageResource(R.mipmap.logo2)
            2 -> holder.itemView.findViewById<CircleImageView>(R.id.iv_logo).setImageResource(R.mipmap.logo3)
            3 -> holder.itemView.findViewById<CircleImageView>(R.id.iv_logo).setImageResource(R.mipmap.logo4)
            4 -> holder.itemView.findViewById<CircleImageView>(R.id.iv_logo).setImageResource(R.mipmap.logo5)
            5 -> holder.itemView.findViewById<CircleImageView>(R.id.iv_logo).setImageResource(R.mipmap.logo6)
            6 -> holder.itemView.findViewById<CircleImageView>(R.id.iv_logo).setImageResource(R.mipmap.logo7)
            7 -> holder.itemView.findViewById<CircleImageView>(R.id.iv_logo).setImageResource(R.mipmap.logo8)
            8 -> holder.itemView.findViewById<CircleImageView>(R.id.iv_logo).setImageResource(R.mipmap.logo9)
            9 -> holder.itemView.findViewById<CircleImageView>(R.id.iv_logo).setImageResource(R.mipmap.logo10)
        }
    }
}
