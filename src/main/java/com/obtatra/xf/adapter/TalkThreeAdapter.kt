/*
 * Binds a Talk post to a card that adds a source prefix, a 发布了一条动态 suffix after the time, a viewer
 * count computed from the post id, and a follow icon. The icon image follows item.isFollow. Its
 * visibility depends on the login state and on whether the author is the stored user.
 */
package com.obtatra.xf.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtatra.xf.R
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.util.DateFormatUtils
import com.dalbetra.baselib.util.GlideUtils
import com.dalbetra.baselib.util.SpUtils

class TalkThreeAdapter : BaseQuickAdapter<Talk, BaseViewHolder>(
    R.layout.item_talk_three
) {
    init {
        // Registers tv_follow so taps on it reach the adapter's child-click listener.
        addChildClickViewIds(R.id.tv_follow)
    }

    override fun convert(holder: BaseViewHolder, item: Talk) {
        holder.itemView.findViewById<TextView>(R.id.tv_nick_name).text = "来源：" + item.user.nickName

        holder.itemView.findViewById<TextView>(R.id.tv_time).text =
            (DateFormatUtils.getFormatTime(item.publishTime) + "发布了一条动态")

        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.content

        GlideUtils.intoRound(context, item.picture, holder.itemView.findViewById<ImageView>(R.id.iv_pic))

        holder.itemView.findViewById<TextView>(R.id.tv_look_count).text = (getLookNum(item.id).toString() + "人围观")

        if (item.isFollow) {
            holder.itemView.findViewById<ImageView>(R.id.iv_follow).setImageResource(R.mipmap.ic_follow_true)
            Log.e("123", "true")
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_follow).setImageResource(R.mipmap.ic_follow_false)
            Log.e("123", "false")
        }

        // When logged out, the follow icon's visibility is not set here; when logged in, it is
        // hidden on the user's own posts.
        if (SpUtils.getLoginState(context)) {
            if (item.user.id == SpUtils.getUserInfo(context).id) {
                holder.itemView.findViewById<ImageView>(R.id.iv_follow).visibility = View.GONE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_follow).visibility = View.VISIBLE
            }
        }
    }


    // Derives a pseudo viewer count from a four-digit id
    private fun getLookNum(id: Int): Int {
        if (1000 > id || 9999 < id) {
            return 12
        } else {
            // Thousands digit times ten plus units digit: id 5237 gives 50 + 7 = 57, which is
            // above 50, so 17 is returned; id 1234 gives 14.
            var lookNum = (id % 10000 / 1000)*10 + id%10
            if (lookNum>50){
                return lookNum-40
            }
            return lookNum
        }
    }
}
