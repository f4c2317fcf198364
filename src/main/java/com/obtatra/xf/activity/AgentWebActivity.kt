/*
 * Opens the "url" extra in an AgentWeb view placed inside R.id.web_view, with the default progress
 * indicator. Key presses go to the web view first, so back navigates the page history. When the
 * page cannot go back, exiting needs two presses within two seconds. The pause, resume and destroy
 * callbacks are passed to the web view before the activity's own handling.
 */
package com.obtatra.xf.activity

import android.view.KeyEvent
import android.widget.LinearLayout

import com.obtatra.xf.R
import com.obtatra.xf.base.BaseActivity
import com.just.agentweb.AgentWeb

class AgentWebActivity : BaseActivity() {

    /**
     * Assigned only when the intent carries extras, and read by every key and lifecycle override.
     */
    private lateinit var agentWeb: AgentWeb
    private var lastTime: Long = 0

    override fun getLayoutID(): Int {
        return R.layout.activity_agent_web
    }

    override fun initView() {
        setBarTextColorIsDark(true)
        val bundle = intent.extras
        if (bundle != null) {
            val url = bundle.getString("url")

            agentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(findViewById(R.id.web_view), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
                .useDefaultIndicator()//使用默认进度条
                .createAgentWeb()
                .ready()
                .go(url)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Gives AgentWeb the first chance at the key so that back moves through page history
        // before the exit logic runs.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true
        }
        // Only the down event of back is handled here; other keys and actions go to the default
        // handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            // The first press stores the time and shows a toast. A press within 2000 ms of it
            // finishes the activity. Both paths return true, so the key is consumed.
            if (System.currentTimeMillis() - lastTime > 2000) {
                showToast("再按一次退出")
                lastTime = System.currentTimeMillis()
            } else {
                finish()
            }
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }


    override fun onPause() {
        agentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        agentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }
}
