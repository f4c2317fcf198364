/*
 * Bridges the profile editor to EditModel. Both methods check for an attached view, subscribe
 * under the view's AutoDispose binding, and pass the raw BaseBean to the view method of the same
 * name. On failure they pass the ExceptBean to onError. The presenter keeps only the model; all
 * edit state lives in the view.
 */
package com.obtatra.xf.mvp.presenter

import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.mvp.contract.EditContract
import com.obtatra.xf.mvp.model.EditModel
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe

import okhttp3.MultipartBody

/**
 * The view orders the two requests: its uploadImg callback sends updateUser with the new head.
 */
class EditPresenter : BasePresenter<EditContract.View>(), EditContract.Presenter {

    private val mModel = EditModel()

    /**
     * The part is sent as built by the caller. The BaseBean<String> reply goes to the view
     * untouched, so reading the uploaded head out of it is the view's job.
     */
    override fun uploadImg(part: MultipartBody.Part) {
        if (isViewAttached) {
            mModel.uploadImg(part)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<String>>() {
                    override fun onRequestSuccess(response: BaseBean<String>) {
                        mView?.uploadImg(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }

    /**
     * The User is sent as given. No fields are filled in or merged here, so the caller must carry
     * every value it wants saved.
     */
    override fun updateUser(user: User) {
        if (isViewAttached) {
            mModel.updateUser(user)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<*>>() {
                    override fun onRequestSuccess(response: BaseBean<*>) {
                        mView?.updateUser(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }
}
