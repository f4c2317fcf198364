/*
 * Contract for the user's own page. Using a userId, the presenter fetches profile info or logs the
 * user out, and the model replies go to setUserInfo and setLogout.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.User

import io.reactivex.Observable

interface MineContract {
    interface Model {
        fun getUserInfo(userId:Int):Observable<BaseBean<User>>
        fun getLogout(userId:Int):Observable<BaseBean<*>>
    }

    interface View : IBaseView {
        fun setUserInfo(data:BaseBean<User>)
        fun setLogout(data: BaseBean<*>)

    }

    interface Presenter {
        fun getUserInfo(userId:Int)
        fun getLogout(userId:Int)
    }
}
