/*
 * Shows stored translation history newest first in pages of six. Rows are read on a pool thread
 * from the greenDAO session and handed to the adapter on the UI thread. Pull-to-refresh resets to
 * the first page through initData, while load-more advances pageNum before fetching. Both paths
 * end by stopping the refresh indicators. Tapping the like button flips the item's flag in memory,
 * redraws that row, then writes the flag back to the matching stored row in the background.
 */
package com.obtatra.xf.fragment.language

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtatra.xf.R
import com.obtatra.xf.adapter.LanguageAdapter
import com.obtatra.xf.base.BaseFragment
import com.obtatra.xf.base.MyApplication
import com.obtatra.xf.entity.LanguageHistory
import com.obtatra.xf.greendao.LanguageHistoryDao
import com.dalbetra.baselib.factory.ThreadPoolExecutorProxyFactory
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 翻译-历史记录
 */
class LanguageHistoryFragment : BaseFragment() {
    /**
     * Single adapter shared by the list, the like-click handler and the UI-thread callback in
     * getData.
     */
    val adapter = LanguageAdapter()
    /**
     * Zero-based page index, set to 0 by initData and raised by load-more before each fetch.
     */
    var pageNum = 0
    val pageSize = 6;

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_language).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_language).layoutManager =
            LinearLayoutManager(mActivity)

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).setOnRefreshListener {
            initData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).setOnLoadMoreListener {
            pageNum++
            getData()
        }

        adapter.setEmptyView(R.layout.empty_layout)
        adapter.addChildClickViewIds(R.id.btn_like)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.btn_like) {
                // The flag is flipped on the adapter's own item before the redraw, so the row
                // shows the new state without a reload.
                this.adapter.getItem(position).isLike =
                    !this.adapter.getItem(position).isLike
                this.adapter.notifyItemChanged(position)
                //更新数据
                updateData(this.adapter.getItem(position))
            }
        }
    }

    override fun initData() {
        pageNum = 0
        getData()
    }

    /**
     * The offset is pageNum times pageSize, so page 2 skips 12 rows and returns the next six,
     * highest Id first.
     */
    private fun getData() {
        ThreadPoolExecutorProxyFactory.getThreadPoolExecutorProxy().execute {
            val languageHistoryDao = MyApplication.daoSession!!.languageHistoryDao
            val list = languageHistoryDao.queryBuilder().offset(pageNum * pageSize).limit(pageSize)
                .orderDesc(LanguageHistoryDao.Properties.Id)
                .list()

            mActivity.runOnUiThread {
                // An empty result leaves the shown list as it was; otherwise page 0 replaces the
                // list and later pages append to it.
                if (list.isNotEmpty()) {
                    if (pageNum == 0) {
                        this.adapter.setList(list)
                    } else {
                        this.adapter.addData(list)
                    }
                }
                // Both indicators are stopped whichever action started the load; the safe calls
                // cover a fragment whose view is already gone.
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.finishLoadMore()
            }
        }
    }

    /**
     * 更新数据
     */
    private fun updateData(item: LanguageHistory) {
        ThreadPoolExecutorProxyFactory.getThreadPoolExecutorProxy().execute {
            val languageHistoryDao = MyApplication.daoSession!!.languageHistoryDao
            // Finds the stored row by its four language and content fields rather than by Id, and
            // updates the first match; it assumes such a row exists.
            val history = languageHistoryDao.queryBuilder().where(
                LanguageHistoryDao.Properties.FromLanguage.eq(item.fromLanguage),
                LanguageHistoryDao.Properties.ToLanguage.eq(item.toLanguage),
                LanguageHistoryDao.Properties.ToContent.eq(item.toContent),
                LanguageHistoryDao.Properties.FromContent.eq(item.fromContent)
            ).limit(1).list()[0]

            history.isLike = item.isLike
            languageHistoryDao.update(history)
        }
    }

    /**
     * Layout that supplies rv_language and refresh_view, which initView looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_language_history
    }

}
