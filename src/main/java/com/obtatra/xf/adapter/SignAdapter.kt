/*
 * Binds a SignDay to a sign-in row, showing its day text and a checked or unchecked icon chosen by
 * isSign.
 */
package com.obtatra.xf.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtatra.xf.R
import com.dalbetra.baselib.entity.SignDay

class SignAdapter : BaseQuickAdapter<SignDay, BaseViewHolder>(
    R.layout.item_sign
) {

    override fun convert(holder: BaseViewHolder, item: SignDay) {
        // The row at layout position 6 hides its connector line. Every other position sets it
        // visible again, so a recycled row that was at position 6 does not keep it hidden.
        if (holder.layoutPosition == 6) {
            holder.itemView.findViewById<View>(R.id.vi_line).visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(R.id.vi_line).visibility = View.VISIBLE
        }
        holder.itemView.findViewById<TextView>(R.id.tv_text).text = item.day

        if (item.isSign) {
            holder.itemView.findViewById<ImageView>(R.id.iv_sign).setImageResource(R.mipmap.ic_sign_item_true)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_sign).setImageResource(R.mipmap.ic_sign_item_false)
        }
    }
}
