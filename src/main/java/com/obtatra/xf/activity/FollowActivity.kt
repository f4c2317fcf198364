/*
 * Shows a paged list of users, either the people the signed-in user follows (type 1) or their fans
 * (any other type), and lets the user unfollow from a row. initView wires refresh, load more and
 * the click listeners, and initData always starts again from page 1. FansPresenter answers through
 * setFollowList, followUser or onError. pageNum is shared between the load-more listener and these
 * callbacks: it goes up before a request and back down when that later page fails.
 */
package com.obtatra.xf.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.obtatra.xf.R
import com.obtatra.xf.adapter.FollowAdapter
import com.obtatra.xf.base.BaseMvpActivity
import com.obtatra.xf.mvp.contract.FansContract
import com.obtatra.xf.mvp.presenter.FansPresenter
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.view.FollowDialog
import kotlinx.android.synthetic.main.activity_follow.*

/**
 * @Desc: 我的关注或粉丝界面
 */
class FollowActivity : BaseMvpActivity<FansPresenter>(), FansContract.View {
    private lateinit var adapter: FollowAdapter
    // Chooses the title and is sent with every list request; 1 means the follow list and any other
    // value means fans.
    private var type = 1
    private var user: User? = null
    // One-based page counter; after two load-mores it is 3, and a refresh sets it back to 1.
    private var pageNum = 1
    private var pageSize = 10

    /**
     * 视图初始化
     */
    override fun initView() {
        setStatusBarColor(R.color.theme)
        // A missing extras bundle or a missing key both give 1, so the follow list is the
        // fallback.
        type = intent.extras?.getInt("type", 1) ?: 1
        if (type == 1) {
            tv_title_head.text = "我的关注"
        } else {
            tv_title_head.text = "我的粉丝"
        }
        // Built after type is read, so the adapter gets the value from the intent and not the
        // field's default.
        adapter = FollowAdapter(type)
        user = SpUtils.getUserInfo(this)
        refresh_view.setOnRefreshListener { initData() }
        // The page is raised before the request is sent, so a failed answer has to lower it again
        // in setFollowList or onError.
        refresh_view.setOnLoadMoreListener {
            pageNum++
            mPresenter.getFollowList(SpUtils.getUserInfo(this).id, type, pageNum, pageSize)
        }
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(this)
        adapter.addChildClickViewIds(R.id.iv_follow)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_follow -> {
                    val item = adapter.getItem(position)
                    showFollowDialog(item, position)
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The whole User object is serialized into the bundle under "user" for DynamicActivity
            // to read.
            bundle.putSerializable("user", adapter.getItem(position))
            gotoActivity(DynamicActivity::class.java, bundle)
        }
        iv_back_head.setOnClickListener { finish() }
        // The loading view is hidden in setFollowList or onError once the first answer arrives.
        showLoading("")
    }

    /**
     * 数据初始化
     */
    override fun initData() {
        // Page 1 tells setFollowList to replace the rows instead of appending to them.
        pageNum = 1
        mPresenter.getFollowList(SpUtils.getUserInfo(this).id, type, pageNum, pageSize)
    }

    /**
     * 创建P层
     */
    override fun createPresenter(): FansPresenter {
        return FansPresenter()
    }

    /**
     * 加载布局文件
     */
    override fun getLayoutID(): Int {
        return R.layout.activity_follow
    }

    /**
     * 显示取消关注的确认对话框
     */
    private fun showFollowDialog(item: User, pos: Int) {
        val followDialog = FollowDialog(this)
        followDialog.setDialogListener(object : FollowDialog.OnDialogListener {
            override fun onSure() {
                // The tapped User goes along with the request, and followUser later gets a User
                // back and removes that row.
                mPresenter.followUser(SpUtils.getUserInfo(this@FollowActivity).id, item.id, false, item)
            }
        })
        followDialog.show()
    }

    /**
     * 关注用户的数据返回后
     */
    override fun followUser(data: BaseBean<*>, item: User) {
        if (data.isSuccess) {
            showToast("取消关注")
            // When the last row is removed, the list is hidden and the empty text is shown in its
            // place.
            adapter.remove(item)
            if (adapter.data.isEmpty()) {
                recycler.visibility = View.GONE
                tv_null.visibility = View.VISIBLE
            }
        } else {
            showToast("网络出错，请稍后再试")
        }
    }

    /**
     * 获取我关注或者粉丝的列表
     */
    override fun setFollowList(data: BaseBean<DataBean<User>>) {
        if (data.isSuccess) {
            // An empty page changes nothing, so the rows and views already on screen stay as they
            // are.
            if (data.data.list.isNotEmpty()) {
                recycler.visibility = View.VISIBLE
                tv_null.visibility = View.GONE
                // Page 1 replaces the list and later pages append; for example, a refresh after
                // page 3 resets pageNum to 1 and replaces all rows.
                if (pageNum == 1) adapter.setList(data.data.list) else adapter.addData(data.data.list)
            }
        } else if (pageNum > 1) {
            // A failed page is asked for again by the next load more.
            pageNum--
        }
        // Both indicators are stopped because this answer may come from either a refresh or a load
        // more.
        refresh_view.finishLoadMore()
        refresh_view.finishRefresh()
        hideLoading()
    }

    override fun onError(e: ExceptBean) {
        // isLoading is true only for a load-more request, so the increment is undone; a failed
        // refresh leaves pageNum at 1.
        if (refresh_view.isLoading) pageNum--
        refresh_view.finishLoadMore()
        refresh_view.finishRefresh()
        hideLoading()
    }
}
