/*
 * Loads one page of market data through SDMarketModel and returns the typed response, or an
 * ExceptBean error, to the view. The request is bound to the view's AutoDispose scope.
 */
package com.obtatra.xf.mvp.presenter

import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.mvp.contract.SDMarketContract
import com.obtatra.xf.mvp.model.SDMarketModel
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.SDMarketBean
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe

class SDMarketPresenter : BasePresenter<SDMarketContract.View>(), SDMarketContract.Presenter {



    private val model = SDMarketModel()

    /**
     * pageNum and pageSize reach the model unchanged with no range check here. Nothing is
     * requested when no view is attached.
     */
    override fun getMarketData(pageNum: Int, pageSize: Int) {
        if (!isViewAttached) return
        model.getMarketData(pageNum, pageSize).`as`(mView!!.bindAutoDispose()).subscribe(object : RequestSubscribe<BaseBean<DataBean<SDMarketBean>>>() {
            override fun onRequestSuccess(response: BaseBean<DataBean<SDMarketBean>>) {
                mView?.setMarketData(response)
            }

            override fun onRequestError(e: ExceptBean) {
                mView?.onError(e)
            }
        })
    }


}
