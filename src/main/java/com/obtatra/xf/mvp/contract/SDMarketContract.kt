/*
 * Contract for a paged market list. The model reply is wrapped as
 * BaseBean<DataBean<SDMarketBean>>, and setMarketData accepts that same wrapped type.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.SDMarketBean

import io.reactivex.Observable

interface SDMarketContract {
    interface Model {
        fun getMarketData(pageNum: Int, pageSize: Int): Observable<BaseBean<DataBean<SDMarketBean>>>
    }

    interface View : IBaseView {
        fun setMarketData(data: BaseBean<DataBean<SDMarketBean>>)
    }

    interface Presenter {
        fun getMarketData(pageNum: Int, pageSize: Int)
    }
}
