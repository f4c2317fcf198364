/*
 * Handles login by password or by code. checkLogin and checkCode check the view's fields in order
 * and show one toast for the first failure. login and getCode then read the same fields and send
 * them through LoginModel, with results going to the view's login, setCode or onError. login and
 * getCode do no checks of their own and unwrap fields with !!, so a null field throws.
 */
package com.obtatra.xf.mvp.presenter

import android.text.TextUtils
import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.constant.Constant
import com.obtatra.xf.mvp.contract.LoginContract
import com.obtatra.xf.mvp.model.LoginModel
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe
import com.dalbetra.baselib.util.VerificationUtils

class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {

    /**
     * 登录形式  1 密码  2 验证码
     */
    companion object {
        /**
         * These are the values for type. Each branch tests only for PASSWORD, so any other value
         * is handled like CODE.
         */
        const val PASSWORD = 1
        const val CODE = 2
    }

    private val mModel: LoginModel = LoginModel()

    override fun login(type: Int) {
        if (isViewAttached) {
            // In a code login the view's code is sent as both passWord and code, and the phone
            // field replaces the account field.
            val passWord = if (type == PASSWORD) mView!!.getPassWord() else mView!!.getCode()
            val account = if (type == PASSWORD) mView!!.getAccount() else mView!!.getPhone()
            // A password login sends a fixed code string instead of reading one from the view.
            val code = if (type == PASSWORD) "000000" else mView!!.getCode()
            mModel.login(
                account!!,
                passWord!!,
                type,
                Constant.PROJECT_NAME,
                code!!
            )
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<User>>() {
                    override fun onRequestSuccess(response: BaseBean<User>) {
                        mView?.login(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }

    override fun getCode() {
        if (isViewAttached) {
            // getPhone must not return null here, or !! throws before any request is made.
            mModel.sendCode(mView!!.getPhone()!!, Constant.CODE_PROJECT, Constant.CODE_KEY, 2)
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
    }

    /**
     * Returns true only when a view is attached and every check passes. For example, an empty
     * phone shows "请输入手机号" and returns false without the password ever being read.
     */
    fun checkLogin(type: Int): Boolean {
        if (isViewAttached) {
            if (type == PASSWORD) {
                val phone = mView?.getAccount()
                val password = mView?.getPassWord()
                if (TextUtils.isEmpty(phone)) {
                    mView?.showToastView("请输入手机号")
                    return false
                } else if (phone!!.length != 11) {
                    mView?.showToastView("手机号格式不正确")
                    return false
                } else if (!VerificationUtils.matcherAccount(phone)) {
                    mView?.showToastView("手机号格式不正确")
                    return false
                } else if (TextUtils.isEmpty(password)) {
                    mView?.showToastView("请输入密码")
                    return false
                } else if (!mView!!.getIsCheck()) {
                    mView?.showToastView("请先阅读同意用户协议与隐私政策")
                    return false
                }

                return true
            } else {
                val phone = mView?.getPhone()
                val code = mView?.getCode()
                if (TextUtils.isEmpty(phone)) {
                    mView?.showToastView("请输入手机号")
                    return false
                } else if (phone!!.length != 11) {
                    mView?.showToastView("手机号格式不正确")
                    return false
                } else if (!VerificationUtils.matcherAccount(phone)) {
                    mView?.showToastView("手机号格式不正确")
                    return false
                } else if (TextUtils.isEmpty(code)) {
                    mView?.showToastView("请输入验证码")
                    return false
                } else if (!mView!!.getIsCheck()) {
                    mView?.showToastView("请先阅读同意用户协议与隐私政策")
                    return false
                }

                return true
            }
        }
        return false
    }

    /**
     * Runs the same three phone checks as checkLogin. It returns false with no toast when no view
     * is attached.
     */
    fun checkCode(): Boolean {
        if (isViewAttached) {
            val phone: String? = mView?.getPhone()
            if (TextUtils.isEmpty(phone)) {
                mView?.showToastView("请输入手机号")
                return false
            } else if (phone!!.length != 11) {
                mView?.showToastView("手机号格式不正确")
                return false
            } else if (!VerificationUtils.matcherAccount(phone)) {
                mView?.showToastView("手机号格式不正确")
                return false
            }
            return true
        }
        return false
    }
}
