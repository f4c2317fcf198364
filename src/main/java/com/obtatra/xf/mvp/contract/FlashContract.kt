/*
 * Contract for a news-flash feed. The presenter receives an Int lastId but the model wants a
 * string map, so the presenter builds that map; the NewsFlash reply goes to setFlashData.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.NewsFlash

import io.reactivex.Observable

import java.util.HashMap

interface FlashContract {
    interface Model {
        fun getFlashData(params: HashMap<String, String>): Observable<NewsFlash>
    }

    interface View : IBaseView {
        fun setFlashData(data:NewsFlash)
    }

    interface Presenter {
        fun getFlashData(lastId:Int)
    }
}
