/*
 * Wraps three sign calls, each keyed only by a user id: the sign list, the signed check and
 * signing now. Each is forwarded to the Api with the scheduler helper applied. The model holds no
 * state, so the order of checking and then signing is up to the caller.
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.SignContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.Sign
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

class SignModel : SignContract.Model {
    /**
     * This is the only call of the three with a typed payload, a List<Sign>. The other two return
     * BaseBean<*>.
     */
    override fun getSignList(userId: Int): Observable<BaseBean<List<Sign>>> {
        return RetrofitUtil.getInstance().Api().getSignList(userId)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun getIsSign(userId: Int): Observable<BaseBean<*>> {
        return RetrofitUtil.getInstance().Api().getIsSign(userId)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun getSignNow(userId: Int): Observable<BaseBean<*>> {
        return RetrofitUtil.getInstance().Api().getSignNow(userId)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
