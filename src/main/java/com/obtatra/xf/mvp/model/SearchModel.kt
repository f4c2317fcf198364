/*
 * Loads one page of talks for a project through getTalkList and applies the scheduler helper. The
 * result is a BaseBean wrapping a paged DataBean<Talk>, and pageNum and pageSize pass through
 * untouched.
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.SearchContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

class SearchModel : SearchContract.Model {
    override fun getTalkData(project: String, pageNum: Int, pageSize: Int): Observable<BaseBean<DataBean<Talk>>> {
        return RetrofitUtil.getInstance().Api().getTalkList(project,
                pageNum, pageSize).compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
