/*
 * Gathers the calls the follow screen needs: paged talks by project, a paged follow list, one
 * user's talks, a user list and follow toggling. Every method forwards its arguments to a single
 * RetrofitUtil Api() request and wraps it with RxThreadUtil.rxObservableSchedulerHelper(). There
 * is no shared state, so no call depends on another having run first.
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.FollowContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

class FollowModel : FollowContract.Model {
    override fun getTalkData(project: String, pageNum: Int, pageSize: Int)
            : Observable<BaseBean<DataBean<Talk>>> {
        return RetrofitUtil.getInstance().Api().getTalkList(project,
                pageNum, pageSize).compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun getFollow(userId: Int, type: Int, pageNum: Int, pageSize: Int)
            : Observable<BaseBean<DataBean<User>>> {
        // getFollow takes the same arguments as getFollowList in the other models and sends the
        // same getUserFollowList request.
        return RetrofitUtil.getInstance().Api().getUserFollowList(userId, type, pageNum, pageSize)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun getAllTalkByUserId(userId: Int)
            : Observable<BaseBean<DataBean<Talk>>> {
        // first page, 20 items
        return RetrofitUtil.getInstance().Api().getAllTalkByUserId(userId, 1, 20)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun getUserData(userId: Int): Observable<BaseBean<List<User>>> {
        // Despite the method name, the request sent is getRecommendUserList, which returns a list
        // of users for userId rather than a single user's data.
        return RetrofitUtil.getInstance().Api().getRecommendUserList(userId)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun followUser(userId: Int, followId: Int, isFollow: Boolean): Observable<BaseBean<*>> {
        // isFollow reaches follow unchanged, so a single method covers both values of the flag.
        return RetrofitUtil.getInstance().Api().follow(userId, followId, isFollow)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
