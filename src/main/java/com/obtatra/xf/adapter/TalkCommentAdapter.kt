/*
 * Binds a CommentBean to a comment row: the author's avatar is loaded into a circular image
 * through GlideUtils.intoHead, followed by the nickname, publish time and comment text.
 */
package com.obtatra.xf.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtatra.xf.R
import com.dalbetra.baselib.entity.CommentBean
import com.dalbetra.baselib.util.DateFormatUtils
import com.dalbetra.baselib.util.GlideUtils
import de.hdodenhof.circleimageview.CircleImageView

class TalkCommentAdapter : BaseQuickAdapter<CommentBean, BaseViewHolder>(
        R.layout.item_talk_comment
) {
    override fun convert(holder: BaseViewHolder, item: CommentBean) {
        GlideUtils.intoHead(context, item.user.head, holder.itemView.findViewById<CircleImageView>(R.id.iv_head))

        holder.itemView.findViewById<TextView>(R.id.tv_nick_name).text = item.user.nickName

        // Unlike TalkAdapter, which uses getFormatTime, the comment time goes through long2Str
        // with the false flag.
        holder.itemView.findViewById<TextView>(R.id.tv_time).text =
                DateFormatUtils.long2Str(item.publishTime, false)

        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.content
    }
}
