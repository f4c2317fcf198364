/*
 * Lets the user change their avatar, nickname and signature, starting from the stored user info in
 * SpUtils and saving through EditPresenter. Nickname and signature edits only change the
 * TextViews, and a picked avatar is only held in selectList until the save button is pressed. On
 * save, if an image was picked it is uploaded first, and the uploadImg callback then calls
 * updateUser with the returned head. Otherwise updateUser is called directly. The loading dialog
 * opened on save stays up until a failed upload, the updateUser callback or onError hides it.
 */
package com.obtatra.xf.activity

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obtatra.xf.R
import com.obtatra.xf.base.BaseMvpActivity
import com.obtatra.xf.mvp.contract.EditContract
import com.obtatra.xf.mvp.presenter.EditPresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DialogType
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.util.GlideEngine
import com.dalbetra.baselib.util.GlideUtils
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.view.MyDialog
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class EditActivity : BaseMvpActivity<EditPresenter>(), EditContract.View {

    /**
     * Images returned by the picker, null until a pick succeeds; whether it holds an image decides
     * if saving uploads first.
     */
    private var selectList: MutableList<LocalMedia>? = null

    override fun initView() {
        setStatusBarColor(R.color.theme)
        findViewById<TextView>(R.id.tv_title_head).text = "个人中心"

        // The TextViews start from stored user info and then act as the edit state that both save
        // paths read back.
        GlideUtils.intoHead(this, SpUtils.getUserInfo(this).head, findViewById(R.id.iv_head))
        findViewById<TextView>(R.id.tv_nick_name).text = SpUtils.getUserInfo(this).nickName
        findViewById<TextView>(R.id.tv_signature).text = SpUtils.getUserInfo(this).signature


        findViewById<TextView>(R.id.tv_right_head).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right_head).setOnClickListener {

            // The listener never hides this loading dialog; a failed upload, updateUser or onError
            // does.
            showLoading("保存修改中")
            if (selectList != null && selectList!!.isNotEmpty()) {
                val media = selectList!![0]
                var path = ""
                // On API 29 exactly, androidQToPath is used. On other versions the compressed file
                // is used when the picker produced one, since getImage turns compression on, and
                // otherwise the original path.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    path = media.androidQToPath
                } else {
                    path = if (media.isCompressed) {
                        media.compressPath;
                    } else {
                        media.path
                    }
                }
                // The file is sent as the multipart part "file" with type image/jpg; the server
                // reply arrives in uploadImg, which continues the save.
                val fileBody = RequestBody.create(MediaType.parse("image/jpg"), File(path))
                val filePart = MultipartBody.Part.createFormData("file", selectList!![0].fileName, fileBody)
                mPresenter.uploadImg(filePart)
            } else {
                // No new avatar was picked, so only id, nickname and signature are sent and head
                // is left unset.
                val user = User()
                user.id = SpUtils.getUserInfo(this).id
                user.nickName = findViewById<TextView>(R.id.tv_nick_name).text.toString()
                user.signature = findViewById<TextView>(R.id.tv_signature).text.toString()
                mPresenter.updateUser(user)
            }
        }
        findViewById<ImageView>(R.id.iv_back_head).setOnClickListener {
            finish()
        }
        findViewById<CircleImageView>(R.id.iv_head).setOnClickListener {
            getImage()
        }
        findViewById<TextView>(R.id.tv_nick_name).setOnClickListener {
            showNickNameDialog()
        }
        findViewById<TextView>(R.id.tv_signature).setOnClickListener {
            showSignDialog()
        }

    }


    override fun createPresenter(): EditPresenter {
        return EditPresenter()
    }

    private fun showNickNameDialog() {
        // The dialog is prefilled with the current nickname; confirming only rewrites the
        // TextView, and nothing is sent until save.
        val myDialog = MyDialog(this, findViewById<TextView>(R.id.tv_nick_name).text.toString(), DialogType.EDITTEXT_DIALOG)
        myDialog.setDialogListener(object : MyDialog.OnDialogListener {
            override fun onSure(value: String) {
                findViewById<TextView>(R.id.tv_nick_name).text = value

            }
        })
        myDialog.show()
    }


    private fun showSignDialog() {
        // Works like the nickname dialog, for the signature.
        val myDialog = MyDialog(this, findViewById<TextView>(R.id.tv_signature).text.toString(), DialogType.EDITTEXT_DIALOG)
        myDialog.setDialogListener(object : MyDialog.OnDialogListener {
            override fun onSure(value: String) {
                findViewById<TextView>(R.id.tv_signature).text = value
            }
        })
        myDialog.show()
    }

    /**
     * 打开相册
     */
    private fun getImage() = PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .isCompress(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The gallery's request code from getImage, and the camera's as well. Cancelled picks
        // leave selectList unchanged.
        if (resultCode == RESULT_OK && (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA)) {
            // A new result replaces any earlier pick; the preview shows the first item's original
            // path, not the compressed one that gets uploaded.
            selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList != null) {
                GlideUtils.intoHead(this, selectList!![0].path, findViewById(R.id.iv_head))
            }
        }
    }


    /**
     * This is the second step of an avatar save. On success it builds the user from the current
     * field text and sets head only when the returned string is non-empty, then chains updateUser
     * with loading still shown. On failure it shows the message and ends the save.
     */
    override fun uploadImg(data: BaseBean<String>) {
        if (data.isSuccess()) {
            val user = User()
            user.id = SpUtils.getUserInfo(this).id
            user.nickName = findViewById<TextView>(R.id.tv_nick_name).text.toString()
            user.signature = findViewById<TextView>(R.id.tv_signature).text.toString()
            if (!TextUtils.isEmpty(data.data)) {
                user.head = data.data
            }
            mPresenter.updateUser(user)
        } else {
            showToast(data.msg)
            hideLoading()
        }
    }

    /**
     * Both save paths end here: loading is hidden, and the screen closes only on success, so a
     * failed save can be retried.
     */
    override fun updateUser(data: BaseBean<*>) {
        hideLoading()
        if (data.isSuccess()) {
            showToast("修改成功")
            finish()
        } else {
            showToast(data.msg)
        }
    }

    /**
     * A failure in either request ends the loading state with a generic message.
     */
    override fun onError(e: ExceptBean) {
        hideLoading()
        showToast("未知错误")
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_edit_info
    }

}
