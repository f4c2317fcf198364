/*
 * Contract for a community screen with paged talk posts, recommended users, follow toggling and a
 * paged follow list. Each presenter method has the same parameters as its model call, and each
 * model reply goes to the view method that accepts its type.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.entity.User

import io.reactivex.Observable

interface CommunityContract {
    interface Model {
        fun getTalkData(project:String,pageNum:Int,pageSize:Int):Observable<BaseBean<DataBean<Talk>>>
        fun getRecommendUser(userId: Int):Observable<BaseBean<List<User>>>
        /**
         * isFollow is passed through as given, and the reply is untyped, so View.followUser
         * receives it as BaseBean<*>.
         */
        fun followUser(userId:Int,followId:Int,isFollow:Boolean):Observable<BaseBean<*>>
        fun getFollowList(userId:Int,type:Int,pageNum: Int,pageSize:Int):Observable<BaseBean<DataBean<User>>>
    }

    interface View : IBaseView {
        fun setTalkData(data:BaseBean<DataBean<Talk>>)
        fun setRecommendUser(data: BaseBean<List<User>>)
        fun followUser(data: BaseBean<*>)
        fun setFollowList(data:BaseBean<DataBean<User>>)
    }

    interface Presenter {
        fun getTalkData(project:String,pageNum:Int,pageSize:Int)
        fun getRecommendUser(userId: Int)
        fun followUser(userId:Int,followId:Int,isFollow:Boolean)
        fun getFollowList(userId: Int,type:Int,pageNum: Int,pageSize:Int)

    }
}
