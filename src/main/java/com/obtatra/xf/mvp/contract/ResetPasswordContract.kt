/*
 * Contract for resetting a password with a verification code. As in registration, the presenter
 * methods take no arguments and read phone, code and password from the view. There is no
 * check-flag getter, and resetPassword passes no type to the model.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.BaseBean

import io.reactivex.Observable

interface ResetPasswordContract {
    interface Model {
        fun resetPassword(
            phone: String,
            password: String,
            confirmPassword: String,
            code: String,
            project: String
        ): Observable<BaseBean<*>>

        /**
         * Has the same signature as sendCode in the login and registration contracts, and its
         * reply goes to View.setCode.
         */
        fun sendCode(
            phone: String,
            project: String,
            name: String,
            type: Int
        ): Observable<BaseBean<*>>
    }

    interface View : IBaseView {
        fun showToastView(msg: String)

        fun setCode(data: BaseBean<*>)
        fun resetPassword(data: BaseBean<*>)

        fun getPhone(): String?
        fun getCode(): String?
        fun getPassword(): String?
    }

    interface Presenter {
        fun resetPassword()

        fun sendCode()

        fun checkCode(): Boolean

        fun checkForm(): Boolean

    }
}
