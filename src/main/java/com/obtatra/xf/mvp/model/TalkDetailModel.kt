/*
 * Gives the talk detail screen its requests: a page of comments, adding a comment, the follow
 * state and the follow toggle, and the like state and liking. Every method forwards its arguments
 * to the shared Retrofit Api and composes the scheduler helper. No state is kept, so each call
 * stands alone.
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.TalkDetailContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.CommentBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

import okhttp3.RequestBody

class TalkDetailModel : TalkDetailContract.Model {
    /**
     * The caller builds the paging request as a RequestBody. It is nullable here and is passed on
     * as is.
     */
    override fun getCommentData(body: RequestBody?): Observable<BaseBean<DataBean<CommentBean>>> {
        return RetrofitUtil.getInstance().Api().getCommentList(body)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun commentTalk(userId: Int, talkId: Int, content: String): Observable<BaseBean<*>> {
        return RetrofitUtil.getInstance().Api().commentTalk(userId, talkId, content)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun getIsFollow(userId: Int, followId: Int): Observable<BaseBean<Boolean>> {
        return RetrofitUtil.getInstance().Api().getIsFollow(userId, followId)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    /**
     * The like check's payload is typed Double, not Boolean, so callers read a number from it. It
     * takes the same type argument as zanTalk.
     */
    override fun isZan(userId: Int, talkId: Int, type: Int): Observable<BaseBean<Double>> {
        return RetrofitUtil.getInstance().Api().isZan(userId, talkId, type)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun zanTalk(userId: Int, talkId: Int, type: Int, content: String): Observable<BaseBean<*>> {
        return RetrofitUtil.getInstance().Api().zanTalk(userId, talkId, type, content)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    /**
     * One endpoint serves both directions, and isFollow selects follow or unfollow. The tests post
     * follow/change with isFollow=true to follow.
     */
    override fun followUser(userId: Int, followId: Int, isFollow: Boolean): Observable<BaseBean<*>> {
        return RetrofitUtil.getInstance().Api().follow(userId, followId, isFollow)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
