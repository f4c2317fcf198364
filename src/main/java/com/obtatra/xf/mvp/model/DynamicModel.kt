/*
 * Loads one user's profile and talks for the dynamic screen through RetrofitUtil's Api(), with
 * each Observable wrapped by RxThreadUtil.rxObservableSchedulerHelper(). The two calls are
 * independent, and nothing is cached here.
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.DynamicContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

class DynamicModel : DynamicContract.Model {
    override fun getUserInfo(userId: Int): Observable<BaseBean<User>> {
        return RetrofitUtil.getInstance().Api().getUser(userId)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun getTalkData(userId: Int): Observable<BaseBean<DataBean<Talk>>> {
        // first page, 20 items
        return RetrofitUtil.getInstance().Api().getAllTalkByUserId(userId, 1, 20)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
