/*
 * Gives the community screen its remote calls: a paged talk list, recommended users, follow
 * toggling and a paged follow list. Each method builds one request on
 * RetrofitUtil.getInstance().Api() and wraps it through
 * RxThreadUtil.rxObservableSchedulerHelper(). No state is kept between calls, so the order of
 * calls is up to the caller.
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.CommunityContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

class CommunityModel : CommunityContract.Model {
    override fun getTalkData(project: String, pageNum: Int, pageSize: Int): Observable<BaseBean<DataBean<Talk>>> {
        // The project string picks which talk list is returned, and pageNum and pageSize are
        // forwarded without change.
        return RetrofitUtil.getInstance().Api().getTalkList(project,
                pageNum, pageSize).compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun getRecommendUser(userId: Int): Observable<BaseBean<List<User>>> {
        return RetrofitUtil.getInstance().Api().getRecommendUserList(userId)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun followUser(userId: Int, followId: Int, isFollow: Boolean): Observable<BaseBean<*>> {
        // One method covers both values of isFollow: the flag goes to follow together with both
        // ids, unchanged.
        return RetrofitUtil.getInstance().Api().follow(userId, followId, isFollow)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun getFollowList(userId: Int, type: Int, pageNum: Int, pageSize: Int): Observable<BaseBean<DataBean<User>>> {
        // type is forwarded as given, and this layer does not interpret it.
        return RetrofitUtil.getInstance().Api().getUserFollowList(userId, type, pageNum, pageSize)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
