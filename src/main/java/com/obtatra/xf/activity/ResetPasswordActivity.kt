/*
 * Password-reset screen with phone, verification code and new password fields, driven through the
 * presenter. checkCode or checkForm must pass before sendCode or resetPassword runs, and the
 * getter overrides read the live field values each time they are called. A successful setCode
 * locks the code button and starts a 60-second countdown that mRunnable advances once per second
 * on a main-looper Handler. A successful reset closes the screen, and onDestroy removes any
 * pending tick.
 */
package com.obtatra.xf.activity

import android.os.Handler
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.obtatra.xf.R
import com.obtatra.xf.base.BaseMvpActivity
import com.obtatra.xf.mvp.contract.ResetPasswordContract
import com.obtatra.xf.mvp.presenter.ResetPasswordPresenter
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.net.ExceptBean

class ResetPasswordActivity : BaseMvpActivity<ResetPasswordPresenter>(), ResetPasswordContract.View {
    override fun createPresenter(): ResetPasswordPresenter {
        return ResetPasswordPresenter()
    }

    override fun initView() {
        setStatusBarColor(R.color.theme)
        findViewById<TextView>(R.id.tv_title_head).text = "重置密码"
        findViewById<ImageView>(R.id.iv_back_head).setOnClickListener {
            finish()
        }
        // Presses are ignored while the countdown runs. The loading dialog shown here is hidden in
        // setCode or onError.
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            if (isCanGetCode){
                if (mPresenter.checkCode()){
                    showLoading("获取验证码中")
                    mPresenter.sendCode()
                }
            }
        }
        // The loading dialog opened here is closed in resetPassword or onError.
        findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            if (mPresenter.checkForm())
            {
                showLoading("重置密码中")
                mPresenter.resetPassword()
            }
        }
    }

    /**
     * On failure the screen and its inputs stay as they were, so the user can retry.
     */
    override fun resetPassword(data: BaseBean<*>) {
        hideLoading()
        if (data.isSuccess)
        {
            showToast("重置密码成功")
            finish()
        }else{
            showToast(data.msg)
        }
    }

    override fun setCode(data: BaseBean<*>) {
        hideLoading()
        if (data.isSuccess){
            showToast("验证码已发送至您的手机")
            // Setting 60 restarts the countdown; the first tick, one second later, shows "59s后重试".
            // The button is locked at once, not only from that tick.
            second = 60
            isCanGetCode = false
            mHandler.postDelayed(mRunnable,1000)
        }else{
            showToast(data.msg)
        }
    }

    override fun getPassword(): String {
        return  findViewById<EditText>(R.id.et_password).text.toString()
    }

    override fun getPhone(): String {
        return  findViewById<EditText>(R.id.et_phone).text.toString()
    }

    override fun getCode(): String {
        return  findViewById<EditText>(R.id.et_code).text.toString()
    }

    override fun showToastView(msg: String) {
        showToast(msg)
    }

    override fun getLayoutID(): Int {
        // This screen uses the activity_find_password layout.
        return R.layout.activity_find_password
    }

    /**
     * Only closes the dialog, without a message, so the user sees no reason for the failure.
     */
    override fun onError(e: ExceptBean) {
        hideLoading()
    }

    /**
     * 倒计时60秒
     */
    private var second = 60
    /**
     * Checked by the code button's handler; it stays false from a successful setCode until the
     * final tick.
     */
    private var isCanGetCode = true
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * It decrements before testing, so a start of 60 gives 59 labelled ticks (59s to 1s), and the
     * 60th tick restores the label and unlocks.
     */
    private val mRunnable = object :Runnable{
        override fun run() {
            second--
            isCanGetCode = if (second > 0){
                findViewById<TextView>(R.id.tv_get_code).text = "${second}s后重试"
                mHandler.postDelayed(this,1000)
                false
            }else{
                findViewById<TextView>(R.id.tv_get_code).text = "获取验证码"
                true
            }
        }

    }

    /**
     * Removes a queued tick so it cannot update views after the activity is destroyed.
     */
    override fun onDestroy() {
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
    }


}
