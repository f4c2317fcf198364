/*
 * Fetches two startup switches for the splash screen through SplashModel. The first posts a JSON
 * body built from the first channel and the project code, and its result arrives as a raw String.
 * The second passes the second channel and returns a WebURLCXX. Each has its own success and error
 * callback on the view, so the view can tell which request failed, and both skip the request when
 * no view is attached.
 */
package com.obtatra.xf.mvp.presenter

import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.constant.Constant
import com.obtatra.xf.base.MyApplication
import com.obtatra.xf.mvp.contract.SplashContract
import com.obtatra.xf.mvp.model.SplashModel
import com.dalbetra.baselib.entity.UrlParams
import com.dalbetra.baselib.entity.WebURLCXX
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe
import com.dalbetra.baselib.util.JsonUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class SplashPresenter : BasePresenter<SplashContract.View>(), SplashContract.Presenter {
    private val mModel = SplashModel()

    override fun getSwitchFirst() {
        if (!isViewAttached) {
            return
        }

        // The body is the JSON form of `UrlParams` built from `channelFirst` and `CODE_PROJECT`, sent with
        // an `application/json` media type.
        val json = JsonUtils.setJson(UrlParams(MyApplication.channelFirst, Constant.CODE_PROJECT))
        val body = RequestBody.create(MediaType.parse("application/json"), json)
        mModel.getSwitchFirst(body)
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : RequestSubscribe<String>() {

                override fun onRequestSuccess(response: String) {
                    mView?.setSwitchFirst(response)
                }

                override fun onRequestError(e: ExceptBean) {
                    // Failures of the first switch go to onFirstError rather than a shared
                    // onError, which keeps them apart from failures of getSwitchSecond.
                    mView?.onFirstError(e)
                }
            })
    }

    override fun getSwitchSecond() {
        if (!isViewAttached) {
            return
        }

        // MyApplication.channelSecond must be set before this call; otherwise the !! throws a
        // NullPointerException before any request is made.
        mModel.getSwitchSecond(MyApplication.channelSecond!!)
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : RequestSubscribe<WebURLCXX>() {

                override fun onRequestSuccess(response: WebURLCXX) {
                    mView?.setSwitchSecond(response)
                }

                override fun onRequestError(e: ExceptBean) {
                    mView?.onSecondError(e)
                }
            })
    }
}
