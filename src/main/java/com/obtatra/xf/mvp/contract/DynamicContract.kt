/*
 * Contract for one user's page. The presenter uses a userId to fetch that user's talk posts and
 * profile, and the model replies go to setTalkData and setUserInfo.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.entity.User

import io.reactivex.Observable

interface DynamicContract {
    interface Model {
        /**
         * Takes only userId and no paging arguments.
         */
        fun getTalkData(userId:Int):Observable<BaseBean<DataBean<Talk>>>
        fun getUserInfo(userId:Int): Observable<BaseBean<User>>
    }

    interface View : IBaseView {
        fun setTalkData(data: BaseBean<DataBean<Talk>>)
        fun setUserInfo(data: BaseBean<User>)

    }

    interface Presenter {
        fun getTalkData(userId:Int)
        fun getUserInfo(userId:Int)
    }
}
