/*
 * Community tab page holding a two-page pager, recommend then follow, kept in sync with a radio
 * group in both directions: swiping checks the matching button, and checking a button switches the
 * page.
 */
package com.obtatra.xf.fragment

import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.obtatra.xf.R
import com.obtatra.xf.base.BaseFragment
import com.obtatra.xf.fragment.community.FollowFragment
import com.obtatra.xf.fragment.community.RecommendFragment
import com.dalbetra.baselib.adapter.MyFragmentAdapter

import java.util.ArrayList

class CommunityFragment : BaseFragment() {
    override fun initData() {}

    override fun initView() {
        // List order sets the page index: 0 is recommend and 1 is follow, matching the checks
        // below.
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(RecommendFragment())
        fragmentList.add(FollowFragment())
        val pageAdapter = MyFragmentAdapter(childFragmentManager, fragmentList)
        // The !! throws if initView runs before the fragment's view exists.
        view!!.findViewById<ViewPager>(R.id.viewpager).adapter = pageAdapter
        view!!.findViewById<ViewPager>(R.id.viewpager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Any position other than 0 checks follow, for example position 1.
                    if (position == 0) {
                        view!!.findViewById<RadioButton>(R.id.rb_recommend).isChecked = true
                    } else {
                        view!!.findViewById<RadioButton>(R.id.rb_follow).isChecked = true
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        // Setting currentItem can fire onPageSelected, which checks the button that is already
        // checked, so the two listeners do not loop.
        view!!.findViewById<RadioGroup>(R.id.rg_tab).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Ids other than the two buttons leave the page unchanged.
                when (checkedId) {
                    R.id.rb_follow -> view!!.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
                    R.id.rb_recommend -> view!!.findViewById<ViewPager>(R.id.viewpager).currentItem = 0
                }
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_community
    }

}
