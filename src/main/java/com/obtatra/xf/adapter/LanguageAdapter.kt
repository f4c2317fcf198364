/*
 * Binds each LanguageHistory record to an item_language_history row with the language names and
 * both texts. It shows the like icon as a filled or empty image from isLike, so a changed flag
 * appears only after the row is bound again.
 */
package com.obtatra.xf.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtatra.xf.R
import com.obtatra.xf.entity.LanguageHistory

class LanguageAdapter : BaseQuickAdapter<LanguageHistory, BaseViewHolder>(R.layout.item_language_history) {
    override fun convert(holder: BaseViewHolder, item: LanguageHistory) {
        holder.itemView.findViewById<TextView>(R.id.tv_to).text = item.toLanguage
        holder.itemView.findViewById<TextView>(R.id.tv_from).text = item.fromLanguage
        holder.itemView.findViewById<TextView>(R.id.tv_to_content).text = item.toContent
        holder.itemView.findViewById<TextView>(R.id.tv_from_content).text = item.fromContent
        // Both branches set an image, so a recycled row that last showed a liked record is reset.
        if (item.isLike) {
            holder.itemView.findViewById<ImageView>(R.id.iv_like).setImageResource(R.mipmap.ic_like_true)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_like).setImageResource(R.mipmap.ic_like_false)
        }
    }

}
