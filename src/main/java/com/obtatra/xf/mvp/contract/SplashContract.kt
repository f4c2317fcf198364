/*
 * Contract for two switch requests, each with its own error callback. The first posts a
 * RequestBody and yields a String; the second takes a URL string and yields WebURLCXX. Both
 * presenter methods take no arguments.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.WebURLCXX
import com.dalbetra.baselib.net.ExceptBean

import io.reactivex.Observable

import okhttp3.RequestBody

interface SplashContract {
    interface Model {
        fun getSwitchFirst(body: RequestBody): Observable<String>
        fun getSwitchSecond(url: String): Observable<WebURLCXX>
    }

    interface View : IBaseView {
        fun onFirstError(e: ExceptBean)
        fun setSwitchFirst(data: String)
        fun onSecondError(e: ExceptBean)
        fun setSwitchSecond(data: WebURLCXX)
    }


    interface Presenter {
        fun getSwitchFirst()
        fun getSwitchSecond()
    }
}
