/*
 * Binds a Talk post to a feed row: the author's nickname and avatar from item.user, a formatted
 * publish time, the text, an optional picture, and the like and comment counts. The picture is
 * shown only when the string is non-empty and passes MyUtil.checkUrl; otherwise its view is gone.
 */
package com.obtatra.xf.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtatra.xf.R
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.util.DateFormatUtils
import com.dalbetra.baselib.util.GlideUtils
import com.dalbetra.baselib.util.MyUtil
import de.hdodenhof.circleimageview.CircleImageView

class TalkAdapter : BaseQuickAdapter<Talk, BaseViewHolder>(
        R.layout.item_talk
) {
    override fun convert(holder: BaseViewHolder, item: Talk) {
        holder.itemView.findViewById<TextView>(R.id.tv_nick_name).text = item.user.nickName

        holder.itemView.findViewById<TextView>(R.id.tv_time).text =
                DateFormatUtils.getFormatTime(item.publishTime)

        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.content

        GlideUtils.intoHead(context, item.user.head, holder.itemView.findViewById<CircleImageView>(R.id.iv_head))

        if (TextUtils.isEmpty(item.picture) || !MyUtil.checkUrl(item.picture)) {
            holder.itemView.findViewById<ImageView>(R.id.iv_pic).visibility = View.GONE
        } else {
            // Recycled views may still be hidden from a previous item
            holder.itemView.findViewById<ImageView>(R.id.iv_pic).visibility = View.VISIBLE
        }
        // The rounded load runs in both branches, so a hidden picture view still receives whatever
        // item.picture holds.
        GlideUtils.intoRound(context, item.picture, holder.itemView.findViewById<ImageView>(R.id.iv_pic))

        // The counts are converted with toString so the TextView gets text, rather than an Int
        // being taken as a resource id.
        holder.itemView.findViewById<TextView>(R.id.tv_zan).text = item.zanCount.toString()

        holder.itemView.findViewById<TextView>(R.id.tv_comment).text = item.commentCount.toString()

    }
}
