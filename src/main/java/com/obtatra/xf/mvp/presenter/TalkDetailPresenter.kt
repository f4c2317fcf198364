/*
 * Drives a talk detail screen through TalkDetailModel, covering follow status and follow toggling,
 * paged comments, posting a comment, and like status and liking. Each method checks that a view is
 * attached and starts one model request. It binds that request with the view's bindAutoDispose
 * converter and passes the typed BaseBean result to the view method of matching purpose. The
 * methods share no state besides the model, so they can be called in any order, and their results
 * arrive independently of one another.
 */
package com.obtatra.xf.mvp.presenter

import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.mvp.contract.TalkDetailContract
import com.obtatra.xf.mvp.model.TalkDetailModel
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.CommentBean
import com.dalbetra.baselib.entity.CommentJson
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe
import com.dalbetra.baselib.util.JsonUtils
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * As in the sign presenter, every request here forwards failures to `mView.onError`, so the view
 * always hears back from each call.
 */
class TalkDetailPresenter : BasePresenter<TalkDetailContract.View>(), TalkDetailContract.Presenter {
    private val mModel = TalkDetailModel()

    override fun getIsFollow(userId: Int, followId: Int) {
        // Without an attached view the method returns before touching the model, so neither
        // setIsFollow nor onError is called for this request.
        if (!isViewAttached) {
            return
        }

        mModel.getIsFollow(userId, followId)
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : RequestSubscribe<BaseBean<Boolean>>() {

                override fun onRequestSuccess(response: BaseBean<Boolean>) {
                    mView?.setIsFollow(response)
                }

                override fun onRequestError(e: ExceptBean) {
                    mView?.onError(e)
                }
            })
    }

    /**
     * isFollow goes to the model unchanged and the presenter does not branch on it; the view's
     * followUser receives only an untyped BaseBean<*>.
     */
    override fun followUser(userId: Int, followId: Int, isFollow: Boolean) {
        if (!isViewAttached) {
            return
        }

        mModel.followUser(userId, followId, isFollow)
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : RequestSubscribe<BaseBean<*>>() {

                override fun onRequestSuccess(response: BaseBean<*>) {
                    mView?.followUser(response)
                }

                override fun onRequestError(e: ExceptBean) {
                    mView?.onError(e)
                }
            })
    }

    /**
     * Comments are fetched one page at a time, with pageNum selecting the page. The presenter
     * keeps no page counter, so the caller supplies each pageNum to load further pages, and the
     * result arrives as a DataBean<CommentBean> inside BaseBean.
     */
    override fun getCommentData(pageNum: Int, talkId: Int) {
        if (!isViewAttached) {
            return
        }

        // The request body holds `talkId` and `pageNum`, wrapped in `CommentJson` and sent as
        // `application/json`.
        val json = JsonUtils.setJson(CommentJson(talkId, pageNum))
        val body = RequestBody.create(MediaType.parse("application/json"), json)
        mModel.getCommentData(body)
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : RequestSubscribe<BaseBean<DataBean<CommentBean>>>() {

                override fun onRequestSuccess(response: BaseBean<DataBean<CommentBean>>) {
                    mView?.setCommentData(response)
                }

                override fun onRequestError(e: ExceptBean) {
                    mView?.onError(e)
                }
            })
    }

    override fun commentTalk(userId: Int, talkId: Int, content: String) {
        if (!isViewAttached) {
            return
        }

        // Unlike getCommentData, the ids and comment text go straight to the model rather than
        // into a JSON body built here.
        mModel.commentTalk(userId, talkId, content)
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : RequestSubscribe<BaseBean<*>>() {

                override fun onRequestSuccess(response: BaseBean<*>) {
                    mView?.commentTalk(response)
                }

                override fun onRequestError(e: ExceptBean) {
                    mView?.onError(e)
                }
            })
    }

    override fun isZan(userId: Int, talkId: Int, type: Int) {
        if (!isViewAttached) {
            return
        }

        // The like status is typed as BaseBean<Double>, so the view gets a numeric value here, not
        // a Boolean as with getIsFollow.
        mModel.isZan(userId, talkId, type)
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : RequestSubscribe<BaseBean<Double>>() {

                override fun onRequestSuccess(response: BaseBean<Double>) {
                    mView?.isZan(response)
                }

                override fun onRequestError(e: ExceptBean) {
                    mView?.onError(e)
                }
            })
    }

    /**
     * type is passed unchanged to both isZan and zanTalk, and the presenter attaches no meaning to
     * its values.
     */
    override fun zanTalk(userId: Int, talkId: Int, type: Int, content: String) {
        if (!isViewAttached) {
            return
        }

        mModel.zanTalk(userId, talkId, type, content)
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : RequestSubscribe<BaseBean<*>>() {

                override fun onRequestSuccess(response: BaseBean<*>) {
                    mView?.zanTalk(response)
                }

                override fun onRequestError(e: ExceptBean) {
                    mView?.onError(e)
                }
            })
    }
}
