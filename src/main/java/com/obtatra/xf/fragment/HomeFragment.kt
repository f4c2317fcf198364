/*
 * Runs the translation screen: the user picks a source and target language, types text and presses
 * enter, and the fragment sends a signed translation request built from the current languageFrom
 * and languageTo codes. On success it shows the first result segment, binds the two play buttons
 * to that segment's audio paths, and saves the displayed texts as a history row on a pool thread.
 * The language fields are shared state: the swap button, the language dialog and tran all read or
 * replace them, and the labels tv_from and tv_to are updated by hand each time they change.
 */
package com.obtatra.xf.fragment

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obtatra.xf.R
import com.obtatra.xf.activity.SignInActivity
import com.obtatra.xf.base.BaseMvpFragment
import com.obtatra.xf.base.MyApplication
import com.obtatra.xf.entity.LanguageHistory
import com.obtatra.xf.mvp.contract.HomeContract
import com.obtatra.xf.mvp.presenter.HomePresenter
import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.StarrySky
import com.dalbetra.baselib.entity.LanguageBean
import com.dalbetra.baselib.entity.MessageEvent
import com.dalbetra.baselib.entity.Translate
import com.dalbetra.baselib.factory.ThreadPoolExecutorProxyFactory
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil
import com.dalbetra.baselib.util.MyUtil
import com.dalbetra.baselib.view.LanguageDialog
import com.dalbetra.klinechart.request.bean.MTickersBean
import org.greenrobot.eventbus.EventBus

class HomeFragment : BaseMvpFragment<HomePresenter>(), HomeContract.View {

    override fun createPresenter(): HomePresenter = HomePresenter()

    /**
     * Current source and target languages; tran reads only their code values when it builds the
     * request. Defaults: id 1 with code zh as source, id 2 with code en as target.
     */
    private var languageFrom =
        LanguageBean(1, "中文", "zh", true)
    private var languageTo =
        LanguageBean(2, "英语", "en", true)

    override fun getLayoutId() = R.layout.fragment_home

