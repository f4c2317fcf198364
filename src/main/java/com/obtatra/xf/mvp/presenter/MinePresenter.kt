/*
 * Fetches a user's profile and logs a user out through MineModel, handing each result or failure
 * back to the attached MineContract.View. Both calls do nothing unless a view is attached. Each
 * binds its subscription with the view's bindAutoDispose result. Replies are delivered through
 * mView?., so a view that is gone when the reply arrives gets no callback.
 */
package com.obtatra.xf.mvp.presenter

import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.mvp.contract.MineContract
import com.obtatra.xf.mvp.model.MineModel
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe

class MinePresenter : BasePresenter<MineContract.View>(), MineContract.Presenter {

    /**
     * One model per presenter, created with it; both requests go through this instance.
     */
    private val mModel = MineModel()

    override fun getUserInfo(userId: Int) {
        if (isViewAttached){
            mModel.getUserInfo(userId)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<User>>(){
                    override fun onRequestSuccess(response: BaseBean<User>) {
                        mView?.setUserInfo(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }

                })
        }
    }

    override fun getLogout(userId: Int) {
        if (isViewAttached){
            mModel.getLogout(userId)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<*>>(){
                    override fun onRequestSuccess(response: BaseBean<*>) {
                        mView?.setLogout(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }

                })
        }
    }
}
