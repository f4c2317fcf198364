/*
 * Shows the user agreement or the privacy policy from bundled HTML assets in a WebView, titled
 * with the same string that picks the page. Callers go through the companion startActivity, which
 * puts one of the two type constants into the intent. initView reads that value back, sets the
 * title, and then configures the WebView. A Chrome client drives the progress bar, and a view
 * client swaps the page for placeholder text when loading fails.
 */
package com.obtatra.xf.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.obtatra.xf.R
import com.obtatra.xf.base.BaseActivity

class PrivacyActivity : BaseActivity(){

    private lateinit var type: String

    override fun getLayoutID(): Int {
        return R.layout.activity_privacy
    }

    override fun initView() {
        setStatusBarColor(R.color.theme)
        val bundle = intent.extras
        if (bundle != null) {
            // The string template turns a missing value into the text "null", which matches
            // neither constant, so the agreement page is loaded.
            type = "${bundle.getString(KEY_TYPE)}"
            findViewById<TextView>(R.id.tv_title_head).text = type
        }
        findViewById<ImageView>(R.id.iv_back_head).setOnClickListener {
            finish()
        }
        setWebViewSettings()
    }

    private fun setWebViewSettings() {
        findViewById<WebView>(R.id.web_view).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (findViewById<ProgressBar>(R.id.progressbar) != null){
                    // At 100 the bar is hidden; any other value shows the bar and sets it, so 40
                    // shows a bar at 40.
                    if (newProgress == 100){
                        findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                    }else{
                        findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.progressbar).progress = newProgress
                    }
                }
                super.onProgressChanged(view, newProgress)
            }
        }
        findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient(){
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // On failure the WebView is hidden and the tv_null placeholder is shown in its
                // place, along with a toast.
                showToast("网络不给力，加载失败")
                findViewById<WebView>(R.id.web_view).visibility = View.GONE
                findViewById<TextView>(R.id.tv_null).visibility = View.VISIBLE
            }
        }
        // Only TYPE_PRIVACY selects privacy.html; every other value falls through to
        // agreement.html.
        if (type == TYPE_PRIVACY){
            findViewById<WebView>(R.id.web_view).loadUrl("file:///android_asset/privacy.html")
        }else{
            findViewById<WebView>(R.id.web_view).loadUrl("file:///android_asset/agreement.html")
        }
    }

    companion object {
        /**
         * These display strings double as the page selector compared in setWebViewSettings.
         */
        const val TYPE_PRIVACY = "隐私政策"
        const val TYPE_AGREEMENT = "用户协议"

        /**
         * Private, so the intent extra is set only through startActivity.
         */
        private const val KEY_TYPE = "type"

        fun startActivity(context: Context, type: String) {
            val intent = Intent(context, PrivacyActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            context.startActivity(intent)
        }
    }

}
