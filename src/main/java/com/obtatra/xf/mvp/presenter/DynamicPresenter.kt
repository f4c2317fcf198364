/*
 * Loads a user's page. Each method runs only while a view is attached and fetches through
 * DynamicModel. It binds the subscription to the view's AutoDispose scope and passes either the
 * reply or the ExceptBean to the view. The talk list and the profile are separate requests, so the
 * view may receive them in either order.
 */
package com.obtatra.xf.mvp.presenter

import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.mvp.contract.DynamicContract
import com.obtatra.xf.mvp.model.DynamicModel
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe

class DynamicPresenter : BasePresenter<DynamicContract.View>(), DynamicContract.Presenter {

    private val mModel = DynamicModel()

    /**
     * When no view is attached the call is skipped and nothing is sent. The mView!! below runs
     * only after that check. The callbacks use mView? because the view may be gone when the reply
     * arrives.
     */
    override fun getTalkData(userId: Int) {
        if (isViewAttached) {
            mModel.getTalkData(userId)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<DataBean<Talk>>>() {
                    override fun onRequestSuccess(response: BaseBean<DataBean<Talk>>) {
                        // The whole BaseBean wrapper goes to the view, not the unwrapped DataBean,
                        // so any success check on it happens in the view.
                        mView?.setTalkData(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }

    /**
     * This follows the same guard, binding and callback pattern as getTalkData. setUserInfo
     * receives the BaseBean<User> wrapper rather than the bare User.
     */
    override fun getUserInfo(userId: Int) {
        if (isViewAttached) {
            mModel.getUserInfo(userId)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<User>>() {
                    override fun onRequestSuccess(response: BaseBean<User>) {
                        mView?.setUserInfo(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }
}
