/*
 * Drives the registration screen by reading phone, password and code from the attached view and
 * validating them with checkForm and checkCode. It sends the registration or verification-code
 * request through RegisterModel. Each request is bound to the view's AutoDispose scope, and its
 * BaseBean result or ExceptBean error goes back to the view. Every method returns early, or
 * returns false, when no view is attached.
 */
package com.obtatra.xf.mvp.presenter

import android.text.TextUtils
import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.constant.Constant
import com.obtatra.xf.mvp.contract.RegisterContract
import com.obtatra.xf.mvp.model.RegisterModel
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe
import com.dalbetra.baselib.util.VerificationUtils

class RegisterPresenter : BasePresenter<RegisterContract.View>(), RegisterContract.Presenter {

    /**
     * One model instance per presenter, shared by both requests in this class.
     */
    private val mModel = RegisterModel()


    override fun register() {
        if (!isViewAttached){
            return
        }
        // The same password value fills both password arguments. 1 and the project name are fixed values.
        // AutoDispose binding drops the callbacks once the view's lifecycle ends.
        mModel.register(mView!!.getPhone()!!,mView!!.getPassword()!!,mView!!.getPassword()!!,mView!!.getCode()!!,1,Constant.PROJECT_NAME).`as`(mView!!.bindAutoDispose()).subscribe(object :RequestSubscribe<BaseBean<*>>(){
            override fun onRequestSuccess(response: BaseBean<*>) {
                mView?.register(response)
            }

            override fun onRequestError(e: ExceptBean) {
                // Errors get no handling here; the safe call skips onError if mView has become
                // null.
                mView?.onError(e)
            }
        })
    }

    override fun sendCode() {
        if (!isViewAttached) return
        // The final argument is 1 here, while the reset-password flow sends 3 with the same
        // project code and key.
        mModel.sendCode(mView!!.getPhone()!!, Constant.CODE_PROJECT, Constant.CODE_KEY, 1)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<*>>() {
                    override fun onRequestSuccess(response: BaseBean<*>) {
                        mView?.setCode(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one toast: empty
     * phone, length other than 11, matcherAccount rejection, empty password, empty code, then the
     * agreement flag from getIsCheck. Example: a 10-digit phone with an empty password fails at
     * the length step and shows only the format toast.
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
        // The phone is non-empty at this point, so the safe call only satisfies nullability. A
        // 12-character input stops here, before the pattern check, with the same message that
        // matcherAccount gives.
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
        if (!mView!!.getIsCheck()) {
            mView?.showToastView("请先阅读同意用户协议与隐私政策")
            return false
        }
        return true
    }

    /**
     * Validates only the phone, using checkForm's first three steps, so it can pass while the
     * password, code or agreement are still unset.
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
