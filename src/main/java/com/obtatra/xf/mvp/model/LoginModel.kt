/*
 * Runs the login flow's two remote calls through RetrofitUtil's Api(): sendCode asks for a code
 * for a phone number, and login submits the credentials. Both are wrapped by
 * RxThreadUtil.rxObservableSchedulerHelper(). No state links the calls here.
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.LoginContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

class LoginModel : LoginContract.Model {
    override fun sendCode(phone: String, project: String, name: String, type: Int)
            : Observable<BaseBean<*>> {
        // The request used is sendCodeNew, and all four arguments are forwarded in the order
        // given.
        return RetrofitUtil.getInstance().Api().sendCodeNew(phone, project, name, type)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun login(phone: String, password: String, type: Int, project: String,
                       code: String): Observable<BaseBean<User>> {
        // password and code are both sent on every call, and type is passed along without this
        // layer choosing between them.
        return RetrofitUtil.getInstance().Api().login(phone, password, type, project, code)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

}
