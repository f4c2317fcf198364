/*
 * Runs the startup flow: after a 1250 ms delay it shows the consent dialog on first launch, and
 * otherwise decides between a web page and MainActivity. Agreeing saves consent, requests camera
 * and storage permissions and continues either way; declining loops back to the consent dialog
 * through a notice. checkWebURL opens AgentWebActivity with a stored URL if one exists; otherwise
 * it asks the presenter for the first switch source. That source's AES-encrypted JSON reply picks
 * the page or MainActivity, and an empty reply or an error falls back to a second source. Every
 * network outcome finishes this activity, and onDestroy drops the pending delayed step.
 */
package com.obtatra.xf.activity

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import cn.jpush.android.api.JPushInterface

import com.obtatra.xf.MainActivity
import com.obtatra.xf.R
import com.obtatra.xf.base.BaseMvpActivity
import com.obtatra.xf.mvp.contract.SplashContract
import com.obtatra.xf.mvp.presenter.SplashPresenter
import com.dalbetra.baselib.entity.DialogType
import com.dalbetra.baselib.entity.SDResult
import com.dalbetra.baselib.entity.WebURLCXX
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.util.AESUtil
import com.dalbetra.baselib.util.JsonUtils
import com.dalbetra.baselib.util.MyUtil
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.view.FirstDialog
import com.dalbetra.baselib.view.MyDialog
import com.tbruyelle.rxpermissions2.RxPermissions

class SplashActivity : BaseMvpActivity<SplashPresenter>(), SplashContract.View {

    override fun getLayoutID(): Int {
        return R.layout.activity_splash
    }

    override fun createPresenter(): SplashPresenter {
        return SplashPresenter()
    }

    override fun initView() {
        initJPush()
        setTransparencyBar()
        runApp()
    }

    private val mHandler = Handler(Looper.getMainLooper())

    private fun runApp() {
        // The delayed step runs on the main looper, and onDestroy removes it if the activity
        // closes within 1250 ms.
        mHandler.postDelayed({
            // This is true only until the user agrees, because onAgree stores false.
            if (SpUtils.getFirst(this))
                showFirstDialog()
            else
                checkWebURL()
        }, 1250)
    }

    private fun showFirstDialog() {
        val dialog = FirstDialog(this)
        dialog.setOnDialogListener(object : FirstDialog.OnDialogListener {
            override fun onNotAgree() {
                // Declining shows a notice whose button reopens this dialog, so the flow only
                // moves on after the user agrees.
                showDialog()
            }

            override fun onAgree() {
                // The flag is saved before the permission request, so a restart after agreeing
                // skips this dialog.
                SpUtils.saveIsFirst(false, this@SplashActivity)
                MyUtil.saveFirstLanguageDef(this@SplashActivity)
                initPermission()
            }

            override fun onUserAgreement() {
                // These two callbacks only open PrivacyActivity and do not move the startup flow
                // forward.
                PrivacyActivity.startActivity(
                    this@SplashActivity,
                    PrivacyActivity.TYPE_AGREEMENT
                )
            }

            override fun onPrivacy() {
                PrivacyActivity.startActivity(
                    this@SplashActivity,
                    PrivacyActivity.TYPE_PRIVACY
                )
            }
        })
        dialog.show()
    }

    private fun initPermission() {
        // Continues whether or not the permissions were granted
        RxPermissions(this).request(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .subscribe {
                checkWebURL()
            }
    }

    private fun showDialog() {
        val dialog = MyDialog(
            this,
            "您需要同意" + resources.getString(R.string.app_name) + "《用户协议》与《隐私政策》，才可以使用相关服务",
            DialogType.ONLY_BTN_DIALOG
        )
        dialog.setDialogListener(object : MyDialog.OnDialogListener {
            override fun onSure(msg: String) {
                showFirstDialog()
            }

        })
        dialog.show()
    }

    override fun setSwitchFirst(data: String) {
        // An empty reply goes to the second source, the same as onFirstError does.
        if (data.isEmpty()) {
            mPresenter.getSwitchSecond()
            return
        }
        val result: SDResult = JsonUtils.getJson(
            AESUtil.decrypt(data),
            SDResult::class.java
        )

        // Status 1 stores the URL and dPool and opens the page, and any other status opens
        // MainActivity. A stored URL makes checkWebURL skip both requests on later launches.
        when (result.status) {
            1 -> {
                SpUtils.saveURL(this, result.url)
                SpUtils.savePool(this, result.dPool)
                val bundle = Bundle()
                bundle.putString("url", result.url)
                gotoActivity(AgentWebActivity::class.java, bundle)
            }
            else -> {
                gotoActivity(MainActivity::class.java)
            }
        }
        finish()
    }

    override fun onFirstError(e: ExceptBean) {
        mPresenter.getSwitchSecond()
    }

    override fun setSwitchSecond(data: WebURLCXX) {
        // Only code 200 with status 1 opens the page. This path stores the URL but no pool, and
        // every other reply opens MainActivity.
        if (data.code == 200) {
            when (data.data.status) {
                1 -> {
                    SpUtils.saveURL(this, data.data.url)
                    val bundle = Bundle()
                    bundle.putString("url", data.data.url)
                    gotoActivity(AgentWebActivity::class.java, bundle)
                }
                else -> {
                    gotoActivity(MainActivity::class.java)
                }
            }
        } else {
            gotoActivity(MainActivity::class.java)
        }
        finish()
    }

    /**
     * When the second source also fails, the app falls back to MainActivity.
     */
    override fun onSecondError(e: ExceptBean) {
        gotoActivity(MainActivity::class.java)
        finish()
    }

    private fun checkWebURL() {
        // An empty or missing stored URL starts the network check; otherwise no request is made
        // and the stored page opens directly.
        if (TextUtils.isEmpty(SpUtils.getURL(this))) {
            mPresenter.getSwitchFirst()
        } else {
            val bundle = Bundle()
            bundle.putString("url", SpUtils.getURL(this))
            gotoActivity(AgentWebActivity::class.java, bundle)
            finish()
        }
    }

    override fun onError(e: ExceptBean) {

    }

    /**
     * Drop the pending splash step so it never runs on a closed activity.
     */
    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initJPush() {
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
    }

}
