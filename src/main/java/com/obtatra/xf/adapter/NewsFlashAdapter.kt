/*
 * Binds one flash-news entry to a row, putting its content into both text fields and splitting its
 * created_at time into an hour label and a minute label.
 */
package com.obtatra.xf.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtatra.xf.R
import com.dalbetra.baselib.entity.NewsFlash
import com.dalbetra.baselib.util.DateFormatUtils

class NewsFlashAdapter : BaseQuickAdapter<NewsFlash.ListBean.LivesBean, BaseViewHolder>(
    R.layout.item_flash
) {
    override fun convert(helper: BaseViewHolder, item: NewsFlash.ListBean.LivesBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_content).text = item.content
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.content
        // created_at is multiplied by 1000 before formatting; the HH pattern gives the hour and 时
        // is appended, for example 09时.
        helper.itemView.findViewById<TextView>(R.id.tv_month).text =
            DateFormatUtils.long2Str(item.created_at * 1000, "HH") +"时"
        helper.itemView.findViewById<TextView>(R.id.tv_day).text =
            DateFormatUtils.long2Str(item.created_at * 1000, "mm") +"分"
    }
}
