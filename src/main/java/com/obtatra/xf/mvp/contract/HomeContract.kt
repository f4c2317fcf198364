/*
 * Contract for a home market list. Presenter.getMarketData takes no arguments, so the implementing
 * presenter chooses the page number and size it passes to the model.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.klinechart.request.bean.MTickersBean

import io.reactivex.Observable

interface HomeContract {
    interface Model {
        fun getMarketData( pageNum:Int, pageSize:Int): Observable<List<MTickersBean>>
    }

    interface View : IBaseView {
        fun setMarketData(data: List<MTickersBean>)
    }

    interface Presenter {
        fun getMarketData()

    }
}
