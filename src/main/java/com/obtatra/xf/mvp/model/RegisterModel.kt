/*
 * Provides the register screen's two network calls. Each method passes its arguments unchanged to
 * the shared Retrofit Api and composes the library's scheduler helper onto the Observable it
 * returns. No state is kept between calls.
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.RegisterContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

class RegisterModel : RegisterContract.Model {
    override fun register(phone: String, password: String, confirmPassword: String, code: String,
                          type: Int, project: String): Observable<BaseBean<*>> {
        return RetrofitUtil.getInstance().Api().register(phone, password, confirmPassword, code, type, project)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    /**
     * This uses the same sendCodeNew endpoint as ResetPasswordModel. The reply is typed
     * BaseBean<*>, so it gives the caller no payload type.
     */
    override fun sendCode(phone: String, project: String, name: String, type: Int)
            : Observable<BaseBean<*>> {
        return RetrofitUtil.getInstance().Api().sendCodeNew(phone, project, name, type)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
