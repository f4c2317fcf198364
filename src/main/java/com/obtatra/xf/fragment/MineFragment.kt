/*
 * Shows the signed-in user's profile summary and sends taps on its rows to other screens, using
 * the user info stored through SpUtils as the source of what is displayed. On each resume it asks
 * MinePresenter for fresh user info when logged in and draws the cached copy at once. The
 * presenter answers later through setUserInfo, which stores the new copy and redraws. Signing out
 * only clears local state, while deregistration goes through the presenter and ends in setLogout
 * or onError, which both close the loading indicator opened before the request.
 */
package com.obtatra.xf.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.obtatra.xf.R
import com.obtatra.xf.activity.AboutActivity
import com.obtatra.xf.activity.DynamicActivity
import com.obtatra.xf.activity.EditActivity
import com.obtatra.xf.activity.FeedbackActivity
import com.obtatra.xf.activity.FollowActivity
import com.obtatra.xf.activity.LoginActivity
import com.obtatra.xf.activity.PrivacyActivity
import com.obtatra.xf.activity.ResetPasswordActivity
import com.obtatra.xf.base.BaseMvpFragment
import com.obtatra.xf.mvp.contract.MineContract
import com.obtatra.xf.mvp.presenter.MinePresenter
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.util.GlideUtils
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.view.MyDialog
import com.dalbetra.baselib.view.SwitchDialog

import de.hdodenhof.circleimageview.CircleImageView

class MineFragment: BaseMvpFragment<MinePresenter>(), MineContract.View {

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initData() {

    }

