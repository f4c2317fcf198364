/*
 * Contract for a follow feed that combines a user's own talk posts, paged talk posts, a user list,
 * follow toggling and a paged follow list. Presenter methods take the model's parameters
 * unchanged, except followUser, which adds pos.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.entity.User

import io.reactivex.Observable

interface FollowContract {
    interface Model {
        fun getAllTalkByUserId(userId:Int):Observable<BaseBean<DataBean<Talk>>>
        fun getTalkData(project:String,pageNum:Int,pageSize:Int):Observable<BaseBean<DataBean<Talk>>>
        /**
         * Returns a list of users for one userId with no paging, and that list is delivered to
         * setUserData.
         */
        fun getUserData(userId:Int):Observable<BaseBean<List<User>>>
        fun followUser(userId:Int,followId:Int,isFollow:Boolean):Observable<BaseBean<*>>
        fun getFollow(userId:Int,type:Int,pageNum: Int,pageSize:Int):Observable<BaseBean<DataBean<User>>>
    }
    interface View:IBaseView{
        fun setAllTalkByUserId(data: BaseBean<DataBean<Talk>>)
        fun setTalkData(data: BaseBean<DataBean<Talk>>)
        fun setUserData(data: BaseBean<List<User>>)
        /**
         * pos is the value given to Presenter.followUser and is returned with the reply so the
         * view can tell which entry it concerns; the model never sees it.
         */
        fun followUser(data: BaseBean<*>,pos:Int)
        fun setFollow(data: BaseBean<DataBean<User>>)
    }
    interface Presenter{
        fun getAllTalkByUserId(userId:Int)
        fun getTalkData(project:String,pageNum:Int,pageSize:Int)
        fun getUserData(userId:Int)
        fun followUser(userId:Int,followId:Int,isFollow:Boolean,pos:Int)
        fun getFollow(userId:Int,type:Int,pageNum: Int,pageSize:Int)
    }
}
