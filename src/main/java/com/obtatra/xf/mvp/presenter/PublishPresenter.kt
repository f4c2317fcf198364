/*
 * Uploads an image part and publishes a post through PublishModel. Each response goes to the
 * like-named method on the attached PublishContract.View and each failure to its onError. Nothing
 * is sent while no view is attached.
 */
package com.obtatra.xf.mvp.presenter

import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.mvp.contract.PublishContract
import com.obtatra.xf.mvp.model.PublishModel
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.PublishTalk
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe

import okhttp3.MultipartBody

class PublishPresenter : BasePresenter<PublishContract.View>(), PublishContract.Presenter {

    private val mModel = PublishModel()

    /**
     * The part is passed to the model just as the caller built it, and the reply body is a String
     * wrapped in BaseBean.
     */
    override fun uploadImg(part: MultipartBody.Part) {
        if (isViewAttached){
            mModel.uploadImg(part)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<String>>(){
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
     * userId, content and picture go to the model unchanged; picture is a plain String here, not a
     * file part.
     */
    override fun publishTalk(userId: Int, content: String, picture: String) {
        if (isViewAttached){
            mModel.publishTalk(userId, content, picture)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<PublishTalk>(){
                    override fun onRequestSuccess(response: PublishTalk) {
                        mView?.publishTalk(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }

                })
        }
    }
}
