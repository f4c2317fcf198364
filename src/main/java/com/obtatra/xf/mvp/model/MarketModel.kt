package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.MarketContract
import com.dalbetra.klinechart.request.base.KRequestManager
import com.dalbetra.klinechart.request.bean.MTickersBean
import com.winks.base_utils.request.manager.RxThreadUtil

import io.reactivex.Observable

class MarketModel : MarketContract.Model {
    /**
     * Same request as HomeModel.getMarketData, but composed with the base_utils RxThreadUtil
     * instead of the baselib one.
     */
    override fun getMarketData(pageNum: Int, pageSize: Int): Observable<MutableList<MTickersBean>> {
        return KRequestManager.getInstance().getCKApi.getMTickersData(pageNum,pageSize)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
