/*
 * Shows chat history saved in the local database, six records per page. Refresh goes back to page
 * zero and load more moves to the next page before reading. getHistoryData copies each stored row
 * into a Talk with a nested User off the UI thread, then replaces or appends the rows on the UI
 * thread.
 */
package com.obtatra.xf.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.obtatra.xf.R
import com.obtatra.xf.adapter.TalkAdapter
import com.obtatra.xf.base.BaseActivity
import com.obtatra.xf.base.MyApplication
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.factory.ThreadPoolExecutorProxyFactory
import com.dalbetra.baselib.util.MyUtil
import kotlinx.android.synthetic.main.activity_history.*

/**
 * @Desc: 聊天历史记录界面
 */
class HistoryActivity : BaseActivity() {
    // Zero-based page index; page 2 skips 12 rows, that is 2 × 6.
    var pageNum = 0
    private val talkAdapter = TalkAdapter()
    private val pageSize = 6

    /**
     * 视图初始化
     */
    override fun initView() {
        setStatusBarColor(R.color.theme)
        iv_back_head.setOnClickListener { finish() }
        tv_title_head.text = "历史记录"
        rv_talk.adapter = talkAdapter
        rv_talk.layoutManager = LinearLayoutManager(this)
        // The adapter shows this layout when it holds no rows.
        talkAdapter.setEmptyView(R.layout.empty_layout)
        refresh_view.setOnRefreshListener { initData() }
        refresh_view.setOnLoadMoreListener { pageNum++ ;getHistoryData() }
    }

    /**
     * 数据初始化
     */
    override fun initData() {
        pageNum = 0
        getHistoryData()
    }

    private fun getHistoryData() {
        // The database query runs on a pool thread, and the results are handed back to the UI
        // thread below, with the page they were asked for.
        val page = pageNum
        ThreadPoolExecutorProxyFactory.getThreadPoolExecutorProxy().execute {
            //在数据库中搜索聊天数据
            val talkHistoryDao = MyApplication.daoSession!!.talkHistoryDao
            val list =
                talkHistoryDao.queryBuilder().offset(page * pageSize).limit(pageSize).list()
            val talkList = mutableListOf<Talk>()
            if (list != null) {
                if (list.isNotEmpty()) {
                    for (i in list.indices) {
                        val talk = Talk()
                        val user = User()
                        // Fields from the same stored row are copied into both the Talk and its
                        // User, so one record carries both the message and the user details.
                        MyUtil.copyFields(list[i], talk)
                        MyUtil.copyFields(list[i], user)
                        talk.user = user
                        talkList.add(talk)
                    }
                }
            }
            runOnUiThread {
                // An empty result leaves the current rows in place, but the indicators are still
                // stopped below.
                if (talkList.isNotEmpty()) {
                    if (page == 0) talkAdapter.setList(talkList) else talkAdapter.addData(
                        talkList
                    )
                }
                refresh_view.finishRefresh()
                refresh_view.finishLoadMore()
            }
        }
    }

    /**
     * 加载布局文件
     */
    override fun getLayoutID(): Int {
        return R.layout.activity_history
    }
}
