/*
 * Binds LanguageBean items to tiles that show the name, its first character as a title, and a
 * checked or unchecked background from isIcChecked. uncheck clears one language's flag and redraws
 * only the matching rows.
 */
package com.obtatra.xf.adapter

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtatra.xf.R
import com.dalbetra.baselib.entity.LanguageBean

class LanguageSetAllAdapter : BaseQuickAdapter<LanguageBean, BaseViewHolder>(R.layout.item_language_set_all) {
    override fun convert(holder: BaseViewHolder, item: LanguageBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.name
        // Only the first character is shown, so "English" gives "E".
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.name.substring(0, 1)
        if (item.isIcChecked) {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.mipmap.ic_all_true)
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.mipmap.ic_all_false)
        }
    }

    /**
     * Clears the checked flag of the language with this id, so a save no longer stores it.
     */
    fun uncheck(id: Int) {
        // The whole list is scanned, so every item with this id is cleared and refreshed, and an
        // unknown id changes nothing.
        data.forEachIndexed { i, it ->
            if (it.id == id) {
                it.isIcChecked = false
                notifyItemChanged(i)
            }
        }
    }
}
