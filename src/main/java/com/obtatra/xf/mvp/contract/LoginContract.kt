/*
 * Contract for login. Presenter.login receives only the login type, so the phone, password and
 * code the model needs must come from the view's getters. Model replies go to View.login and
 * setCode.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.User

import io.reactivex.Observable

interface LoginContract {
    interface Model {
        fun login(
            phone: String,
            password: String,
            type: Int,
            project: String,
            code: String
        ): Observable<BaseBean<User>>

        fun sendCode(
            phone: String,
            project: String,
            name: String,
            type: Int
        ): Observable<BaseBean<*>>
    }

    interface View : IBaseView {
        fun showToastView(msg: String)

        fun login(data: BaseBean<User>)
        fun setCode(data: BaseBean<*>)

        /**
         * These getters return nullable strings, while the model takes non-null ones, so the
         * presenter has to deal with null before calling the model.
         */
        fun getPhone(): String?
        fun getPassWord(): String?
        fun getAccount(): String?
        fun getCode(): String?
        fun getIsCheck(): Boolean
    }

    interface Presenter {
        fun login(type: Int)

        fun getCode()
    }
}
