/*
 * Contract for publishing a talk post. An image upload replies with BaseBean<String>. publishTalk
 * takes a userId, the text and the picture as a plain String, and replies with PublishTalk rather
 * than a BaseBean wrapper.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.PublishTalk

import io.reactivex.Observable

import okhttp3.MultipartBody

interface PublishContract {
    interface Model {
        fun uploadImg(part: MultipartBody.Part): Observable<BaseBean<String>>
        fun publishTalk(userId:Int,content:String,picture:String):Observable<PublishTalk>
    }

    interface View : IBaseView {
        fun uploadImg(data: BaseBean<String>)
        fun publishTalk(data:PublishTalk)
    }

    interface Presenter {
        fun uploadImg(part: MultipartBody.Part)
        fun publishTalk(userId:Int,content:String,picture: String)
    }
}
