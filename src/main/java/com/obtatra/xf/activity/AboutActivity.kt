/*
 * Shows the app's version and a simulated update check. Tapping the update row shows a loading
 * indicator, then after 1000 ms hides it and reports that no update is available. No update
 * request is made.
 */
package com.obtatra.xf.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.obtatra.xf.R
import com.obtatra.xf.base.BaseActivity
import com.dalbetra.baselib.util.MyUtil

class AboutActivity : BaseActivity() {

    override fun getLayoutID(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        setStatusBarColor(R.color.theme)
        // Shows the version name from MyUtil with a "v" prefix.
        findViewById<TextView>(R.id.tv_version).text = "当前版本" + "v" + MyUtil.getVersionName(this)
        findViewById<ImageView>(R.id.iv_back_head).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_update).setOnClickListener {
            showLoading("检查更新中")
            // The runnable is posted to the main looper so it can touch the UI. It is not
            // cancelled if the activity finishes first.
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    hideLoading()
                    showToast("暂无更新")
                }
            }, 1000)
        }
    }
}
