/*
 * Binds each WindStormBean to an item_wind row: the title and content text, and the picture loaded
 * through GlideUtils.intoRound into the image view.
 */
package com.obtatra.xf.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtatra.xf.R
import com.dalbetra.baselib.entity.WindStormBean
import com.dalbetra.baselib.util.GlideUtils

class WindAdapter : BaseQuickAdapter<WindStormBean, BaseViewHolder>(R.layout.item_wind) {
    override fun convert(holder: BaseViewHolder, item: WindStormBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.content
        // context comes from BaseQuickAdapter, not from the item or the holder.
        GlideUtils.intoRound(context, item.picture, holder.itemView.findViewById<ImageView>(R.id.iv_pic))
    }
}
