/*
 * Serves the fans screen with follow toggling and a paged follow list, each built on
 * RetrofitUtil's Api() and wrapped by RxThreadUtil.rxObservableSchedulerHelper(). The class holds
 * no fields, so one instance can be reused for any number of calls.
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.FansContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

class FansModel : FansContract.Model {

    override fun followUser(userId: Int, followId: Int, isFollow: Boolean): Observable<BaseBean<*>> {
        // isFollow is passed through as is, so the same request serves both values of the flag.
        return RetrofitUtil.getInstance().Api().follow(userId, followId, isFollow)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun getFollowList(userId: Int, type: Int, pageNumber: Int, pageSize: Int)
            : Observable<BaseBean<DataBean<User>>> {
        // type selects the kind of list on the Api side, and the paging values go through
        // unchanged.
        return RetrofitUtil.getInstance().Api().getUserFollowList(userId, type, pageNumber, pageSize)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
