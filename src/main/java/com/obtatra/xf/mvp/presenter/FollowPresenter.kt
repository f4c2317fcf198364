/*
 * Five methods each send one request through FollowModel: a page of a project's talks, a user's
 * follow list, all talks by a user, a user's data, and a follow toggle. Each passes its result to
 * the matching setter on the view. Each request is made only while a view is attached, and its
 * subscription is tied to the view through bindAutoDispose. Every failure goes to the view's
 * onError. Beyond the model the presenter keeps no state, so the methods may be called in any
 * order.
 */
package com.obtatra.xf.mvp.presenter

import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.mvp.contract.FollowContract
import com.obtatra.xf.mvp.model.FollowModel
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe

class FollowPresenter : BasePresenter<FollowContract.View>(), FollowContract.Presenter {

    /**
     * One model instance serves every request this presenter makes.
     */
    private val mModel: FollowModel = FollowModel()

    /**
     * pageNum and pageSize are passed to the model unchanged.
     */
    override fun getTalkData(project: String, pageNum: Int, pageSize: Int) {
        // With no view attached nothing is requested, so the view gets no callback.
        if (isViewAttached) {
            mModel.getTalkData(project, pageNum, pageSize)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<DataBean<Talk>>>() {
                    override fun onRequestSuccess(response: BaseBean<DataBean<Talk>>) {
                        // mView is read with ?. again here because the view may have been detached
                        // while the request was in flight.
                        mView?.setTalkData(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }

    /**
     * type goes to the model unchanged, and setFollow receives the users in every case.
     */
    override fun getFollow(userId: Int, type: Int, pageNum: Int, pageSize: Int) {
        if (isViewAttached) {
            mModel.getFollow(userId, type, pageNum, pageSize)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<DataBean<User>>>() {
                    override fun onRequestSuccess(response: BaseBean<DataBean<User>>) {
                        mView?.setFollow(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }

    /**
     * Not paged: all talks for userId come back in one request.
     */
    override fun getAllTalkByUserId(userId: Int) {
        if (isViewAttached) {
            mModel.getAllTalkByUserId(userId)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<DataBean<Talk>>>() {
                    override fun onRequestSuccess(response: BaseBean<DataBean<Talk>>) {
                        mView?.setAllTalkByUserId(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }

    /**
     * The response holds a plain list of users rather than a paged DataBean.
     */
    override fun getUserData(userId: Int) {
        if (isViewAttached) {
            mModel.getUserData(userId)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<List<User>>>() {
                    override fun onRequestSuccess(response: BaseBean<List<User>>) {
                        mView?.setUserData(response)

                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }

    /**
     * pos is not sent to the model. It is kept in the closure and returned with the response, so
     * the view can update the row at that position.
     */
    override fun followUser(userId: Int, followId: Int, isFollow: Boolean, pos: Int) {
        if (isViewAttached) {
            mModel.followUser(userId, followId, isFollow)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<*>>() {
                    override fun onRequestSuccess(response: BaseBean<*>) {
                        mView?.followUser(response, pos)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }

}
