/*
 * Fetches one page of market entries. pageNum and pageSize go straight to getSDMarketList, and the
 * reply is a BaseBean wrapping a paged DataBean of SDMarketBean. The scheduler helper is composed
 * on, and no state is kept.
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.SDMarketContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.SDMarketBean
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

class SDMarketModel : SDMarketContract.Model {
    override fun getMarketData(pageNum: Int, pageSize: Int): Observable<BaseBean<DataBean<SDMarketBean>>> {
        return RetrofitUtil.getInstance().Api().getSDMarketList(pageNum, pageSize)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
