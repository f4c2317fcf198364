/*
 * Contract for registration. register and sendCode take no arguments, so the phone, code, password
 * and check flag come from the view getters. Model replies go to View.register and setCode, and
 * showToastView lets the presenter send messages straight to the user.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.BaseBean

import io.reactivex.Observable

interface RegisterContract {
    interface Model {
        fun register(
            phone: String,
            password: String,
            confirmPassword: String,
            code: String,
            type: Int,
            project: String
        ): Observable<BaseBean<*>>

        fun sendCode(
            phone: String,
            project: String,
            name: String,
            type: Int
        ): Observable<BaseBean<*>>
    }

    interface View : IBaseView {
        fun showToastView(msg: String)

        /**
         * setCode is the callback for the model sendCode reply.
         */
        fun setCode(data: BaseBean<*>)
        fun register(data: BaseBean<*>)


        fun getPhone(): String?
        fun getCode(): String?
        fun getPassword(): String?
        fun getIsCheck(): Boolean
    }

    interface Presenter {
        fun register()

        fun sendCode()

        /**
         * checkCode and checkForm take no arguments, so anything they check must come from
         * presenter state or the view getters.
         */
        fun checkCode(): Boolean

        fun checkForm(): Boolean

    }
}
