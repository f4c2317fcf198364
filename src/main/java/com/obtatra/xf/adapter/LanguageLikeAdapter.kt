/*
 * Binds saved translation pairs from LanguageHistory. Each row shows the source and target
 * language names with their texts, plus a fixed like icon.
 */
package com.obtatra.xf.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtatra.xf.R
import com.obtatra.xf.entity.LanguageHistory

/**
 *  我的备份
 */
class LanguageLikeAdapter : BaseQuickAdapter<LanguageHistory, BaseViewHolder>(R.layout.item_language_history) {
    override fun convert(holder: BaseViewHolder, item: LanguageHistory) {
        holder.itemView.findViewById<TextView>(R.id.tv_to).text = item.toLanguage
        holder.itemView.findViewById<TextView>(R.id.tv_from).text = item.fromLanguage

        holder.itemView.findViewById<TextView>(R.id.tv_to_content).text = item.toContent
        holder.itemView.findViewById<TextView>(R.id.tv_from_content).text = item.fromContent

        // The icon is the same for every row whatever the item holds, so each saved entry shows
        // the delete-like image.
        holder.itemView.findViewById<ImageView>(R.id.iv_like).setImageResource(R.mipmap.ic_delete_like)
    }
}
