/*
 * getMarketData loads ticker data for the home screen through HomeModel. While a view is attached,
 * it passes the list to setMarketData or any error to onError.
 */
package com.obtatra.xf.mvp.presenter

import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.mvp.contract.HomeContract
import com.obtatra.xf.mvp.model.HomeModel
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe
import com.dalbetra.klinechart.request.bean.MTickersBean

class HomePresenter : BasePresenter<HomeContract.View>(), HomeContract.Presenter {

    private val mModel: HomeModel = HomeModel()

    override fun getMarketData() {
        if (isViewAttached) {
            // The page arguments 0 and 6 are fixed here, while MarketPresenter takes them from its
            // caller.
            mModel.getMarketData(0, 6)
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
