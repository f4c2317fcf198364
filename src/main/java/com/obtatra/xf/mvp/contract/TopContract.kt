/*
 * Contract for a top list. Presenter.getTopData takes no arguments, so it builds the string
 * parameter map the model needs, and the WindStorm list goes to setTopData.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.WindStorm

import io.reactivex.Observable

import java.util.HashMap

interface TopContract {
    interface Model {
        fun getTopData(params: HashMap<String, String>): Observable<List<WindStorm>>
    }

    interface View : IBaseView{
        fun setTopData(data: List<WindStorm>)
    }

    interface Presenter {
        fun getTopData()
    }
}
