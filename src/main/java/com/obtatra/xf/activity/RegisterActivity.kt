/*
 * Registration screen that collects phone, verification code, password and an agreement checkbox,
 * and routes actions through the presenter. The getter overrides read the live field values each
 * time they are called, and checkCode or checkForm must pass before sendCode or register is
 * called. A successful setCode starts a 60-second countdown, run by mRunnable on a main-looper
 * Handler and gated by isCanGetCode. A successful register closes the screen; onDestroy drops any
 * pending countdown tick.
 */
package com.obtatra.xf.activity

import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.obtatra.xf.R
import com.obtatra.xf.base.BaseMvpActivity
import com.obtatra.xf.mvp.contract.RegisterContract
import com.obtatra.xf.mvp.presenter.RegisterPresenter
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.net.ExceptBean

class RegisterActivity : BaseMvpActivity<RegisterPresenter>(), RegisterContract.View {
    override fun createPresenter(): RegisterPresenter {
        return RegisterPresenter()
    }

    override fun initView() {
        setStatusBarColor(R.color.theme)
        findViewById<TextView>(R.id.tv_title_head).text = "注册"
        findViewById<ImageView>(R.id.iv_back_head).setOnClickListener {
            finish()
        }
        // Presses are ignored while the countdown runs, and no request goes out unless checkCode
        // passes. The loading dialog shown here is hidden in setCode or onError.
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            if (isCanGetCode){
                if (mPresenter.checkCode()){
                    showLoading("获取验证码中")
                    mPresenter.sendCode()
                }
            }
        }
        // The loading dialog opened here is closed in register or onError.
        findViewById<TextView>(R.id.tv_register).setOnClickListener {
            if (mPresenter.checkForm())
            {
                showLoading("注册中")
                mPresenter.register()
            }
        }
        // Both links open the same PrivacyActivity and differ only in the type constant.
        findViewById<TextView>(R.id.tv_agree).setOnClickListener { PrivacyActivity.startActivity(this,PrivacyActivity.TYPE_AGREEMENT) }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener { PrivacyActivity.startActivity(this,PrivacyActivity.TYPE_PRIVACY) }
    }

    /**
     * On failure the screen stays open with the entered values so the user can try again.
     */
    override fun register(data: BaseBean<*>) {
        hideLoading()
        if (data.isSuccess)
        {
            showToast("注册成功")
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

    /**
     * Returned as typed, without trimming.
     */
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

    /**
     * Lets the agreement checkbox take part in the form check.
     */
    override fun getIsCheck(): Boolean {
        return findViewById<CheckBox>(R.id.cb_agree).isChecked
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_register
    }

    /**
     * Only closes the dialog: no message is shown and no countdown starts, so the code button
     * stays usable.
     */
    override fun onError(e: ExceptBean) {
        hideLoading()
    }

    /**
     * 倒计时60秒
     */
    private var second = 60
    /**
     * False from a successful setCode until the countdown reaches zero; the code button's handler
     * does nothing while it is false.
     */
    private var isCanGetCode = true
    /**
     * Bound to the main looper so that run() may update the button's text.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Each tick decrements first, then tests. Starting from 60, ticks 1 to 59 show 59s down to 1s
     * and reschedule themselves; tick 60 brings second to 0, restores the label, stops
     * rescheduling and unlocks the button.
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
     * A tick still queued after destruction would update views of a finished activity, so it is
     * removed first.
     */
    override fun onDestroy() {
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
    }
}
