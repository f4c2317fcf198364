/*
 * Shows a paged list of talks, six per page, opening a talk's details on tap and the publish
 * screen from the add button. Pull-to-refresh goes back to page one through initData, and load
 * more raises pageNum before asking. setTalkData reads pageNum to choose between replacing and
 * appending, so the counter must change before the request goes out. Each reply and each error
 * stops both the refresh and load-more indicators.
 */
package com.obtatra.xf.fragment.community

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.obtatra.xf.R
import com.obtatra.xf.constant.Constant
import com.obtatra.xf.activity.PublishActivity
import com.obtatra.xf.activity.TalkDetailActivity
import com.obtatra.xf.adapter.TalkAdapter
import com.obtatra.xf.base.BaseMvpFragment
import com.obtatra.xf.mvp.contract.RecommendContract
import com.obtatra.xf.mvp.presenter.RecommendPresenter
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.net.ExceptBean

import kotlinx.android.synthetic.main.fragment_recommend.*

class RecommendFragment : BaseMvpFragment<RecommendPresenter>(), RecommendContract.View {

    private val talkAdapter = TalkAdapter()
    // Page asked for last; page 1 tells setTalkData to replace the list instead of appending.
    private var pageNum = 1
    private val pageSize = 6
    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend
    }

    override fun createPresenter(): RecommendPresenter {
        return RecommendPresenter()
    }


    override fun initView() {
        iv_add_talk.setOnClickListener {
            gotoActivity(PublishActivity::class.java, null, true)
        }
        rv_talk.adapter = talkAdapter
        rv_talk.layoutManager = LinearLayoutManager(mActivity)
        talkAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putSerializable("talk", talkAdapter.getItem(position))
            gotoActivity(TalkDetailActivity::class.java, bundle, true)
        }
        refresh_view.setOnLoadMoreListener {
            // Raised before the request so the reply is appended as page 2, 3 and so on.
            pageNum++
            mPresenter.getTalkData(Constant.PROJECT_NAME, pageNum, pageSize)
        }
        refresh_view.setOnRefreshListener {
            initData()
        }
    }

    override fun initData() {
        pageNum=1
        mPresenter.getTalkData(Constant.PROJECT_NAME, pageNum, pageSize)
    }

    override fun setRecommendUser(data: BaseBean<List<User>>) {

    }

    override fun setFollowList(data: BaseBean<DataBean<User>>) {
    }

    override fun followUser(data: BaseBean<*>, item: User, pos: Int) {
    }

    override fun setTalkData(data: BaseBean<DataBean<Talk>>) {
        if (data.isSuccess) {
            // An empty page changes nothing on screen, whether it came from a refresh or a load
            // more.
            if (data.data.list.isNotEmpty()) {
                if(pageNum==1)
                talkAdapter.setList(data.data.list)
                else talkAdapter.addData(data.data.list)
            }
        }
        refresh_view.finishRefresh()
        refresh_view.finishLoadMore()
    }

    override fun onError(e: ExceptBean) {
        // A failed load more is asked for again by the next one.
        if (refresh_view.isLoading) pageNum--
        refresh_view.finishRefresh()
        refresh_view.finishLoadMore()
    }

}
