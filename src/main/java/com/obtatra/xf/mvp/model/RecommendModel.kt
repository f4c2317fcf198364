/*
 * Backs the recommend screen with a paged talk list, recommended users, follow toggling and a
 * paged follow list. Each method turns its arguments into one RetrofitUtil Api() request and wraps
 * it with RxThreadUtil.rxObservableSchedulerHelper(). The class holds no state, so calls are
 * independent and can run in any order.
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.RecommendContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

class RecommendModel : RecommendContract.Model {
    override fun getTalkData(project: String, pageNum: Int, pageSize: Int): Observable<BaseBean<DataBean<Talk>>> {
        // The project string selects the talk list, and the paging values are forwarded without
        // checks.
        return RetrofitUtil.getInstance().Api().getTalkList(project,
                pageNum, pageSize).compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun getRecommendUser(userId: Int): Observable<BaseBean<List<User>>> {
        // The list is fetched for userId and comes back inside a BaseBean rather than paged in a
        // DataBean.
        return RetrofitUtil.getInstance().Api().getRecommendUserList(userId)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun followUser(userId: Int, followId: Int, isFollow: Boolean): Observable<BaseBean<*>> {
        // One method serves both values of isFollow, since the flag is handed to follow unchanged.
        return RetrofitUtil.getInstance().Api().follow(userId, followId, isFollow)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun getFollowList(userId: Int, type: Int, pageNumber: Int, pageSize: Int)
            : Observable<BaseBean<DataBean<User>>> {
        // type and the paging values go to getUserFollowList exactly as given.
        return RetrofitUtil.getInstance().Api().getUserFollowList(userId, type, pageNumber, pageSize)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
