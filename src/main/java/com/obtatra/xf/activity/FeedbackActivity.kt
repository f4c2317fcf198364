/*
 * Collects a phone number and feedback text and checks them with checkForm. It then shows a
 * loading dialog and, one second later on the main looper, hides it, reports success and closes.
 * The shown code sends no request; the delay alone stands in for submission.
 */
package com.obtatra.xf.activity

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.obtatra.xf.R
import com.obtatra.xf.base.BaseActivity
import com.dalbetra.baselib.util.VerificationUtils

class FeedbackActivity : BaseActivity() {
    override fun initView() {
        setStatusBarColor(R.color.theme)
        findViewById<TextView>(R.id.tv_right_head).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_head).text = "意见反馈"
        findViewById<TextView>(R.id.tv_right_head).setOnClickListener {
            if (checkForm()) {
                showLoading("反馈中")
                // Posting to the main looper keeps the UI calls in the Runnable on the UI thread
                // after the 1000 ms wait.
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    hideLoading()
                    showToast("反馈成功")
                    finish()
                }, 1000)

            }
        }
        findViewById<ImageView>(R.id.iv_back_head).setOnClickListener {
            finish()
        }
    }


    /**
     * Checks run in order and stop at the first failure with its own toast: an empty phone, a
     * length other than 11, a number matcherAccount rejects, then empty feedback. For example, a
     * 10-digit number fails the length check before matcherAccount is called.
     */
    fun checkForm(): Boolean {
        val phone = findViewById<EditText>(R.id.et_phone).text.toString()
        val feedback = findViewById<EditText>(R.id.et_content).text.toString()
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号")
            return false
        }
        if (phone.length!=11){
            showToast("手机号格式不正确")
            return false
        }
        if (!VerificationUtils.matcherAccount(phone)) {
            showToast("手机号格式不正确")
            return false
        }
        if (TextUtils.isEmpty(feedback)) {
            showToast("请输入反馈内容")
            return false
        }
        return true
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_feedback
    }
}
