/*
 * Shows the detail of one wind-storm entry handed over in the launching intent's extras. initView
 * reads the serialized WindStormBean, sets a fixed header title and fills the title, content text
 * and picture from that bean. It also makes the back arrow close the screen, and getLayoutID
 * supplies the layout resource.
 */
package com.obtatra.xf.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obtatra.xf.R
import com.obtatra.xf.base.BaseActivity
import com.dalbetra.baselib.entity.WindStormBean
import com.dalbetra.baselib.util.GlideUtils

class WindDetailActivity : BaseActivity() {

    private var windStormBean: WindStormBean? = null

    override fun initView() {
        setStatusBarColor(R.color.theme)

        val bundle = intent.extras
        this.windStormBean = bundle?.getSerializable("wind") as WindStormBean

        findViewById<TextView>(R.id.tv_title_head).text = "详情"

        // The content block is shown and the empty-state text hidden only when a bean is present;
        // otherwise both views keep the visibility set in the layout file.
        if (windStormBean != null) {
            findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_null).visibility = View.GONE
            findViewById<TextView>(R.id.tv_content).text = windStormBean?.content
            findViewById<TextView>(R.id.tv_title).text = windStormBean?.title
            GlideUtils.intoNoPlaceholder(this, windStormBean?.picture, findViewById<ImageView>(R.id.iv_pic))
        }

        findViewById<ImageView>(R.id.iv_back_head).setOnClickListener { finish() }
    }

    override fun getLayoutID(): Int = R.layout.activity_wind_detail

}
