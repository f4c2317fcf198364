/*
 * Runs the password-reset screen the same way the registration presenter runs sign-up. It
 * validates phone, password and code from the attached view, then sends the reset or
 * verification-code request through ResetPasswordModel. Results and ExceptBean errors go back to
 * the view, and each subscription is bound to the view's AutoDispose scope. All methods do
 * nothing, or return false, when no view is attached.
 */
package com.obtatra.xf.mvp.presenter

import android.text.TextUtils
import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.constant.Constant
import com.obtatra.xf.mvp.contract.ResetPasswordContract
import com.obtatra.xf.mvp.model.ResetPasswordModel
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe
import com.dalbetra.baselib.util.VerificationUtils

class ResetPasswordPresenter : BasePresenter<ResetPasswordContract.View>(), ResetPasswordContract.Presenter {

    private val mModel = ResetPasswordModel()


    override fun resetPassword() {
        if (!isViewAttached) return
        // The password is passed twice, as in registration. Unlike registration, no numeric
        // argument goes between the code and the project name.
        mModel.resetPassword(mView!!.getPhone()!!,mView!!.getPassword()!!,mView!!.getPassword()!!,mView!!.getCode()!!,Constant.PROJECT_NAME)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object :RequestSubscribe<BaseBean<*>>(){
                    // The raw BaseBean is handed over unchanged, so the view decides what the
                    // response means.
                    override fun onRequestSuccess(response: BaseBean<*>) {
                        mView?.resetPassword(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
    }

    /**
     * sendCode itself does no validation of the phone, because those checks live in checkCode.
     * Only the final argument differs from the registration request.
     */
    override fun sendCode() {
        if (!isViewAttached) return
        mModel.sendCode(mView!!.getPhone()!!,Constant.CODE_PROJECT,Constant.CODE_KEY,3)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object :RequestSubscribe<BaseBean<*>>(){
                    override fun onRequestSuccess(response: BaseBean<*>) {
                        mView?.setCode(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
    }

    /**
     * Uses the same order as the registration check but has no agreement step, so it returns true
     * once phone, password and code pass. Example: a valid 11-digit phone and a password with an
     * empty code shows the code toast.
     */
    override fun checkForm(): Boolean {
        if (!isViewAttached) return false
        val phoneNumber = mView?.getPhone()
        val password = mView?.getPassword()
        val code = mView?.getCode()
        if (TextUtils.isEmpty(phoneNumber)) {
            mView?.showToastView("请输入手机号")
            return false
        }
        if (phoneNumber?.length != 11) {
            mView?.showToastView("手机号格式不正确")
            return false
        }
        if (!VerificationUtils.matcherAccount(phoneNumber)) {
            mView?.showToastView("手机号格式不正确")
            return false
        }
        if (TextUtils.isEmpty(password)) {
            mView?.showToastView("请输入密码")
            return false
        }
        if (TextUtils.isEmpty(code)) {
            mView?.showToastView("请输入验证码")
            return false
        }
        return true
    }

    /**
     * Phone-only check, identical to checkForm's first three steps.
     */
    override fun checkCode(): Boolean {
        if (!isViewAttached) return false
        val phoneNumber = mView?.getPhone()
        if (TextUtils.isEmpty(phoneNumber)) {
            mView?.showToastView("请输入手机号")
            return false
        }
        if (phoneNumber?.length != 11) {
            mView?.showToastView("手机号格式不正确")
            return false
        }
        if (!VerificationUtils.matcherAccount(phoneNumber)) {
            mView?.showToastView("手机号格式不正确")
            return false
        }
        return true
    }
}
