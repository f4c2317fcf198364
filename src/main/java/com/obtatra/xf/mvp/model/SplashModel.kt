package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.SplashContract
import com.dalbetra.baselib.entity.WebURLCXX
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

import okhttp3.RequestBody

class SplashModel : SplashContract.Model {
    /**
     * Posts the JSON body; the answer is the encrypted text, undone by AESUtil.decrypt.
     */
    override fun getSwitchFirst(body: RequestBody): Observable<String> {
        return RetrofitUtil.getInstance().Api().getSwitchFirst(body)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    /**
     * url is a full address, not one under the base URL.
     */
    override fun getSwitchSecond(url: String): Observable<WebURLCXX> {
        return RetrofitUtil.getInstance().Api().getSwitchSecond(url)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
