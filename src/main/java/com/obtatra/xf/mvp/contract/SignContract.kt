/*
 * Contract for sign-in records. Using a userId, the presenter fetches the sign list, asks whether
 * the user has signed, or signs now, and each reply goes to the matching setter on the view.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.Sign

import io.reactivex.Observable

interface SignContract {

    interface Model {
        fun getSignList(userId: Int): Observable<BaseBean<List<Sign>>>
        fun getIsSign(userId: Int): Observable<BaseBean<*>>
        fun getSignNow(userId: Int): Observable<BaseBean<*>>
    }

    interface View : IBaseView {
        fun setSignList(data: BaseBean<List<Sign>>)
        fun setIsSign(data: BaseBean<*>)
        fun setSignNow(data: BaseBean<*>)
    }

    interface Presenter {
        fun getSignList(userId: Int)
        fun getIsSign(userId: Int)
        fun getSignNow(userId: Int)
    }
}
