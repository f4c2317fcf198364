/*
 * Loads market tickers for the home screen from KRequestManager's ckApi instead of RetrofitUtil,
 * still wrapped by RxThreadUtil.rxObservableSchedulerHelper().
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.HomeContract
import com.dalbetra.baselib.retrofit.RxThreadUtil
import com.dalbetra.klinechart.request.base.KRequestManager
import com.dalbetra.klinechart.request.bean.MTickersBean

import io.reactivex.Observable

class HomeModel : HomeContract.Model {
    override fun getMarketData(pageNum: Int, pageSize: Int): Observable<List<MTickersBean>> {
        // The result is a plain list of MTickersBean with no BaseBean wrapper.
        return KRequestManager.getInstance().ckApi.getMTickersData(pageNum,pageSize)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
