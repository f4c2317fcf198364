/*
 * Shows one news-flash item passed in under the "flash" extra as a serialized LivesBean. Its
 * content fills both the title and content views, and its created_at is formatted as a time.
 */
package com.obtatra.xf.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obtatra.xf.R
import com.obtatra.xf.base.BaseActivity
import com.dalbetra.baselib.entity.NewsFlash
import com.dalbetra.baselib.util.DateFormatUtils

class FlashDetailActivity : BaseActivity() {

    private var flashBean:NewsFlash.ListBean.LivesBean?=null
    override fun initView() {
        setStatusBarColor(R.color.theme)
        // Reads the item stored under the extra key "flash".
        flashBean = intent.extras?.getSerializable("flash") as NewsFlash.ListBean.LivesBean
        findViewById<TextView>(R.id.tv_title_head).text = "详情"


        // Only when an item was read is the content block made visible and the tv_null placeholder
        // hidden.
        if (flashBean != null) {
            findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_null).visibility = View.GONE
            findViewById<TextView>(R.id.tv_content).text = flashBean?.content
            findViewById<TextView>(R.id.tv_title).text = flashBean?.content

            // created_at is treated as seconds and multiplied by 1000 for long2Str's milliseconds;
            // for example, 60 becomes 60000.
            findViewById<TextView>(R.id.tv_time).text = DateFormatUtils.long2Str(flashBean!!.created_at*1000,true)
        }

        findViewById<ImageView>(R.id.iv_back_head).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_flash_detail
    }
}
