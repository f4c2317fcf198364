/*
 * Supports publishing a talk: uploadImg sends one multipart image part, and publishTalk sends the
 * user id, the text and a picture string. Both go through RetrofitUtil's Api() and
 * RxThreadUtil.rxObservableSchedulerHelper().
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.PublishContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.PublishTalk
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

import okhttp3.MultipartBody

class PublishModel : PublishContract.Model {

    override fun uploadImg(part: MultipartBody.Part): Observable<BaseBean<String>> {
        return RetrofitUtil.getInstance().Api().uploadImg(part)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun publishTalk(userId: Int, content: String, picture: String)
            : Observable<PublishTalk> {
        // picture is a String, the same type that uploadImg carries inside its BaseBean, and the
        // response comes back as a PublishTalk object with no BaseBean wrapper.
        return RetrofitUtil.getInstance().Api().publishTalk(userId, content, picture)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
