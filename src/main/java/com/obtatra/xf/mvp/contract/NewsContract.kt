/*
 * Contract for a news screen with two feeds. The flash feed is keyed by lastId; the second feed's
 * presenter method takes no arguments.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.NewsFlash
import com.dalbetra.baselib.entity.WindStormBean

import io.reactivex.Observable

import java.util.HashMap

interface NewsContract {
    interface Model {
        fun getFlashData(params: HashMap<String, String>): Observable<NewsFlash>
        /**
         * Unlike getFlashData, this map holds values of any type, and the presenter must build it
         * because Presenter.getWindData receives nothing.
         */
        fun getWindData(params: HashMap<String, Any>): Observable<BaseBean<DataBean<WindStormBean>>>
    }

    interface View : IBaseView {
        fun setFlashData(data: NewsFlash)
        fun setWindData(data:BaseBean<DataBean<WindStormBean>>)
    }

    interface Presenter {
        fun getFlashData(lastId:Int)
        fun getWindData()
    }
}
