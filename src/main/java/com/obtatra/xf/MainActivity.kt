/*
 * Hosts four tab fragments in one container and switches between them by hiding every fragment
 * already created, then showing or creating the chosen one, all in a single transaction. Both the
 * bottom radio group and EventBus MessageEvent posts route to showFragment, which also sets the
 * status bar color for the tab. The activity registers with EventBus in initView and unregisters
 * in onDestroy, so events reach it only between those two calls. Leaving the app needs two back
 * presses within two seconds.
 */
package com.obtatra.xf

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.FragmentTransaction

import com.obtatra.xf.base.BaseActivity
import com.obtatra.xf.fragment.CommunityFragment
import com.obtatra.xf.fragment.HomeFragment
import com.obtatra.xf.fragment.MineFragment
import com.obtatra.xf.fragment.SettingFragment
import com.dalbetra.baselib.entity.MessageEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {

    /**
     * Each fragment stays null until its tab is first shown, and it is then reused so that it
     * keeps its state.
     */
    private var homeFragment: HomeFragment? = null
    private var communityFragment: CommunityFragment? = null
    private var settingFragment: SettingFragment? = null
    private var mineFragment: MineFragment? = null
    /**
     * Time in milliseconds of the back press that last showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private var lastTime: Long = 0

    override fun getLayoutID(): Int {
        return R.layout.activity_main
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Instance state is not saved
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        //默认选中首页
        showFragment(0)
        val tabRadioGroup = findViewById<RadioGroup>(R.id.rg_tab)
        // Maps each radio button to a tab index: rb_home is 0, rb_find is 1, rb_setting is 2 and
        // rb_mine is 3.
        tabRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_home -> {
                    showFragment(0)
                }
                R.id.rb_find -> {
                    showFragment(1)
                }
                R.id.rb_setting -> {
                    showFragment(2)
                }
                R.id.rb_mine -> {
                    showFragment(3)
                }
            }
        }
    }

    /**
     * Index values other than 0 to 3 match no branch, so the transaction only hides fragments and
     * the container shows nothing.
     */
    private fun showFragment(pos: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragment(transaction)
        when (pos) {
            0 -> {
                setStatusBarColor(R.color.theme)
                setBarTextColorIsDark(true)
                // The fragment is created and added to fl_info only on first use; after that it
                // was only hidden, so showing it again restores its existing view.
                if (homeFragment == null || transaction.show(homeFragment!!) == null) {
                    homeFragment = HomeFragment()
                    transaction.add(R.id.fl_info, homeFragment!!)
                }
            }
            1 -> {
                setStatusBarColor(R.color.theme)
                setBarTextColorIsDark(true)
                if (communityFragment == null || transaction.show(communityFragment!!) == null) {
                    communityFragment = CommunityFragment()
                    transaction.add(R.id.fl_info, communityFragment!!)
                }
            }
            2 -> {
                // The settings tab is the only tab that uses a white status bar; the other three
                // use the theme color.
                setStatusBarColor(R.color.white)
                setBarTextColorIsDark(true)
                if (settingFragment == null || transaction.show(settingFragment!!) == null) {
                    settingFragment = SettingFragment()
                    transaction.add(R.id.fl_info, settingFragment!!)
                }
            }
            3 -> {
                setStatusBarColor(R.color.theme)
                setBarTextColorIsDark(true)
                if (mineFragment == null || transaction.show(mineFragment!!) == null) {
                    mineFragment = MineFragment()
                    transaction.add(R.id.fl_info, mineFragment!!)
                }
            }
        }
        transaction.commit()
    }

    /**
     * A fragment that is still null was never added, so it is skipped rather than hidden.
     */
    private fun hideAllFragment(transaction: FragmentTransaction) {
        if (homeFragment != null)
            transaction.hide(homeFragment!!)
        if (settingFragment != null)
            transaction.hide(settingFragment!!)
        if (communityFragment != null)
            transaction.hide(communityFragment!!)
        if (mineFragment != null)
            transaction.hide(mineFragment!!)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        val time = System.currentTimeMillis()
        // For example, a press at 10000 ms with lastTime 0 shows the toast. A second press at
        // 11500 ms differs by 1500, so it exits. A press at 12500 ms instead would show the toast
        // again.
        if (time - lastTime > 2000) {
            showToast("再按一次退出程序")
            lastTime = time
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Runs on the main thread because it changes fragments and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        showFragment(event.id)
        // Checking rb_find fires the group's listener, if it was not already checked, and that
        // listener calls showFragment(1) in a second transaction after this one.
        if (event.id == 2) {
            val communityButton = findViewById<RadioButton>(R.id.rb_find)
            communityButton.isChecked = true
        }
    }

}
