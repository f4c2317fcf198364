/*
 * Contract for a talk post's detail screen: paged comments, posting a comment, follow state and
 * toggling, and querying or adding a zan. Each presenter method maps to one model method and to
 * one view callback, named either the same or as its setter.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.CommentBean
import com.dalbetra.baselib.entity.DataBean

import io.reactivex.Observable

import okhttp3.RequestBody

interface TalkDetailContract {
    interface Model {
        /**
         * Takes a nullable RequestBody, but Presenter.getCommentData receives pageNum and talkId,
         * so the presenter has to build the body from those values.
         */
        fun getCommentData(body: RequestBody?): Observable<BaseBean<DataBean<CommentBean>>>
        fun commentTalk(userId: Int, talkId: Int, content: String): Observable<BaseBean<*>>
        fun getIsFollow(userId: Int, followId: Int): Observable<BaseBean<Boolean>>
        /**
         * The reply is typed BaseBean<Double> and goes to View.isZan.
         */
        fun isZan(userId: Int, talkId: Int, type: Int): Observable<BaseBean<Double>>
        fun zanTalk(userId: Int, talkId: Int, type: Int, content: String): Observable<BaseBean<*>>
        fun followUser(userId: Int, followId: Int, isFollow: Boolean): Observable<BaseBean<*>>
    }

    interface View : IBaseView {
        fun setCommentData(data: BaseBean<DataBean<CommentBean>>)
        fun commentTalk(data: BaseBean<*>)
        fun setIsFollow(data: BaseBean<Boolean>)
        fun isZan(data: BaseBean<Double>)
        fun zanTalk(data: BaseBean<*>)
        fun followUser(data: BaseBean<*>)
    }

    interface Presenter {
        fun getCommentData(pageNum: Int, talkId: Int)
        fun commentTalk(userId: Int, talkId: Int, content: String)
        fun getIsFollow(userId: Int, followId: Int)
        fun isZan(userId: Int, talkId: Int, type: Int)
        fun zanTalk(userId: Int, talkId: Int, type: Int, content: String)
        fun followUser(userId: Int, followId: Int, isFollow: Boolean)
    }
}
