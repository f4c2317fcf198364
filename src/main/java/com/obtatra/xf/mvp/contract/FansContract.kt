/*
 * Contract for a paged follow list with follow toggling. followUser carries a User item from the
 * presenter to the view, so the view knows which user the untyped reply concerns.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.User

import io.reactivex.Observable

interface FansContract {
    interface Model {
        fun getFollowList(userId:Int,type:Int,pageNumber:Int,pageSize:Int):Observable<BaseBean<DataBean<User>>>
        fun followUser(userId:Int,followId:Int,isFollow:Boolean):Observable<BaseBean<*>>


    }

    interface View : IBaseView {
        fun setFollowList(data:BaseBean<DataBean<User>>)
        /**
         * item is the same User that was passed to Presenter.followUser; the model call never
         * receives it.
         */
        fun followUser(data: BaseBean<*>, item: User)
    }

    interface Presenter {
        fun getFollowList(userId:Int,type:Int,pageNumber:Int,pageSize:Int)
        fun followUser(userId:Int,followId:Int,isFollow:Boolean, item: User)


    }
}
