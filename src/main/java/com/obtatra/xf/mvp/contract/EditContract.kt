/*
 * Contract for editing a profile. An image is uploaded as a multipart part and the
 * BaseBean<String> reply goes to View.uploadImg. updateUser sends a whole User and its untyped
 * reply goes to View.updateUser.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.User

import io.reactivex.Observable

import okhttp3.MultipartBody

interface EditContract {
    interface Model {
        fun uploadImg(part: MultipartBody.Part): Observable<BaseBean<String>>
        fun updateUser(user: User):Observable<BaseBean<*>>
    }

    interface View : IBaseView {
        fun uploadImg(data: BaseBean<String>)
        fun updateUser(data:BaseBean<*>)
    }

    interface Presenter {
        fun uploadImg(part: MultipartBody.Part)
        fun updateUser(user: User)
    }
}
