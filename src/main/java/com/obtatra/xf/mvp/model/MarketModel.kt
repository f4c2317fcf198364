/*
 * Provides the market screen's ticker list from KRequestManager's ckApi, passing the request
 * through RxThreadUtil.rxObservableSchedulerHelper().
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.MarketContract
import com.dalbetra.klinechart.request.base.KRequestManager
import com.dalbetra.klinechart.request.bean.MTickersBean
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

class MarketModel : MarketContract.Model {
    /**
     * Same request as HomeModel.getMarketData.
     */
    override fun getMarketData(pageNum: Int, pageSize: Int): Observable<List<MTickersBean>> {
        // pageNum and pageSize go to getMTickersData unchanged, and the list comes back without a
        // BaseBean wrapper.
        return KRequestManager.getInstance().ckApi.getMTickersData(pageNum,pageSize)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
