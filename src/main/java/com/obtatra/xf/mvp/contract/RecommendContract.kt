/*
 * Contract for a recommendation screen with paged talk posts, recommended users, follow toggling
 * and a paged follow list. Every presenter method except followUser takes exactly its model call's
 * parameters.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.entity.User

import io.reactivex.Observable

interface RecommendContract {
    interface Model{
        fun getTalkData(project:String,pageNum:Int,pageSize:Int):Observable<BaseBean<DataBean<Talk>>>
        fun getRecommendUser(userId:Int):Observable<BaseBean<List<User>>>
        fun followUser(userId:Int,followId:Int,isFollow:Boolean):Observable<BaseBean<*>>
        fun getFollowList(userId:Int,type:Int,pageNumber:Int,pageSize:Int):Observable<BaseBean<DataBean<User>>>
    }
    interface View:IBaseView{
        fun setTalkData(data: BaseBean<DataBean<Talk>>)
        fun setRecommendUser(data: BaseBean<List<User>>)
        /**
         * item and pos are the values given to Presenter.followUser and are returned with the
         * untyped reply; the model call receives neither of them.
         */
        fun followUser(data:BaseBean<*>,item: User, pos:Int)
        fun setFollowList(data:BaseBean<DataBean<User>>)
    }
    interface Presenter{
        fun getTalkData(project:String,pageNum:Int,pageSize:Int)
        fun getRecommendUser(userId:Int)
        fun followUser(userId:Int,followId:Int,isFollow:Boolean,item: User,pos: Int)
        fun getFollowList(userId:Int,type:Int,pageNumber:Int,pageSize:Int)

    }
}
