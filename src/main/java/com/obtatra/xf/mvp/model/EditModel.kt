/*
 * Backs profile editing with two independent calls: uploadImg sends a single multipart part and
 * yields a BaseBean carrying a String, and updateUser sends a whole User. Both run through
 * RetrofitUtil's Api() and RxThreadUtil.rxObservableSchedulerHelper().
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.EditContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

import okhttp3.MultipartBody

class EditModel : EditContract.Model {

    override fun uploadImg(part: MultipartBody.Part): Observable<BaseBean<String>> {
        return RetrofitUtil.getInstance().Api().uploadImg(part)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun updateUser(user: User): Observable<BaseBean<*>> {
        // The payload type of the result is left open as BaseBean<*>, so callers can rely only on
        // the wrapper.
        return RetrofitUtil.getInstance().Api().updateUser(user)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
