/*
 * Holds three icon buttons that each open their own screen: language preference, history and
 * language settings. It has no presenter and loads no data, so initView only attaches click
 * handlers.
 */
package com.obtatra.xf.fragment

import android.view.View
import android.widget.ImageView

import com.obtatra.xf.R
import com.obtatra.xf.activity.HistoryActivity
import com.obtatra.xf.activity.LanguageLikeActivity
import com.obtatra.xf.activity.LanguageSetActivity
import com.obtatra.xf.base.BaseFragment

class SettingFragment: BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun initData() {

    }

    override fun initView() {
        // All three handlers pass a null bundle and true as the third argument. They differ only
        // in the activity they open.
        requireView().findViewById<ImageView>(R.id.iv_like).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                gotoActivity(LanguageLikeActivity::class.java, null, true)
            }
        })

        requireView().findViewById<ImageView>(R.id.iv_history).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                gotoActivity(HistoryActivity::class.java, null, true)
            }
        })

        requireView().findViewById<ImageView>(R.id.iv_language_set).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                gotoActivity(LanguageSetActivity::class.java, null, true)
            }
        })
    }
}
