/*
 * Sends sign-in requests for a user through SignModel and hands each outcome to the attached view.
 * The sign-in check, the sign action and the sign history each go to their own view setter, while
 * every failure goes to the shared onError. Each call first checks isViewAttached, then subscribes
 * through the view's bindAutoDispose converter, so no request starts without a view.
 */
package com.obtatra.xf.mvp.presenter

import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.mvp.contract.SignContract
import com.obtatra.xf.mvp.model.SignModel
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.Sign
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe

class SignPresenter : BasePresenter<SignContract.View>(), SignContract.Presenter {
    private val mModel = SignModel()

    override fun getIsSign(userId: Int) {
        // Returning early here keeps the later mView!! from throwing, and when no view is attached
        // the call does nothing and no callback fires.
        if (!isViewAttached) {
            return
        }

        mModel.getIsSign(userId)
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : RequestSubscribe<BaseBean<*>>() {

                override fun onRequestSuccess(response: BaseBean<*>) {
                    mView?.setIsSign(response)
                }

                override fun onRequestError(e: ExceptBean) {
                    mView?.onError(e)
                }
            })
    }

    override fun getSignNow(userId: Int) {
        if (!isViewAttached) {
            return
        }

        mModel.getSignNow(userId)
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : RequestSubscribe<BaseBean<*>>() {

                override fun onRequestSuccess(response: BaseBean<*>) {
                    mView?.setSignNow(response)
                }

                override fun onRequestError(e: ExceptBean) {
                    mView?.onError(e)
                }
            })
    }

    override fun getSignList(userId: Int) {
        if (!isViewAttached) {
            return
        }

        // The list call types its subscriber as BaseBean<List<Sign>>, unlike the untyped
        // BaseBean<*> of the other two calls, so setSignList gets the parsed entries.
        mModel.getSignList(userId)
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : RequestSubscribe<BaseBean<List<Sign>>>() {

                override fun onRequestSuccess(response: BaseBean<List<Sign>>) {
                    mView?.setSignList(response)
                }

                override fun onRequestError(e: ExceptBean) {
                    mView?.onError(e)
                }
            })
    }
}
