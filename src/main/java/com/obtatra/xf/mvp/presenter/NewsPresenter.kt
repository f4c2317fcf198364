/*
 * Loads two news feeds through NewsModel and passes each result, or an ExceptBean error, to the
 * attached NewsContract.View. Each method builds its own query map and starts the request only
 * while a view is attached. It then binds the subscription with the view's bindAutoDispose result.
 */
package com.obtatra.xf.mvp.presenter

import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.constant.Constant
import com.obtatra.xf.mvp.contract.NewsContract
import com.obtatra.xf.mvp.model.NewsModel
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.NewsFlash
import com.dalbetra.baselib.entity.WindStormBean
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe

class NewsPresenter : BasePresenter<NewsContract.View>(), NewsContract.Presenter {
    private val mModel = NewsModel()

    /**
     * Always asks for the first page of 15 items for Constant.PROJECT_NAME; no paging value comes
     * from the caller.
     */
    override fun getWindData() {
        if (isViewAttached){
            val map = HashMap<String, Any>()
            map["project"] = Constant.PROJECT_NAME
            map["pageNumber"] = 1
            map["pageSize"] = 15
            mModel.getWindData(map)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<DataBean<WindStormBean>>>(){
                    override fun onRequestSuccess(response: BaseBean<DataBean<WindStormBean>>) {
                        mView?.setWindData(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }

                })
        }
    }

    override fun getFlashData(lastId: Int) {
        if (isViewAttached){
            val map = HashMap<String, String>()
            // Zero means there is no cursor, so the map stays empty and the request carries no
            // query. Any other id, for example 42, gives id="42" and flag="down". The id is turned
            // into a string because the map holds only strings.
            if (lastId != 0) {
                map["id"] = lastId.toString()
                map["flag"] = "down"
            }
            mModel.getFlashData(map)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<NewsFlash>(){
                    override fun onRequestSuccess(response: NewsFlash) {
                        mView?.setFlashData(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }

                })
        }
    }
}
