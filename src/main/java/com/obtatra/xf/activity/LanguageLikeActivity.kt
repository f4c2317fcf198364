/*
 * Shows two tabs in a ViewPager, translation history and my backups, each backed by its own
 * fragment. The tab titles come from tabName, matched by index to the fragment list.
 */
package com.obtatra.xf.activity

import androidx.fragment.app.Fragment

import com.obtatra.xf.R
import com.obtatra.xf.base.BaseActivity
import com.obtatra.xf.fragment.language.LanguageHistoryFragment
import com.obtatra.xf.fragment.language.LanguageLikeFragment
import com.dalbetra.baselib.adapter.MyFragmentAdapter
import kotlinx.android.synthetic.main.activity_language_like.*

/**
 * @Desc: 翻译页 - 备份翻译记录界面
 */
class LanguageLikeActivity : BaseActivity() {
    /**
     * 界面初始化
     */
    override fun initView() {
        setStatusBarColor(R.color.theme)
        tv_title_head.text = "添加备份"
        iv_back_head.setOnClickListener { finish() }
        val tabName = arrayOf("翻译记录", "我的备份")
        val languageHistoryFragment: Fragment = LanguageHistoryFragment()
        val languageLikeFragment: Fragment = LanguageLikeFragment()
        // The order here sets the tab order, and it must match the order of the names in tabName.
        val list = mutableListOf<Fragment>()
        list.add(languageHistoryFragment)
        list.add(languageLikeFragment)
        val adapter = MyFragmentAdapter(supportFragmentManager, list)
        viewpager.adapter = adapter
        // The tab titles are set after this call, because it builds the tabs from the adapter and
        // would replace any text set before it.
        tab_layout.setupWithViewPager(viewpager)
        // The range 0..1 matches the two fragments and the two names.
        for (i in 0..1) {
            tab_layout.getTabAt(i)?.text = tabName[i]
        }
    }

    /**
     * 加载布局文件
     */
    override fun getLayoutID(): Int {
        return R.layout.activity_language_like
    }
}
