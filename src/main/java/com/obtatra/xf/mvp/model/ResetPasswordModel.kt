/*
 * Provides the reset-password screen's network calls. Each method hands its arguments unchanged to
 * the shared Retrofit Api and applies the library's scheduler helper to the Observable. The model
 * holds no state, so the caller decides when to send a code and when to reset.
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.ResetPasswordContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

class ResetPasswordModel : ResetPasswordContract.Model {
    /**
     * confirmPassword is sent next to password, and nothing here compares them. Any match check
     * belongs to the caller or the server.
     */
    override fun resetPassword(phone: String, password: String, confirmPassword: String, code: String,
                               project: String): Observable<BaseBean<*>> {
        return RetrofitUtil.getInstance().Api().resetPassword(phone, password, confirmPassword, code, project)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun sendCode(phone: String, project: String, name: String, type: Int)
            : Observable<BaseBean<*>> {
        return RetrofitUtil.getInstance().Api().sendCodeNew(phone, project, name, type)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
