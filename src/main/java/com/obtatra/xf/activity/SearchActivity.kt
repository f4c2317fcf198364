/*
 * Lets the user search talks by typed text or by tapping one of five preset suggestion labels,
 * sends the query to SearchPresenter and shows the list it returns. Every search path goes through
 * search(), which shows the loading indicator before the presenter call. setTalkData or onError
 * then hides the indicator and replaces the hot-suggestion block with either the result list or
 * the empty-result text. Tapping a result opens TalkDetailActivity with that Talk put in the
 * bundle under "talk".
 */
package com.obtatra.xf.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.obtatra.xf.R
import com.obtatra.xf.adapter.TalkAdapter
import com.obtatra.xf.base.BaseMvpActivity
import com.obtatra.xf.mvp.contract.SearchContract
import com.obtatra.xf.mvp.presenter.SearchPresenter
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.net.ExceptBean

import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseMvpActivity<SearchPresenter>(), SearchContract.View {
    override fun getLayoutID(): Int {
        return R.layout.activity_search
    }

    override fun initView() {
        setBarTextColorIsDark(true)
        // Only a non-null Enter key-down event starts a search. IME actions, which arrive with a
        // null event, and key-up events return false and are left to default handling.
        et_search.setOnEditorActionListener { _, _, event ->
            var handled = false
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                search(et_search.text.toString())
                handled = true
            }
            handled
        }
        iv_back.setOnClickListener {
            finish()
        }
        tv_search.setOnClickListener {
            search(et_search.text.toString())
        }
        tv_text1.setOnClickListener {
            search(tv_text1.text.toString())
        }
        tv_text2.setOnClickListener {
            search(tv_text2.text.toString())
        }
        tv_text3.setOnClickListener {
            search(tv_text3.text.toString())
        }
        tv_text4.setOnClickListener {
            search(tv_text4.text.toString())
        }
        tv_text5.setOnClickListener {
            search(tv_text5.text.toString())
        }
        recycler_talks.adapter = adapter
        recycler_talks.layoutManager = LinearLayoutManager(this)
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // putSerializable takes a Serializable, so the adapter's item type must implement it
            // for this line to compile.
            bundle.putSerializable("talk", adapter.getItem(position))
            gotoActivity(TalkDetailActivity::class.java, bundle)
        }
    }

    // The text is sent as it is, so an empty or blank query still reaches the presenter.
    private fun search(s: String) {
        showLoading("搜索中")
        mPresenter.getTalkData(s)
    }

    override fun createPresenter(): SearchPresenter {
        return SearchPresenter()
    }

    // The hot block is hidden from the first answer on, so later searches only switch between the
    // list and the empty-result text.
    override fun setTalkData(data: List<Talk>) {
        hideLoading()
        ll_search_hot.visibility = View.GONE
        if (data.isNotEmpty()) {
            recycler_talks.visibility = View.VISIBLE
            tv_search_null.visibility = View.GONE
            adapter.setList(data)
        } else {
            recycler_talks.visibility = View.GONE
            tv_search_null.visibility = View.VISIBLE
        }
    }

    // A failure shows the same empty-result text as a search that found nothing, and leaves the
    // list's earlier visibility unchanged.
    override fun onError(e: ExceptBean) {
        hideLoading()
        tv_search_null.visibility = View.VISIBLE
        ll_search_hot.visibility = View.GONE
    }

    // The adapter is created with the activity, so it already exists when initView attaches it to
    // the list.
    private val adapter = TalkAdapter()

}
