/*
 * Binds followed users into rows with avatar, nickname and signature. The constructor's type value
 * decides whether each row shows the follow icon.
 */
package com.obtatra.xf.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtatra.xf.R
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.util.GlideUtils

import de.hdodenhof.circleimageview.CircleImageView

/**
 *  我的关注
 */
class FollowAdapter(val type: Int) : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_follow) {
    override fun convert(holder: BaseViewHolder, item: User) {
        GlideUtils.intoHead(context, item.head, holder.itemView.findViewById<CircleImageView>(R.id.iv_head))
        holder.itemView.findViewById<TextView>(R.id.tv_nick_name).text = item.nickName
        holder.itemView.findViewById<TextView>(R.id.tv_signature).text = item.signature
        // Only type 1 shows the follow icon; any other value, such as 0 or 2, hides it. Both
        // branches set visibility so a recycled row does not keep the icon state of an earlier
        // item.
        if (type == 1) {
            holder.itemView.findViewById<ImageView>(R.id.iv_follow).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_follow).visibility = View.GONE
        }
    }
}
