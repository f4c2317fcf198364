/*
 * getMarketData loads one page of market tickers through MarketModel. While a view is attached, it
 * delivers the list to setMarketData or the error to onError. The subscription is tied to the view
 * through bindAutoDispose.
 */
package com.obtatra.xf.mvp.presenter

import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.mvp.contract.MarketContract
import com.obtatra.xf.mvp.model.MarketModel
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe
import com.dalbetra.klinechart.request.bean.MTickersBean

class MarketPresenter : BasePresenter<MarketContract.View>(), MarketContract.Presenter {

    private val model: MarketModel = MarketModel()

    /**
     * The paging values come from the caller and are passed on unchanged.
     */
    override fun getMarketData(pageNum: Int, pageSize: Int) {
        if (isViewAttached) {
            model.getMarketData(pageNum, pageSize)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<List<MTickersBean>>() {
                    override fun onRequestSuccess(response: List<MTickersBean>) {
                        mView?.setMarketData(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }
}
