/*
 * Shows a seven-cell weekly sign-in grid, Monday to Sunday, and lets the user sign in through
 * SignPresenter. initData reads the user id from SpUtils, asks the presenter whether today is
 * signed and for the sign history, then fills the grid. setSignList marks each cell whose weekday
 * matches a record from the current week. isSign, set by setIsSign and setSignNow, decides whether
 * the button sends a sign-in request or only shows a toast. The loading shown in initView is
 * hidden by setSignList or onError.
 */
package com.obtatra.xf.activity

import androidx.recyclerview.widget.GridLayoutManager

import com.obtatra.xf.R
import com.obtatra.xf.adapter.SignAdapter
import com.obtatra.xf.base.BaseMvpActivity
import com.obtatra.xf.mvp.contract.SignContract
import com.obtatra.xf.mvp.presenter.SignPresenter
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.Sign
import com.dalbetra.baselib.entity.SignDay
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.util.DateFormatUtils
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.view.SignDialog

import kotlinx.android.synthetic.main.activity_sign.*

import java.util.ArrayList
import java.util.Date

class SignInActivity : BaseMvpActivity<SignPresenter>(), SignContract.View {
    private var day = 0
    /**
     * This stays false until setIsSign or a successful setSignNow sets it. While it is false, each
     * tap sends a new sign-in request.
     */
    private var isSign = false
    /**
     * This is 0 until initData loads the stored user info.
     */
    private var userId = 0
    override fun createPresenter(): SignPresenter = SignPresenter()

    override fun getLayoutID(): Int {
        return R.layout.activity_sign
    }

    override fun initView() {
        setTransparencyBar()

        iv_back.setOnClickListener {
            finish()
        }

        tv_sign.setOnClickListener {
            if (!isSign) {
                mPresenter.getSignNow(userId)
            } else {
                showToast("今日已签到")
            }

        }

        showLoading("")
    }

    override fun initData() {
        userId = SpUtils.getUserInfo(this).id
        // setSignList matches records against signDays, which this method fills right after
        // sending these requests.
        mPresenter.getIsSign(userId)
        mPresenter.getSignList(userId)
        // Marking compares these labels with the strings returned by
        // DateFormatUtils.getWeekOfDate, so they must match them exactly. Their order gives each
        // cell's column in the single row of seven.
        signDays.add(SignDay("星期一", false))
        signDays.add(SignDay("星期二", false))
        signDays.add(SignDay("星期三", false))
        signDays.add(SignDay("星期四", false))
        signDays.add(SignDay("星期五", false))
        signDays.add(SignDay("星期六", false))
        signDays.add(SignDay("星期日", false))
        rv_sign.adapter = adapter
        rv_sign.layoutManager = GridLayoutManager(this, 7)
        adapter.setList(signDays)
    }

    private val adapter = SignAdapter()
    private val signDays = ArrayList<SignDay>()

    override fun onError(e: ExceptBean) {
        hideLoading()
        showToast("网络出错，请稍后再试")
    }

    override fun setIsSign(data: BaseBean<*>) {
        // Any msg other than this exact text counts as signed, so only that exact reply resets the
        // button.
        if (data.msg != "今日未签到") {
            isSign = true
            tv_sign.text = "已签到"
            tv_sign.setBackgroundResource(R.mipmap.bg_sign_true)
        } else {
            isSign = false
            tv_sign.text = "签到"
            tv_sign.setBackgroundResource(R.mipmap.bg_sign_false)
        }
    }

    override fun setSignNow(data: BaseBean<*>) {
        // On success, today's cell is marked locally at once, and then the list is fetched again.
        // setSignList re-marks the cells from server data and hides the loading indicator.
        if (data.isSuccess) {
            showSignDialog()
            signDays.forEach {
                if (it.day == DateFormatUtils.getWeekOfDate(Date())) {
                    it.sign = true
                }
            }
            adapter.notifyDataSetChanged()
            mPresenter.getSignList(userId)
            isSign = true
            tv_sign.text = "已签到"
            tv_sign.setBackgroundResource(R.mipmap.bg_sign_true)
        } else {
            // A failed sign-in leaves isSign unchanged, so the user can tap again.
            showToast(data.msg)
        }
    }

    private fun showSignDialog() {
        val dialog = SignDialog(this)
        dialog.show()
    }

    /**
     * Cells are only ever set to signed and never cleared, so the local mark from setSignNow
     * survives the refetch. A null or empty list just redraws the grid and hides the loading
     * indicator.
     */
    override fun setSignList(data: BaseBean<List<Sign>>) {
        if (data.data != null) {
            if (data.data.isNotEmpty()) {
                data.data.forEach {
                    // Sign times are in seconds
                    if (DateFormatUtils.isSameWeekWithToday(Date(it.time * 1000))) {
                        // Several records on the same weekday set the same cell again, with no
                        // further effect.
                        val week = DateFormatUtils.getWeekOfDate(Date(it.time * 1000))
                        signDays.forEach { signDay ->
                            if (signDay.day == week) {
                                signDay.sign = true
                            }
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
        hideLoading()
    }
}
