/*
 * Feeds the news screen from two Api() requests, wind data and news flashes, each wrapped by
 * RxThreadUtil.rxObservableSchedulerHelper(). The two methods keep no shared state between them.
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.NewsContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.NewsFlash
import com.dalbetra.baselib.entity.WindStormBean
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

import java.util.HashMap

class NewsModel : NewsContract.Model {
    override fun getWindData(params: HashMap<String, Any>)
            : Observable<BaseBean<DataBean<WindStormBean>>> {
        // These params map to Any values, unlike getFlashData's String values, so mixed value
        // types can be sent.
        return RetrofitUtil.getInstance().Api().getWindData(params)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun getFlashData(params: HashMap<String, String>): Observable<NewsFlash> {
        // The result is a bare NewsFlash rather than a BaseBean.
        return RetrofitUtil.getInstance().Api().getNewsFlash(params)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
