/*
 * Shows one talk passed in the launching intent, then loads its paged comments, the user's like
 * state and, for other users' talks, the follow state through the presenter. The presenter answers
 * through the View callbacks further down, which update the list, counters and icons. pageNum,
 * isHasMore, isZan and isFollow are shared between the click handlers and those callbacks.
 * initData reads talk, so initView has to run first.
 */
package com.obtatra.xf.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.obtatra.xf.R
import com.obtatra.xf.adapter.TalkCommentAdapter
import com.obtatra.xf.base.BaseMvpActivity
import com.obtatra.xf.base.MyApplication
import com.obtatra.xf.entity.TalkHistory
import com.obtatra.xf.mvp.contract.TalkDetailContract
import com.obtatra.xf.mvp.presenter.TalkDetailPresenter
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.CommentBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.factory.ThreadPoolExecutorProxyFactory
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.util.DateFormatUtils
import com.dalbetra.baselib.util.GlideUtils
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.view.InputTextMsgDialog

import kotlinx.android.synthetic.main.activity_talk_detail.*

class TalkDetailActivity : BaseMvpActivity<TalkDetailPresenter>(), TalkDetailContract.View {

    // Set only in initView; reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var talk: Talk
    private var isFollow = false
    // Defaults to 0 when the extra is missing; only the value 1 changes behaviour, making the user
    // row close this screen.
    private var type = 0
    private var isZan = false
    // One-based page index: page 1 replaces the comment list, and any later page is appended to
    // it.
    private var pageNum = 1
    // Taken from the last non-empty page response and checked before each load more.
    private var isHasMore = true
    private val adapter = TalkCommentAdapter()

    override fun getLayoutID(): Int {
        return R.layout.activity_talk_detail
    }

    override fun initView() {
        setStatusBarColor(R.color.theme)
        // Both lines throw if the intent has no extras, and this cast throws if "talk" is not a
        // Talk.
        talk = intent.extras!!.getSerializable("talk") as Talk
        type = intent.extras!!.getInt("type", 0)
        tv_title_head.text = "文章详情"
        GlideUtils.intoHead(this, talk.user.head, iv_head)
        tv_nick_name.text = talk.user.nickName
        tv_time.text = DateFormatUtils.getFormatTime(talk.publishTime)
        tv_content.text = talk.content
        tv_zan_count.text = talk.zanCount.toString()
        tv_comment_count.text = talk.commentCount.toString()
        GlideUtils.intoNoPlaceholder(this, talk.picture, iv_pic)
        // For the user's own talk the follow button is hidden, and initData also skips the follow
        // query.
        if (talk.userId == SpUtils.getUserInfo(this).id) {
            iv_follow.visibility = View.GONE
        }
        refresh_view.setOnRefreshListener {
            initData()
        }
        refresh_view.setOnLoadMoreListener {
            // Without more pages, no request is sent and only the load-more spinner is stopped.
            if (isHasMore) {
                // Incremented before the request, so loading from page 1 asks for page 2; onError
                // takes it back to 1 on failure.
                pageNum++
                mPresenter.getCommentData(pageNum, talk.id)
            } else {
                refresh_view.finishLoadMore()
            }
        }
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(this)
        click()
    }

    override fun initData() {
        // Resetting to 1 makes setCommentData replace the list rather than append to it.
        pageNum = 1
        mPresenter.getCommentData(pageNum, talk.id)
        mPresenter.isZan(SpUtils.getUserInfo(this).id,talk.id,2)
        if (talk.userId != SpUtils.getUserInfo(this).id)
            mPresenter.getIsFollow(SpUtils.getUserInfo(this).id, talk.userId)
        saveHistoryTalk()
    }

    private fun saveHistoryTalk() {
        // Runs on the pool thread so the database write stays off the UI thread; it happens on
        // every initData, including each pull-to-refresh.
        ThreadPoolExecutorProxyFactory.getThreadPoolExecutorProxy().execute {
            MyApplication.daoSession!!.talkHistoryDao.insertOrReplace(
                TalkHistory(
                    talk.id.toLong(), talk.browserCount, talk.commentCount, talk.content,
                    talk.forwardCount, talk.isHasZan, talk.id, talk.picture, talk.publishTime, talk.userId, talk.zanCount,
                    talk.user.head, talk.user.nickName, "", talk.user.phone, talk.user.signature,
                    talk.user.talkCount

                )
            )
        }
    }

