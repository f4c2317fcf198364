/*
 * Serves the mine screen with a profile fetch and a logout call, both built on RetrofitUtil's
 * Api() and wrapped by RxThreadUtil.rxObservableSchedulerHelper().
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.MineContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

class MineModel : MineContract.Model {
    override fun getUserInfo(userId: Int): Observable<BaseBean<User>> {
        return RetrofitUtil.getInstance().Api().getUser(userId)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun getLogout(userId: Int): Observable<BaseBean<*>> {
        // Logout is carried out by the deleteByUserId request for userId, and only the BaseBean
        // wrapper is typed in the result.
        return RetrofitUtil.getInstance().Api().deleteByUserId(userId)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
