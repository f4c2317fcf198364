/*
 * Password login screen that hands the account, password and agreement state to LoginPresenter
 * through the LoginContract.View getters. The login button runs the presenter's checkLogin first,
 * and only then shows a spinner and calls login. The presenter answers through login or onError,
 * and both of them dismiss the spinner. A successful response stores the user, the account and a
 * logged-in flag in preferences before MainActivity opens. Other links open registration, password
 * reset, and the agreement or privacy pages.
 */
package com.obtatra.xf.activity

import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.obtatra.xf.MainActivity
import com.obtatra.xf.R
import com.obtatra.xf.base.BaseMvpActivity
import com.obtatra.xf.mvp.contract.LoginContract
import com.obtatra.xf.mvp.presenter.LoginPresenter
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.util.SpUtils

class LoginActivity : BaseMvpActivity<LoginPresenter>(),LoginContract.View {

    /**
     * Always PASSWORD in this screen; it selects the login mode passed to the presenter.
     */
    private var type = LoginPresenter.PASSWORD

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        setStatusBarColor(R.color.theme)
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            // If validation fails, no spinner is shown and no request is sent.
            if (mPresenter.checkLogin(type)){
                showLoading("登录中")
                mPresenter.login(type)
            }
        }
        findViewById<TextView>(R.id.tv_title_head).text = "登录"
        findViewById<ImageView>(R.id.iv_back_head).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_go_register).setOnClickListener {
            gotoActivity(RegisterActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_go_reset).setOnClickListener {
            gotoActivity(ResetPasswordActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            PrivacyActivity.startActivity(this, PrivacyActivity.TYPE_AGREEMENT)
        }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            PrivacyActivity.startActivity(this, PrivacyActivity.TYPE_PRIVACY)
        }
    }

    /**
     * Phone and code always come back empty because this form reads only the account and password
     * fields.
     */
    override fun getPhone(): String {
        return ""
    }

    override fun getCode(): String {
        return ""
    }

    override fun getPassWord(): String {
        return findViewById<EditText>(R.id.et_password).text.toString()
    }

    override fun getAccount(): String {
        return findViewById<EditText>(R.id.et_author).text.toString()
    }

    override fun getIsCheck(): Boolean {
        // Agreement checkbox state, read by the presenter through the view contract.
        return findViewById<CheckBox>(R.id.cb_agree).isChecked
    }

    override fun showToastView(msg: String) {
        showToast(msg)
    }

    /**
     * No-op: nothing on this screen uses a verification-code response.
     */
    override fun setCode(data: BaseBean<*>) {
    }

    override fun login(data: BaseBean<User>) {
        hideLoading()
        // On success, the user record is written twice, as user info and as account, along with
        // the logged-in flag, all before navigation.
        if (data.isSuccess){
            SpUtils.saveUserInfo(this,data.data)
            SpUtils.saveLoginState(true,this)
            SpUtils.saveAccount(this,data.data)
            showToast("登录成功")
            gotoActivity(MainActivity::class.java)
        }else{
            // Failure shows the server's message and leaves the form filled in for another
            // attempt.
            showToast(data.msg)
        }
    }

    /**
     * Errors only dismiss the spinner; no message is shown here.
     */
    override fun onError(e: ExceptBean) {
        hideLoading()
    }
}
