/*
 * Lists wind storm entries from NewsPresenter in a RecyclerView inside a pull-to-refresh layout.
 * initData requests the data and setWindData fills the adapter; pull-to-refresh simply repeats
 * that request. Tapping an entry opens WindDetailActivity with the tapped item. The success and
 * error callbacks both finish the refresh, so the spinner does not stay up.
 */
package com.obtatra.xf.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obtatra.xf.R
import com.obtatra.xf.activity.WindDetailActivity
import com.obtatra.xf.adapter.WindAdapter
import com.obtatra.xf.base.BaseMvpFragment
import com.obtatra.xf.mvp.contract.NewsContract
import com.obtatra.xf.mvp.presenter.NewsPresenter
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.NewsFlash
import com.dalbetra.baselib.entity.WindStormBean
import com.dalbetra.baselib.net.ExceptBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class NewsFragment: BaseMvpFragment<NewsPresenter>(), NewsContract.View {

    /**
     * One adapter instance lasts as long as the fragment, so refreshes replace its list in place
     * instead of creating a new adapter.
     */
    private val windAdapter = WindAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_news
    }

    override fun initData() {
        mPresenter.getWindData()
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_news).adapter = windAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_news).layoutManager = LinearLayoutManager(mActivity)

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                initData()
            }
        })

        // Load more fetches nothing. It only ends the footer animation after 1000 ms, so the list
        // holds just what one request returns.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore(1000)
            }
        })

        windAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                var bundle = Bundle()
                // The adapter item at the tapped position is passed under the key "wind" as a
                // Serializable.
                bundle.putSerializable("wind", windAdapter.getItem(position))
                gotoActivity(WindDetailActivity::class.java, bundle, true)
            }
        })

    }

    override fun createPresenter(): NewsPresenter {
        return NewsPresenter()
    }

    override fun setFlashData(data: NewsFlash) {

    }

    override fun setWindData(data: BaseBean<DataBean<WindStormBean>>) {
        // A successful reply with a non-empty list replaces the shown entries. An empty list or a
        // failed reply keeps what was shown before, and the refresh is finished in every case.
        if (data.isSuccess) {
            if (!data.data!!.list.isEmpty()) {
                windAdapter.setList(data.data!!.list)
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
    }

    override fun onError(e: ExceptBean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
    }
}
