/*
 * Fetches news flashes for the flash screen through one wrapped Api() call.
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.FlashContract
import com.dalbetra.baselib.entity.NewsFlash
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

import java.util.HashMap

class FlashModel : FlashContract.Model {
    override fun getFlashData(params: HashMap<String, String>): Observable<NewsFlash> {
        // params are sent as given, and the response is a bare NewsFlash with no BaseBean wrapper.
        return RetrofitUtil.getInstance().Api().getNewsFlash(params)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
