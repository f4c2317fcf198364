/*
 * Serves four requests through RecommendModel: a paged list of talks, recommended users, follow or
 * unfollow, and a paged follow list. Each runs only while a view is attached and binds its
 * subscription with the view's bindAutoDispose result. The response goes to a matching method on
 * the view and any ExceptBean goes to onError. Because delivery goes through mView?., a view
 * detached before the reply gets nothing.
 */
package com.obtatra.xf.mvp.presenter

import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.mvp.contract.RecommendContract
import com.obtatra.xf.mvp.model.RecommendModel
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe

class RecommendPresenter : BasePresenter<RecommendContract.View>(), RecommendContract.Presenter {

    private val mModel = RecommendModel()

    /**
     * project, pageNum and pageSize are forwarded as given; the page base and any size limits are
     * not checked here.
     */
    override fun getTalkData(project: String, pageNum: Int, pageSize: Int) {
        if (isViewAttached) {
            mModel.getTalkData(project,pageNum, pageSize)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<DataBean<Talk>>>() {
                    override fun onRequestSuccess(response: BaseBean<DataBean<Talk>>) {
                        mView?.setTalkData(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }

    override fun getRecommendUser(userId: Int) {
        if (isViewAttached){
            mModel.getRecommendUser(userId)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<List<User>>>(){
                    override fun onRequestSuccess(response: BaseBean<List<User>>) {
                        mView?.setRecommendUser(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }

                })
        }
    }

    /**
     * item and pos are not sent to the model. The callback holds them and hands them back with the
     * response, so the view knows which entry the reply is for, for example pos 3 for the fourth
     * entry. isFollow is forwarded to the model unchanged.
     */
    override fun followUser(userId: Int, followId: Int, isFollow: Boolean, item: User, pos: Int) {
        if (isViewAttached){
            mModel.followUser(userId, followId, isFollow)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<*>>(){
                    override fun onRequestSuccess(response: BaseBean<*>) {
                        mView?.followUser(response, item, pos)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }

                })
        }
    }

    /**
     * type is passed through untouched; its meaning is not set in this class.
     */
    override fun getFollowList(userId: Int, type: Int, pageNumber: Int, pageSize: Int) {
        if (isViewAttached){
            mModel.getFollowList(userId, type, pageNumber, pageSize)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<DataBean<User>>>(){
                    override fun onRequestSuccess(response: BaseBean<DataBean<User>>) {
                        mView?.setFollowList(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }

                })
        }
    }


}
