/*
 * Contract for searching talk posts. The presenter receives only content, so it supplies the
 * project, page number and size itself. It must also unwrap the BaseBean<DataBean<Talk>> reply
 * into the plain Talk list the view accepts.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk

import io.reactivex.Observable

interface SearchContract {
    interface Model {
        fun getTalkData(project: String, pageNum: Int, pageSize: Int): Observable<BaseBean<DataBean<Talk>>>
    }
    interface View : IBaseView {
        fun setTalkData(data: List<Talk>)
    }
    interface Presenter {
        fun getTalkData(content: String)

    }
}
