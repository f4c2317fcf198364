/*
 * Gives activities a fixed setup order and shared helpers for the status bar, toasts, one loading
 * dialog and starting other screens. Subclasses name their layout and set up their views; loading
 * data is optional and runs once the views exist.
 */
package com.obtatra.xf.base

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

/**
 * onCreate sets the layout from getLayoutID, then runs initView and initData in that order.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Set by showLoading and cleared by hideLoading, so a second showLoading never leaves an
     * earlier dialog on screen.
     */
    private var loadingDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initView so that subclasses can look up their views there.
        setContentView(getLayoutID())
        initView()
        initData()
    }

    abstract fun getLayoutID(): Int

    abstract fun initView()

    open fun initData() {}

    fun setStatusBarColor(colorRes: Int) {
        window.statusBarColor = ContextCompat.getColor(this, colorRes)
    }

    fun setBarTextColorIsDark(isDark: Boolean) {
        val flags = window.decorView.systemUiVisibility
        // Dark text sets the light-status-bar bit; light text clears only that bit with and/inv,
        // so the other system UI flags are kept.
        window.decorView.systemUiVisibility = if (isDark) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    // 内容延伸到透明的状态栏下
    fun setTransparencyBar() {
        // Assigns the flags rather than ORing them in, so any flag set earlier, such as the
        // dark-text bit from setBarTextColorIsDark, is dropped; set the text color after calling
        // this.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun showLoading(msg: String) {
        hideLoading()
        loadingDialog = ProgressDialog.show(this, null, msg)
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun gotoActivity(cls: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(this, cls)
        if (bundle != null) intent.putExtras(bundle)
        startActivity(intent)
    }
}
