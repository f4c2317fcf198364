/*
 * Shows a user's profile header and the list of their talks. The User passed in the "user" extra
 * fills the header at once. initData then asks the presenter for fresh user info and talks, and
 * the setUserInfo and setTalkData callbacks refresh the header and list. initData requests nothing
 * unless initView found a user. Tapping a talk opens TalkDetailActivity with type 1 and that talk.
 */
package com.obtatra.xf.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obtatra.xf.R
import com.obtatra.xf.adapter.TalkAdapter
import com.obtatra.xf.base.BaseMvpActivity
import com.obtatra.xf.mvp.contract.DynamicContract
import com.obtatra.xf.mvp.presenter.DynamicPresenter
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.util.GlideUtils

class DynamicActivity : BaseMvpActivity<DynamicPresenter>(), DynamicContract.View {

    override fun getLayoutID(): Int {
        return R.layout.activity_dynamic
    }

    private var user: User? = null
    /**
     * Created with the activity, so it exists before initView attaches it to the RecyclerView.
     */
    private val adapter = TalkAdapter()
    override fun initView() {
        setTransparencyBar()
        val bundle = intent.extras
        if (bundle != null) {
            // When extras exist, the "user" entry must be a User; a bundle without it fails the
            // non-null cast.
            user = bundle.getSerializable("user") as User
            updateView()
        }
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        // The lambda's adapter parameter shadows the field; the clicked item is cast to Talk
        // before it is passed on.
        adapter.setOnItemClickListener { adapter, _, position ->
            val bundle = Bundle()
            bundle.putInt("type", 1)
            bundle.putSerializable("talk", adapter.getItem(position) as Talk)
            gotoActivity(TalkDetailActivity::class.java, bundle)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Both requests start together, and the loading indicator is hidden only in setTalkData.
     */
    override fun initData() {
        if (user != null) {
            showLoading("加载中")
            mPresenter.getUserInfo(user!!.id)
            mPresenter.getTalkData(user!!.id)
        }
    }

    /**
     * Requires user to be non-null; it is called only after user has been assigned.
     */
    private fun updateView() {
        GlideUtils.intoHead(this, user!!.head, findViewById(R.id.iv_head))
        findViewById<TextView>(R.id.tv_nick_name).text = user!!.nickName
        // A null or empty signature shows the placeholder text.
        if (TextUtils.isEmpty(user!!.signature)) {
            findViewById<TextView>(R.id.tv_signature).text = "这个人很懒，什么也没留下.."
        } else
            findViewById<TextView>(R.id.tv_signature).text = user!!.signature
        // Concatenation with an empty string turns the counts into text.
        findViewById<TextView>(R.id.tv_talk_count).text = "" + user!!.talkCount
        findViewById<TextView>(R.id.tv_fans_count).text = "" + user!!.fansCount
        findViewById<TextView>(R.id.tv_follow_count).text = "" + user!!.followCount
    }

    override fun createPresenter(): DynamicPresenter {
        return DynamicPresenter()
    }

    override fun setUserInfo(data: BaseBean<User>) {
        // The user is replaced only on success; otherwise the header keeps the data passed in the
        // intent.
        if (data.isSuccess) {
            user = data.data
            updateView()
        }
    }

    override fun setTalkData(data: BaseBean<DataBean<Talk>>) {
        // For a non-empty list, the list is shown and the empty view hidden; for an empty list,
        // the reverse.
        if (data.data.list.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_null).visibility = View.GONE
            // Reverses the list in place, so it shows in the opposite order to the one it arrived
            // in. For example, talks A, B, C are displayed as C, B, A.
            data.data.list.reverse()
            // Each talk gets the user held at this moment. A later setUserInfo does not update
            // talks that are already listed.
            data.data.list.forEach {
                it.user = user
            }
            adapter.setList(data.data.list)
        } else {
            findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
            findViewById<TextView>(R.id.tv_null).visibility = View.VISIBLE
        }

        // Runs for both an empty and a non-empty list, ending the loading started in initData.
        hideLoading()
    }

    override fun onError(e: ExceptBean) {

    }
}
