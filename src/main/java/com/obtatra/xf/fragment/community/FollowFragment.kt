/*
 * Shows two lists: a short set of recommended talks on top and, below, talks from the users the
 * signed-in user follows, gathered one followed user at a time. A refresh runs a chain of
 * presenter calls. initData asks for the recommended talks. If logged in, setTalkData then asks
 * for the follow list. setFollow stores those users and asks for the first one's talks, and
 * setAllTalkByUserId may ask for the next user's talks on its own. The users list, userIndex and
 * isRefresh carry the chain's place between callbacks, and load more just moves userIndex on to
 * the next followed user.
 */
package com.obtatra.xf.fragment.community

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.obtatra.xf.R
import com.obtatra.xf.constant.Constant
import com.obtatra.xf.activity.TalkDetailActivity
import com.obtatra.xf.adapter.TalkAdapter
import com.obtatra.xf.adapter.TalkThreeAdapter
import com.obtatra.xf.base.BaseMvpFragment
import com.obtatra.xf.mvp.contract.FollowContract
import com.obtatra.xf.mvp.presenter.FollowPresenter
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.util.SpUtils

import kotlinx.android.synthetic.main.fragment_follow.*

class FollowFragment : BaseMvpFragment<FollowPresenter>(), FollowContract.View {
    private val talkAdapter = TalkAdapter()
    private val userAdapter = TalkThreeAdapter()
    // Followed users from the current refresh, in the order the reply listed them; userIndex
    // points at the one whose talks were asked for last.
    private val users: ArrayList<User> = ArrayList()
    private var userIndex = 0
    // Stays true from initData until the first non-empty batch is shown, so that batch replaces
    // the list and every later one appends.
    private var isRefresh = false //是否是下拉刷新

    override fun getLayoutId(): Int {
        return R.layout.fragment_follow
    }

    override fun initView() {
        rv_talk.adapter = talkAdapter
        rv_talk.layoutManager = LinearLayoutManager(mActivity)
        rv_recommend.adapter = userAdapter
        rv_recommend.layoutManager = LinearLayoutManager(mActivity)
        talkAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putSerializable("talk", talkAdapter.getItem(position))
            gotoActivity(TalkDetailActivity::class.java, bundle, true)
        }

        userAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putSerializable("talk", userAdapter.getItem(position))
            gotoActivity(TalkDetailActivity::class.java, bundle, true)
        }
        userAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_follow) {
                if (!isLogin()) {
                    showLoginDialog()
                } else {
                    // A row already marked followed, by a tap here or by the match in setFollow,
                    // is not sent again.
                    if (userAdapter.data[position].isFollow) {
                        showToast("已关注该用户")
                    } else {
                        // The position travels with the request and comes back in followUser,
                        // which marks that row.
                        mPresenter.followUser(
                            SpUtils.getUserInfo(mActivity).id,
                            userAdapter.getItem(position).userId,
                            true,
                            position
                        )
                    }

                }
            }
        }
        refresh_view.setOnRefreshListener {
            initData()
        }
        refresh_view.setOnLoadMoreListener {
            isRefresh = false
            // With three followed users and userIndex 2 there is no next user, so loading just
            // stops; with no users, users.size - 1 is -1 and it stops too.
            if (!isLogin() || userIndex >= users.size - 1) {
                refresh_view.finishLoadMore()
            } else {
                userIndex++
                mPresenter.getAllTalkByUserId(users[userIndex].id)
            }
        }
    }

    override fun initData() {
        // These are reset before any request goes out because the callbacks read them; clearing
        // users keeps setFollow from appending to the previous refresh's list.
        userIndex = 0
        isRefresh = true
        users.clear()
        // Asks for page 1 with three items for the recommended list; the reply arrives in
        // setTalkData.
        mPresenter.getTalkData(Constant.PROJECT_NAME, 1, 3)
    }

    override fun setTalkData(data: BaseBean<DataBean<Talk>>) {
        if (data.isSuccess) {
            // An empty or failed reply leaves the recommended list as it was.
            if (data.data.list.isNotEmpty())
                userAdapter.setList(data.data.list)
        }
        if (!isLogin()) {
            rv_talk.visibility = View.GONE
            tv_null.visibility = View.VISIBLE
            refresh_view.finishRefresh()
        } else {
            // Requests the followed users; the reply lands in setFollow, which continues the
            // chain.
            mPresenter.getFollow(userId, 1, 1, 6)
        }
    }

    override fun setFollow(data: BaseBean<DataBean<User>>) {
        //有关注的用户时，请求第一个用户的文章
        if (data.isSuccess && data.data != null) {
            if (data.data.list.isNotEmpty()) {
                users.addAll(data.data.list)
                // userIndex is 0 here, so the chain starts with the first followed user.
                mPresenter.getAllTalkByUserId(users[userIndex].id)
            } else {
                // Nobody is followed any more: the talks shown before go.
                talkAdapter.setList(null)
                tv_null.visibility = View.VISIBLE
                refresh_view.finishRefresh()
            }
        } else {
            refresh_view.finishRefresh()
        }
        // Whenever data is present, each recommended talk whose userId matches a followed user's
        // id is marked followed and redrawn; only users in this reply are checked.
        if (data.data == null) return
        val talks = userAdapter.data
        for (i in talks.indices) {
            for (j in data.data.list.indices) {
                if (talks[i].userId == data.data.list[j].id) {
                    userAdapter.data[i].isFollow = true
                    userAdapter.notifyItemChanged(i)
                }
            }
        }
    }

    override fun setUserData(data: BaseBean<List<User>>) {
    }

    //请求到的是关注的用户的文章
    override fun setAllTalkByUserId(data: BaseBean<DataBean<Talk>>) {
        if (data.isSuccess && data.data.list.isNotEmpty()) {
            data.data.list.forEach {
                // Each talk is tagged with the followed user it was fetched for, so it carries its
                // author's User.
                it.user = users[userIndex]
            }
            //如果文章不足3条，再去请求下一个用户的。
            if ((data.data.list.size < 3) && userIndex < users.size - 1) {
                userIndex++
                mPresenter.getAllTalkByUserId(users[userIndex].id)
            }

            tv_null.visibility = View.GONE
            rv_talk.visibility = View.VISIBLE
            data.data.list.reverse() //倒转顺序
            // Because isRefresh is cleared here, a batch from a chained request that arrives later
            // is appended, not swapped in.
            if (isRefresh) {
                talkAdapter.setList(data.data.list)
                isRefresh = false
            } else {
                talkAdapter.addData(data.data.list)
            }

        } else {
            // An empty or failed batch skips straight to the next followed user, if there is one.
            if (userIndex < users.size - 1) {
                userIndex++
                mPresenter.getAllTalkByUserId(users[userIndex].id)
            } else if (isRefresh) {
                // No followed user had talks in this refresh: the talks shown before go.
                talkAdapter.setList(null)
                tv_null.visibility = View.VISIBLE
            }
        }

        // Every reply ends both indicators, even while a chained request is still pending.
        refresh_view.finishRefresh()
        refresh_view.finishLoadMore()
    }

    override fun followUser(data: BaseBean<*>, pos: Int) {
        if (data.isSuccess) {
            showToast("关注成功")
            userAdapter.data[pos].isFollow = true
            userAdapter.notifyItemChanged(pos)
        } else {
            showToast(data.msg)
        }

    }

    // A failed request ends the chain; both lists keep what they showed.
    override fun onError(e: ExceptBean) {
        refresh_view.finishRefresh()
        refresh_view.finishLoadMore()
    }

    override fun createPresenter(): FollowPresenter {
        return FollowPresenter()
    }

}
