/*
 * Shows the user's avatar and nickname and lets the user change either one through
 * UserInfoPresenter. initView attaches the presenter, reads the uid and requests the profile.
 * showUserInfo caches the avatar and nick, and later edits reuse them, so changing one field
 * resends the other unchanged. A picked image is copied to a cache file and uploaded. The path
 * delivered to showPath is then saved with the current nick, and showChangeSuccess reloads the
 * profile.
 */
package com.belrevel.skipping.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.widget.EditText
import android.widget.Toast
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.mvp.presenters.UserInfoPresenter
import com.belrevel.skipping.mvp.views.UserInfoView
import com.belrevel.skipping.utils.Util
import kotlinx.android.synthetic.main.activity_user_info.*
import kotlinx.android.synthetic.main.layout_title.*
import java.io.File

class UserInfoActivity : BaseActivity(), UserInfoView.View {

    val presenter by lazy { UserInfoPresenter() }
    var uid = 0
    var avatar = ""
    var nick = ""

    override fun getLayoutId(): Int = R.layout.activity_user_info

    override fun initIntentData(intent: Intent) {
    }

    override fun initView() {
        exploreView(naviView)
        presenter.attachView(this)
        iv_back.setOnClickListener { finish() }
        tv_tittle.text = "个人信息"
        fl_avatar.setOnClickListener {
            // Request code 1 is the only code onActivityResult accepts, so a pick started with any
            // other code is ignored there.
            startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), 1)
        }
        fl_nick.setOnClickListener { showNickDialog() }
        // uid must be set before getUserInfo, because every later request in this screen reuses
        // this field.
        uid = getUidSafe()
        presenter.getUserInfo(uid)
    }

    private fun showNickDialog() {
        val ed = EditText(this)
        ed.setText(nick)
        AlertDialog.Builder(this)
            .setTitle("修改昵称")
            .setView(ed)
            .setPositiveButton("确定") { _, _ ->
                val newNick = ed.text.toString().trim()
                // A blank or whitespace-only entry sends no request. The cached avatar is sent
                // with the new nick so it keeps its current value.
                if (newNick.isNotEmpty()) presenter.changeUserData(uid, avatar, newNick)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != 1 || resultCode != Activity.RESULT_OK || uri == null) return
        // The same cache file name is reused, so each new pick overwrites the previous copy before
        // it is uploaded.
        val file = File(cacheDir, "avatar.jpg")
        val input = contentResolver.openInputStream(uri) ?: return
        // The nested use blocks close both streams even if the copy throws.
        input.use { i -> file.outputStream().use { i.copyTo(it) } }
        presenter.uploadFile(uid, file)
    }

    override fun showUserInfo(info: UserInfo) {
        avatar = info.avatar
        nick = info.nickname
        Util.loadServiceRoundImg(iv_icon, avatar, R.mipmap.free_icon)
        tv_nick.text = nick
    }

    override fun showPath(path: String) {
        // Sends the current nick along with the new path so the nickname is not lost when only the
        // avatar changes.
        presenter.changeUserData(uid, path, nick)
    }

    override fun showChangeSuccess() {
        presenter.getUserInfo(uid)
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
    }

    override fun showCodeSuccess() {
    }

    override fun showCancelSuccess() {
    }

    override fun showSuccess(msg: String) {
    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