    /**
     * Wires every tap target once per view. The handlers read login state and stored user info at
     * tap time, so they follow later sign-ins and sign-outs without being rewired.
     */
    override fun initView() {

        requireView().findViewById<CircleImageView>(R.id.iv_head).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The avatar is also the entry point to login: it opens profile editing when
                // logged in and the login screen otherwise.
                if (isLogin()) {
                    gotoActivity(EditActivity::class.java)
                } else {
                    gotoActivity(LoginActivity::class.java)
                }
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_talk).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                // Passes the stored user object under the key "user" as a Serializable, reading it
                // at the moment of the tap.
                bundle.putSerializable("user", SpUtils.getUserInfo(mActivity))
                gotoActivity(DynamicActivity::class.java, bundle, true)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_fans).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                // The same FollowActivity is opened from both rows, and the integer under "type"
                // is the only thing that tells the fans row (2) from the follows row (1).
                bundle.putInt("type", 2)
                gotoActivity(FollowActivity::class.java, bundle, true)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_follow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putInt("type", 1)
                gotoActivity(FollowActivity::class.java, bundle, true)
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rl_about).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                gotoActivity(AboutActivity::class.java)
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rl_feedback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                gotoActivity(FeedbackActivity::class.java, null, true)
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rl_edit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                gotoActivity(EditActivity::class.java, null, true)
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rl_exit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Logged-out users get the login prompt instead of a confirmation. showExitDialog
                // repeats the check, so it does nothing if it is called directly while logged out.
                if (!isLogin()) {
                    showLoginDialog()
                    return
                }
                showExitDialog()
            }
        })

        requireView().findViewById<ImageView>(R.id.iv_logout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isLogin()) {
                    showLoginDialog()
                    return
                }
                showLogoutDialog()
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rl_agreement).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Agreement and privacy share one activity and are told apart only by the type
                // constant passed to its starter.
                PrivacyActivity.startActivity(mActivity, PrivacyActivity.TYPE_AGREEMENT)
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rl_privacy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PrivacyActivity.startActivity(mActivity, PrivacyActivity.TYPE_PRIVACY)
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rl_reset).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                gotoActivity(ResetPasswordActivity::class.java, null, true)
            }
        })
    }

    /**
     * Redraws from cached data right away, so the header shows the stored user while the request
     * is in flight. The presenter's reply then triggers a second redraw through setUserInfo, and
     * the request uses the id of the stored user.
     */
    override fun onResume() {
        super.onResume()
        if (isLogin()) {
            mPresenter.getUserInfo(SpUtils.getUserInfo(mActivity).id)
        }
        updateView()
    }

    override fun createPresenter(): MinePresenter {
        return MinePresenter()
    }

    /**
     * When logged in, fills the header from the stored user and turns the three counters into text
     * with toString. When logged out, it resets the avatar to the placeholder image, shows the
     * login prompt as the nickname and writes "0" to every counter, so no earlier account's
     * numbers remain.
     */
    private fun updateView() {
        if (isLogin()) {
            val user = SpUtils.getUserInfo(mActivity)
            GlideUtils.intoHead(mActivity, user.head, requireView().findViewById<CircleImageView>(R.id.iv_head))
            requireView().findViewById<TextView>(R.id.tv_nick_name).text = user.nickName
            requireView().findViewById<TextView>(R.id.tv_follow_count).text = user.followCount.toString()
            requireView().findViewById<TextView>(R.id.tv_fans_count).text = user.fansCount.toString()
            requireView().findViewById<TextView>(R.id.tv_talk_count).text = user.talkCount.toString()
        } else {
            requireView().findViewById<CircleImageView>(R.id.iv_head).setImageResource(R.mipmap.ic_head_null)
            requireView().findViewById<TextView>(R.id.tv_nick_name).text = "点击登录"
            requireView().findViewById<TextView>(R.id.tv_follow_count).text = "0"
            requireView().findViewById<TextView>(R.id.tv_fans_count).text = "0"
            requireView().findViewById<TextView>(R.id.tv_talk_count).text = "0"
        }
    }

    private fun showSwitchDialog() {
        val dialog = SwitchDialog(mActivity)
        dialog.addOnSwitchListener(object : SwitchDialog.OnSwitchChange {
            override fun onSwitch(user: User?) {
                mPresenter.getUserInfo(SpUtils.getUserInfo(mActivity).id)
                dialog.dismiss()
                showLoading("切换账号中")
                // keep the loading indicator up for a second before confirming
                Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                    override fun run() {
                        hideLoading()
                        showToast("切换成功")
                    }
                }, 1000)
            }

            override fun onLogin() {
                gotoActivity(LoginActivity::class.java)
            }
        })
        dialog.show()
    }

    /**
     * After confirmation, exit sets the login flag to false, sets the stored user to null and
     * redraws the header in its logged-out form, with no server call.
     */
    private fun showExitDialog() {
        if (!isLogin()) return
        val dialog = MyDialog(mActivity, "是否退出登录")
        dialog.setDialogListener(object : MyDialog.OnDialogListener {
            override fun onSure(msg: String?) {
                SpUtils.saveLoginState(false, mActivity)
                SpUtils.saveUserInfo(mActivity, null)
                showToast("退出成功")
                updateView()
            }
        })
        dialog.show()
    }

    /**
     * Deregistration asks the server through the presenter. The loading indicator shown on confirm
     * is closed by setLogout on a reply or by onError on failure.
     */
    private fun showLogoutDialog() {
        if (!isLogin()) return
        val dialog = MyDialog(mActivity, "是否注销账号")
        dialog.setDialogListener(object : MyDialog.OnDialogListener {
            override fun onSure(msg: String?) {
                showLoading("")
                mPresenter.getLogout(userId)
            }
        })
        dialog.show()
    }

    /**
     * Only a successful reply replaces the stored user info and the saved account with the
     * returned user. A failed reply leaves the cached copy on screen.
     */
    override fun setUserInfo(data: BaseBean<User>) {
        if (data.isSuccess) {
            SpUtils.saveUserInfo(mActivity, data.data)
            SpUtils.saveAccount(mActivity, data.data)
            updateView()
        }
    }

    override fun setLogout(data: BaseBean<*>) {
        hideLoading()
        // A refused deregistration keeps the login and shows the server's message.
        if (!data.isSuccess) {
            showToast(data.msg)
            return
        }
        // Once the server has accepted, this follows the exit path: it clears the login flag and
        // the stored user, then redraws the header.
        SpUtils.saveLoginState(false, mActivity)
        SpUtils.saveUserInfo(mActivity, null)
        showToast("注销成功")
        updateView()
    }

    /**
     * Errors from either request only close the loading indicator. The header keeps its last drawn
     * state, and no message is shown.
     */
    override fun onError(e: ExceptBean) {
        hideLoading()
    }
}
