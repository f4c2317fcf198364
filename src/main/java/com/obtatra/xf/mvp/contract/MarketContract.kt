/*
 * Contract for a paged market ticker list. Page number and size pass unchanged from presenter to
 * model, and the ticker list goes to setMarketData.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.klinechart.request.bean.MTickersBean

import io.reactivex.Observable

interface MarketContract {
    interface Model {
        fun getMarketData(pageNum:Int, pageSize:Int): Observable<List<MTickersBean>>
    }

    interface View : IBaseView {
        fun setMarketData(data: List<MTickersBean>)
    }

    interface Presenter {
        fun getMarketData(pageNum:Int, pageSize:Int)
    }
}
