/*
 * Lets the user write a post and attach one picked image, then sends it in two chained requests.
 * Tapping the header's right button checks the text and selection, opens the loading dialog, and
 * uploads the first selected image through the presenter. The uploadImg callback then passes the
 * server's returned value to publishTalk, and the publishTalk callback finishes the screen on
 * success. selectList is the only shared state: onActivityResult fills it and the submit handler
 * reads it.
 */
package com.obtatra.xf.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.obtatra.xf.R
import com.obtatra.xf.base.BaseMvpActivity
import com.obtatra.xf.mvp.contract.PublishContract
import com.obtatra.xf.mvp.presenter.PublishPresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.PublishTalk
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.util.GlideEngine
import com.dalbetra.baselib.util.GlideUtils
import com.dalbetra.baselib.util.SpUtils
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PublishActivity : BaseMvpActivity<PublishPresenter>(), PublishContract.View {
    /**
     * Null until the picker returns; only index 0 is ever read, because the picker runs in
     * single-selection mode.
     */
    private var selectList: MutableList<LocalMedia>? = null

    override fun createPresenter(): PublishPresenter {
        return PublishPresenter()
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_publish
    }

    override fun initView() {
        setStatusBarColor(R.color.theme)
        findViewById<TextView>(R.id.tv_right_head).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_head).text = "发布动态"
        findViewById<ImageView>(R.id.iv_back_head).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_add_pic).setOnClickListener { getImage() }
        findViewById<TextView>(R.id.tv_right_head).setOnClickListener {
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_context).text.toString())) {
                showToast("请输入您要发布的动态")
                return@setOnClickListener
            }
            // Counts raw UTF-16 characters with no trimming, so spaces count: 35 characters are
            // rejected and 36 pass.
            if (findViewById<EditText>(R.id.et_context).text.toString().length < 36) {
                showToast("说说内容不能少于36个字")
                return@setOnClickListener
            }
            if (selectList == null || selectList!!.isEmpty()) {
                showToast("请您添加图片")
                return@setOnClickListener
            }
            // The dialog stays open across both requests and is closed in the uploadImg failure
            // branch, in publishTalk or in onError.
            showLoading("发布说说中")
            // On API level 29 exactly, the path is androidQToPath; on other levels it is the
            // compressed path when the item is flagged compressed, otherwise the original path.
            val path: String = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                selectList?.get(0)!!.androidQToPath

            } else {
                if (selectList?.get(0)!!.isCompressed) selectList?.get(0)!!.compressPath else selectList?.get(0)!!.path
            }
            val body: RequestBody = RequestBody.create(MediaType.parse("image/jpg"), File(path))
            // The part goes out under the form field name "file", with the picked item's own file
            // name.
            val img: MultipartBody.Part = MultipartBody.Part.createFormData("file", selectList?.get(0)?.fileName, body)
            // The reply arrives in uploadImg below.
            mPresenter.uploadImg(img)
        }
    }

    /**
     * Single-selection gallery of images only, compressed; its request code is matched in
     * onActivityResult.
     */
    private fun getImage() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .isCompress(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A gallery or camera result replaces the whole selection, and the preview shows the
        // first item's original path.
        if (resultCode == Activity.RESULT_OK && (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA)) {
            selectList = PictureSelector.obtainMultipleResult(data)
            GlideUtils.intoHead(
                this,
                selectList?.get(0)?.path,
                findViewById(R.id.iv_add_pic)
            )
        }
    }

    /**
     * On success, data.data is passed on as the image value for the post, with the stored user id.
     * The text field is read again at this point, so edits made during the upload are what gets
     * published.
     */
    override fun uploadImg(data: BaseBean<String>) {
        if (data.isSuccess) {
            mPresenter.publishTalk(
                SpUtils.getUserInfo(this).id,
                findViewById<EditText>(R.id.et_context).text.toString(),
                data.data!!
            )
        } else {
            hideLoading()
            showToast(data.msg)
        }
    }

    /**
     * Last step of the chain; the loading dialog is closed whether the server accepted the post or
     * not.
     */
    override fun publishTalk(data: PublishTalk) {
        hideLoading()
        if (data.isSuccess) {
            showToast("发表成功,待审核通过后即可展示")
            finish()
        } else {
            showToast(data.msg)
        }
    }

    /**
     * Covers a failure of either request, so the same generic network message appears for both.
     */
    override fun onError(e: ExceptBean) {
        hideLoading()
        showToast("网络出错，请稍后再试")
    }
}