    override fun initView() {
        requireView().findViewById<LinearLayout>(R.id.ll_from).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showLanguage(true, languageFrom)
                }
            }
        )
        requireView().findViewById<LinearLayout>(R.id.ll_to).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showLanguage(false, languageTo)
                }
            }
        )
        // Swaps the two beans through a temporary, then rewrites both labels so the screen matches
        // the fields again.
        requireView().findViewById<ImageView>(R.id.iv_change).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val bean = languageFrom
                    languageFrom = languageTo
                    languageTo = bean
                    requireView().findViewById<TextView>(R.id.tv_from).text = languageFrom.name
                    requireView().findViewById<TextView>(R.id.tv_to).text = languageTo.name
                }
            }
        )
        // Copies whatever tv_from_result holds at click time, which is empty text before the first
        // successful translation.
        requireView().findViewById<ImageView>(R.id.iv_from_copy).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showToast("已复制到剪切板")
                    MyUtil.copyContentToClipboard(
                        requireView().findViewById<TextView>(R.id.tv_from_result).text.toString(),
                        mActivity
                    )
                }
            }
        )
        requireView().findViewById<ImageView>(R.id.iv_to_copy).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showToast("已复制到剪切板")
                    MyUtil.copyContentToClipboard(
                        requireView().findViewById<TextView>(R.id.tv_to_result).text.toString(),
                        mActivity
                    )
                }
            }
        )

        requireView().findViewById<ImageView>(R.id.iv_sign).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    gotoActivity(SignInActivity::class.java, null, true)
                }
            }
        )

        // Only a logged-in user gets the event posted; otherwise the login dialog is shown and
        // nothing is sent.
        requireView().findViewById<ImageView>(R.id.iv_news).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isLogin()) {
                        showLoginDialog()
                        return
                    }
                    EventBus.getDefault().post(MessageEvent(2))
                }
            }
        )
    }

    /**
     * The dialog opens on the current bean. isFrom picks which field and label the chosen bean
     * replaces, so one dialog type serves both sides.
     */
    private fun showLanguage(isFrom: Boolean, item: LanguageBean) {
        LanguageDialog(mActivity, item).apply {
            addOnLanguageListener(
                object : LanguageDialog.OnLanguageChange {
                    override fun onSwitch(bean: LanguageBean) {
                        if (isFrom) {
                            languageFrom = bean
                            requireView().findViewById<TextView>(R.id.tv_from).text = bean.name
                        } else {
                            languageTo = bean
                            requireView().findViewById<TextView>(R.id.tv_to).text = bean.name
                        }
                    }
                }
            )
            show()
        }
    }

    override fun initData() {
        requireView().findViewById<EditText>(R.id.et_content)
            .setOnEditorActionListener(
                object : TextView.OnEditorActionListener {
                    override fun onEditorAction(
                        v: TextView?,
                        actionId: Int,
                        event: KeyEvent?
                    ): Boolean {
                        // The editor action reaches here when actionId is IME_NULL; the keyboard
                        // is hidden first, then tran sends the request.
                        if (actionId == EditorInfo.IME_NULL) {
                            //隐藏键盘
                            val manager =
                                mActivity.getSystemService(
                                    Context.INPUT_METHOD_SERVICE
                                ) as InputMethodManager
                            manager.hideSoftInputFromWindow(
                                mActivity.window.decorView.windowToken,
                                0
                            )

                            tran()
                        }
                        // Returning false does not consume the action, so the EditText's default
                        // handling still runs after tran starts.
                        return false
                    }
                }
            )
    }

    /**
     * 保存历史翻译
     */
    fun saveHistoryLanguage() {
        // The texts are read here, on the calling thread; the insert runs on a pool thread. The row
        // key is the current time in milliseconds, so each save adds a new row unless two saves
        // share the same millisecond. The language columns hold the display names shown in
        // tv_from and tv_to, not the codes.
        val from = requireView().findViewById<TextView>(R.id.tv_from).text.toString()
        val to = requireView().findViewById<TextView>(R.id.tv_to).text.toString()
        val fromResult = requireView().findViewById<TextView>(R.id.tv_from_result).text.toString()
        val toResult = requireView().findViewById<TextView>(R.id.tv_to_result).text.toString()
        ThreadPoolExecutorProxyFactory.getThreadPoolExecutorProxy().execute(
            object : Runnable {
                override fun run() {
                    MyApplication.daoSession!!.languageHistoryDao.insertOrReplace(
                        LanguageHistory(
                            System.currentTimeMillis(),
                            from,
                            to,
                            fromResult,
                            toResult,
                            false
                        )
                    )
                }
            }
        )
    }

    /**
     * Shows a loading indicator that both callbacks hide. The query text is read twice, once here
     * for the request and once in getTranslateSign, both on this thread before the call is made,
     * so the two reads see the same text.
     */
    private fun tran() {
        showLoading("翻译中")
        // A new salt for each request. The same salt must go into both the request and getTranslateSign,
        // or the signature will not match.
        val salt = MyUtil.randomString()
        RetrofitUtil.getInstance().Api().getTranslate(
            requireView().findViewById<EditText>(R.id.et_content).text.toString(),
            languageFrom.code,
            languageTo.code,
            "YOUR_APP_ID",
            salt,
            getTranslateSign(salt)
        ).compose(RxThreadUtil.rxObservableSchedulerHelper()).`as`(bindAutoDispose()).subscribe(
            object : RequestSubscribe<Translate>() {
                // Only trans_result[0] is used; any further segments in the response are ignored.
                override fun onRequestSuccess(data: Translate) {
                    hideLoading()
                    requireView().findViewById<TextView>(R.id.tv_from_result).text =
                        data.trans_result[0].src
                    requireView().findViewById<TextView>(R.id.tv_to_result).text =
                        data.trans_result[0].dst

                    // The listeners are replaced on every success and capture this response, so
                    // play always plays the latest translation's audio.
                    requireView().findViewById<ImageView>(R.id.iv_from_play).setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                playMp3(data.trans_result[0].src_tts)
                            }
                        }
                    )
                    requireView().findViewById<ImageView>(R.id.iv_to_play).setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                playMp3(data.trans_result[0].dst_tts)
                            }
                        }
                    )

                    // Called after both result views are set, so the history row stores the texts
                    // just shown together with the current language labels.
                    saveHistoryLanguage()
                }

                override fun onRequestError(e: ExceptBean) {
                    hideLoading()
                    showToast("网络出错，请稍后再试")
                }
            }
        )
    }

    /**
     * A null or empty path means no audio for that language and shows a toast instead. Otherwise
     * the same path becomes both the song id and the URL, which also makes the !! below unable to
     * fail.
     */
    fun playMp3(path: String?) {
        if (TextUtils.isEmpty(path)){
            showToast("暂只支持中英语音播报")
            return
        }

        val songInfo = SongInfo()
        songInfo.songId = path!!
        songInfo.songUrl = path
        StarrySky.with().setWithOutCallback(true).setRepeatMode(
            200,
            false
        )
        StarrySky.with().playMusicByInfo(songInfo)
    }

    /**
     * Left empty; this screen does not use market data.
     */
    override fun setMarketData(data: List<MTickersBean>) {

    }

    /**
     * 翻译请求签名
     * appid+q+salt+密钥
     */
    private fun getTranslateSign(randomStr: String): String {
        return MyUtil.md5("YOUR_APP_ID" + requireView().findViewById<EditText>(R.id.et_content).text.toString()+ randomStr+"YOUR_SECRET_KEY")
    }

    /**
     * Left empty; request failures in tran are handled by its own subscriber.
     */
    override fun onError(e: ExceptBean) {
    }
}
