/*
 * Gives fragments a fixed lifecycle order and shared helpers. The host activity is kept on attach,
 * and the layout is inflated without attaching it to the container. Once the view exists, the
 * presenter hook, view setup and data loading run in turn, and the presenter teardown hook runs
 * when the fragment is destroyed. The helpers read the stored login state and user, hold one
 * loading dialog at a time, and start other screens, offering login first when a screen requires
 * it.
 */
package com.obtatra.xf.base

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.obtatra.xf.activity.LoginActivity
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.view.MyDialog

/**
 * onViewCreated runs initPresenter, initView and initData in that order; removePresenter runs in
 * onDestroy.
 */
abstract class BaseFragment : Fragment() {

    // The host activity, kept from onAttach.
    lateinit var mActivity: Activity
        /**
         * Only this class sets it; because it is lateinit, reading it before onAttach throws.
         */
        private set

    private var loadingDialog: ProgressDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host context is not an Activity.
        mActivity = context as Activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is set up first so that initView and initData can use it.
        initPresenter()
        initView()
        initData()
    }

    override fun onDestroy() {
        removePresenter()
        super.onDestroy()
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    open fun initPresenter() {}

    open fun removePresenter() {}

    // The stored user's id, 0 when none is stored
    val userId: Int
        get() = SpUtils.getUserInfo(mActivity)?.id ?: 0

    /**
     * Reads the stored login flag through the host activity on every call, so the result is never
     * cached.
     */
    fun isLogin(): Boolean = SpUtils.getLoginState(mActivity)

    fun showLoginDialog() {
        val dialog = MyDialog(mActivity, "您还未登录，是否前往登录")
        dialog.setDialogListener(object : MyDialog.OnDialogListener {
            override fun onSure(msg: String?) {
                // Confirming opens the login screen only; the screen that asked for login is not
                // opened afterwards.
                gotoActivity(LoginActivity::class.java)
            }
        })
        dialog.show()
    }

    fun showToast(msg: String) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show()
    }

    fun showLoading(msg: String) {
        // Dismisses any dialog already showing, so only one is ever held.
        hideLoading()
        loadingDialog = ProgressDialog.show(mActivity, null, msg)
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * With needLogin and no stored login, the login dialog is shown instead.
     */
    fun gotoActivity(cls: Class<*>, bundle: Bundle? = null, needLogin: Boolean = false) {
        // Example: gotoActivity(X::class.java, needLogin = true) while logged out shows the dialog
        // and returns without starting X; with needLogin false the login state is not read at all.
        if (needLogin && !isLogin()) {
            showLoginDialog()
            return
        }
        val intent = Intent(mActivity, cls)
        // A null bundle adds no extras to the intent.
        if (bundle != null) intent.putExtras(bundle)
        startActivity(intent)
    }
}