    private fun click() {
        iv_back_head.setOnClickListener { finish() }
        iv_follow.setOnClickListener {
            // Asks for the opposite of the current state; isFollow itself only changes in the
            // followUser callback.
            mPresenter.followUser(SpUtils.getUserInfo(this).id, talk.userId, !isFollow)
        }
        tv_zan_count.setOnClickListener {
            if (isZan) {
                showToast("您已赞过")
            } else {
                mPresenter.zanTalk(SpUtils.getUserInfo(this).id, talk.id, 2, "")
            }
        }
        rl_publish.setOnClickListener {
            // A new dialog is made on each tap; after a successful send, commentTalk reloads page
            // 1.
            val dialog = InputTextMsgDialog(this, this)
            dialog.setOnTextSendListener(object : InputTextMsgDialog.OnTextSendListener {
                override fun onTextSend(msg: String) {
                    mPresenter.commentTalk(
                        SpUtils.getUserInfo(this@TalkDetailActivity).id,
                        talk.id, msg
                    )
                }
            })
            dialog.show()
        }
        rl_user.setOnClickListener {
            if (type == 1) {
                finish()
            } else {
                val bundle = Bundle()
                bundle.putSerializable("user", talk.user)
                gotoActivity(DynamicActivity::class.java, bundle)
            }
        }
    }

    override fun onError(e: ExceptBean) {
        // A failed load more is asked for again by the next one.
        if (refresh_view.isLoading) pageNum--
        refresh_view.finishRefresh()
        refresh_view.finishLoadMore()
    }

    override fun createPresenter(): TalkDetailPresenter {
        return TalkDetailPresenter()
    }

    override fun setIsFollow(data: BaseBean<Boolean>) {
        if (data.data) {
            iv_follow.setImageResource(R.mipmap.ic_follow_true)
            isFollow = true
        } else {
            isFollow = false
            iv_follow.setImageResource(R.mipmap.ic_follow_false)
        }
    }

    override fun followUser(data: BaseBean<*>) {
        if (data.isSuccess) {
            // Flips the local flag instead of reading a server value, which matches the request
            // having asked for !isFollow.
            isFollow = !isFollow
            if (isFollow) {
                showToast("关注成功")
                iv_follow.setImageResource(R.mipmap.ic_follow_true)
            } else {
                showToast("取消关注")
                iv_follow.setImageResource(R.mipmap.ic_follow_false)
            }
        } else {
            showToast(data.msg)
        }
    }

    override fun setCommentData(data: BaseBean<DataBean<CommentBean>>) {
        // An empty page leaves the list, the empty view and isHasMore as they were; only the
        // spinners are stopped.
        if (data.data.list.isNotEmpty()) {
            recycler.visibility = View.VISIBLE
            tv_null.visibility = View.GONE
            if (pageNum == 1) {
                adapter.setList(data.data.list)
            } else {
                adapter.addData(data.data.list)
            }
            isHasMore = data.data.isHasMore
            // Once every page is loaded the list holds all comments; until then the talk's own
            // count stays.
            if (!isHasMore) tv_comment_count.text = adapter.data.size.toString()
        }
        // One handler serves both refresh and load more, so both spinners are finished.
        refresh_view.finishRefresh()
        refresh_view.finishLoadMore()

    }

    override fun commentTalk(data: BaseBean<*>) {
        if (data.isSuccess) {
            // Reloading from page 1 replaces the list so the new comment appears.
            pageNum = 1
            mPresenter.getCommentData(pageNum, talk.id)
            showToast("评论成功")
        } else {
            showToast(data.msg)
        }
    }

    override fun isZan(data: BaseBean<Double>) {
        // Any positive count means the current user has already liked the talk.
        if (data.data > 0) {
            isZan = true
            // A talk whose count is 0 but is already liked shows 1, so the count is not lower than
            // the user's own like.
            if (talk.zanCount == 0) {
                tv_zan_count.text = "1"
            }
            val drawable = resources.getDrawable(R.mipmap.ic_zan_true)
            // setCompoundDrawables draws using the drawable's bounds; without setBounds the icon
            // would have zero size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_zan_count.setCompoundDrawables(drawable, null, null, null)
        }else {
            isZan = false
        }
    }

    override fun zanTalk(data: BaseBean<*>) {
        if (!data.isSuccess) {
            showToast(data.msg)
            return
        }
        // Computed from the count the talk arrived with, which is never changed here; for example,
        // 5 shows 6.
        tv_zan_count.text = (talk.zanCount + 1).toString()
        val drawable = resources.getDrawable(R.mipmap.ic_zan_true)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv_zan_count.setCompoundDrawables(drawable, null, null, null)
        isZan = true
    }
}
