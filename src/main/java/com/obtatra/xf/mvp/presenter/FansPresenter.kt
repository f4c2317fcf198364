/*
 * Drives the follow list. getFollowList loads pages of users into the view, and followUser toggles
 * one follow. Both are guarded by isViewAttached and bound to the view's AutoDispose scope.
 * Replies reach the view unchanged and errors go to onError, so a failed unfollow leaves the row
 * untouched.
 */
package com.obtatra.xf.mvp.presenter

import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.mvp.contract.FansContract
import com.obtatra.xf.mvp.model.FansModel
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe

class FansPresenter : BasePresenter<FansContract.View>(), FansContract.Presenter {

    private val mModel = FansModel()

    /**
     * All four values pass straight to the model. The presenter does not track the page, so the
     * view decides whether a reply is appended or replaces the list.
     */
    override fun getFollowList(userId: Int, type: Int, pageNumber: Int, pageSize: Int) {
        if (isViewAttached) {
            mModel.getFollowList(userId, type, pageNumber, pageSize)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<DataBean<User>>>() {
                    override fun onRequestSuccess(response: BaseBean<DataBean<User>>) {
                        mView?.setFollowList(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }

    /**
     * item is not sent; it goes back with the reply so the view can remove that row.
     */
    override fun followUser(userId: Int, followId: Int, isFollow: Boolean, item: User) {
        // With no view attached, the request is not sent and item is dropped.
        if (isViewAttached) {
            mModel.followUser(userId, followId, isFollow)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<*>>() {
                    override fun onRequestSuccess(response: BaseBean<*>) {
                        mView?.followUser(response, item)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }
}
