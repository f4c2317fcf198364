/*
 * Binds each LanguageHistory record to an item_language_history row by copying its two language
 * names and their texts into four text views. The like icon is hidden on every bind, so this list
 * shows history with no like state, unlike LanguageAdapter, which uses the same layout.
 */
package com.obtatra.xf.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtatra.xf.R
import com.obtatra.xf.entity.LanguageHistory

class Language3Adapter : BaseQuickAdapter<LanguageHistory, BaseViewHolder>(R.layout.item_language_history) {
    override fun convert(holder: BaseViewHolder, item: LanguageHistory) {
        holder.itemView.findViewById<TextView>(R.id.tv_to).text = item.toLanguage
        holder.itemView.findViewById<TextView>(R.id.tv_from).text = item.fromLanguage
        holder.itemView.findViewById<TextView>(R.id.tv_to_content).text = item.toContent
        holder.itemView.findViewById<TextView>(R.id.tv_from_content).text = item.fromContent
        holder.itemView.findViewById<ImageView>(R.id.iv_like).visibility = View.GONE
    }
}
