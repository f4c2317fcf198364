/*
 * Lists only liked translation records, oldest first by Id, in pages of six. They are fetched on a
 * pool thread and put into the adapter on the UI thread. Refresh reloads from the start through
 * initData, and load-more raises pageNum, but the query offset comes from how many rows are
 * already shown. Tapping the like button clears the flag, drops the row from the list and writes
 * the cleared flag back to the matching stored row. That row then no longer appears in later
 * queries.
 */
package com.obtatra.xf.fragment.language

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtatra.xf.R
import com.obtatra.xf.adapter.LanguageLikeAdapter
import com.obtatra.xf.base.BaseFragment
import com.obtatra.xf.base.MyApplication
import com.obtatra.xf.entity.LanguageHistory
import com.obtatra.xf.greendao.LanguageHistoryDao
import com.dalbetra.baselib.factory.ThreadPoolExecutorProxyFactory
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 翻译-收藏记录
 */
class LanguageLikeFragment : BaseFragment() {
    /**
     * Holds the rows shown, and its size sets the offset of every page after the first.
     */
    val adapter = LanguageLikeAdapter()
    /**
     * getData only checks whether this is zero, and its value beyond that does not affect the
     * offset.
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
                // The item is kept in a local before removal, so deleteData still receives it
                // after the list has dropped it.
                val item = this.adapter.getItem(position)
                item.isLike = false
                this.adapter.remove(item)
                this.adapter.notifyItemChanged(position)
                deleteData(item)
            }
        }
    }

    /**
     * 将记录的收藏状态写回数据库
     */
    private fun deleteData(item: LanguageHistory) {
        // Matches the stored row by its four language and content fields rather than by Id, takes
        // the first match and copies the now false isLike onto it.
        ThreadPoolExecutorProxyFactory.getThreadPoolExecutorProxy().execute {
            val languageHistoryDao = MyApplication.daoSession!!.languageHistoryDao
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
     * Setting pageNum to 0 makes getData query from offset 0 and replace the whole list.
     */
    override fun initData() {
        pageNum = 0
        getData()
    }

    private fun getData() {
        // A later page starts after the rows shown, since unliking removes rows from the list.
        val offset = if (pageNum == 0) 0 else adapter.data.size
        ThreadPoolExecutorProxyFactory.getThreadPoolExecutorProxy().execute {
            val languageHistoryDao = MyApplication.daoSession!!.languageHistoryDao
            // Only liked rows, oldest first by Id, so the pages stay in one order.
            val list = languageHistoryDao.queryBuilder()
                .where(LanguageHistoryDao.Properties.IsLike.eq(true))
                .orderAsc(LanguageHistoryDao.Properties.Id)
                .offset(offset).limit(pageSize).list()

            // Adapter and refresh view are touched only on the UI thread; an empty first page
            // empties the list, and an empty page still stops both indicators.
            mActivity.runOnUiThread {
                if (offset == 0) {
                    this.adapter.setList(list)
                } else if (list.isNotEmpty()) {
                    this.adapter.addData(list)
                }
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.finishLoadMore()
            }
        }
    }

    /**
     * Layout that supplies rv_language and refresh_view, which initView looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_language_like
    }

}
