/*
 * Collects a password typed twice, checks it against a length-and-whitespace rule and a policy
 * checkbox, then submits it either as a password change for the signed-in user or as a reset keyed
 * by phone number. The "new" intent extra picks the title and which presenter is called, and the
 * "phone" extra is shown and sent with a reset. Both presenters answer through the view callbacks,
 * and on success the phone and the submitted password go to LoadingActivity with a MODIFY or
 * REGISTER type. The finish button's clickable state is turned on by the text watchers and off by
 * failed checks.
 */
package com.belrevel.skipping.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.TextView
import android.widget.Toast
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BasePriActivity
import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.mvp.presenters.LoginPresenter
import com.belrevel.skipping.mvp.presenters.UserInfoPresenter
import com.belrevel.skipping.mvp.views.LoginView
import com.belrevel.skipping.mvp.views.UserInfoView
import com.belrevel.skipping.utils.Util
import kotlinx.android.synthetic.main.activity_pwds.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import java.util.regex.Pattern

class PwdsActivity : BasePriActivity(), LoginView.View, UserInfoView.View {

    /**
     * Built lazily on first use, which is the attachView call in initView.
     */
    val userInfoPresenter: UserInfoPresenter by lazy { UserInfoPresenter() }
    override fun showPath(path: String) {}

    override fun checkSuccess() {}
    override fun showUserInfo(info: UserInfo) {
        saveUserInfo(info)
    }

    /**
     * A successful password change calls finishAllActivity before opening LoadingActivity, passing
     * the pwd saved at submit time.
     */
    override fun showChangeSuccess() {
        val bundle = Bundle()
        finishAllActivity()
        bundle.putInt("type", LoadingActivity.MODIFY)
        bundle.putString("pwd", pwd)
        bundle.putString("phone", phone)
        goPage(LoadingActivity::class.java, bundle)
    }

    override fun showCancelSuccess() {

    }


    override fun showCodeSuccess() {

    }

    /**
     * Reset success opens LoadingActivity with the REGISTER type and does not finish other
     * activities first.
     */
    override fun showSuccess(msg: String) {
        val bundle = Bundle()
        bundle.putInt("type", LoadingActivity.REGISTER)
        bundle.putString("phone", phone)
        bundle.putString("pwd", pwd)
        goPage(LoadingActivity::class.java, bundle)
    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
    val presenter: LoginPresenter by lazy { LoginPresenter() }
    /**
     * True means the matching field shows plain text and its icon is l_close.
     */
    var eye1 = false
    var eye2 = false
    /**
     * Policy checkbox state, toggled by fl_click; submission is refused while it is false.
     */
    var isChoose = false
    /**
     * Read from the "new" extra, default 0: 1 sets the create-password title, 2 sends submissions
     * to changePassword, and any other value uses resetPassword.
     */
    var isNew = 0
    override fun initIntentData(intent: Intent) {
        isNew = intent.getIntExtra("new", 0)
        phone = intent.getStringExtra("phone")
        tv_mobile.setText(phone)
    }

    var phone: String? = ""
    override fun initView() {
        presenter.attachView(this)
        userInfoPresenter.attachView(this)
        exploreView(naviView)
        iv_back.setOnClickListener {
            finish()
        }
        initChoose()
        initIvEye()
        if (isNew == 1) {
            tv_title.setText("创建密码")
        } else {
            tv_title.setText("新密码")
        }
        // Checks run in order (empty, rule, match, policy) and the first failure shows a toast and
        // stops.
        tv_finish.setOnClickListener {
            val p1 = ed_pwd1.text.toString()
            val p2 = ed_pwd2.text.toString()
            if (Util.isEmpty(p1) || Util.isEmpty(p2)) {
                Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!isPwd(p1)) {
                Toast.makeText(this, "密码不符合规则", Toast.LENGTH_SHORT).show()
                // After a rule failure the first field is cleared, which fires its watcher with
                // empty text, so the button stays disabled until both fields hold text again.
                tv_finish.backgroundResource = R.drawable.shape_corner8_blue_gray
                tv_finish.isClickable = false
                ed_pwd1.setText("",TextView.BufferType.EDITABLE);
                return@setOnClickListener
            }
            if (!p2.equals(p1)) {
                Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show()
                // A mismatch leaves both fields as typed, and the next edit made while both are
                // non-empty re-enables the button.
                tv_finish.backgroundResource = R.drawable.shape_corner8_blue_gray
                tv_finish.isClickable = false
                return@setOnClickListener
            }
            if (!isChoose) {
                Toast.makeText(this, getString(R.string.policy_hint), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Stored before the request so the success callbacks can forward it.
            pwd = p2
            // 2: change the signed-in user's password; otherwise reset it by phone number
            if (isNew == 2) {
                userInfoPresenter.changePassword(getUidSafe(), p1, p2)
            } else {
                presenter.resetPassword(phone!!, p1, p2)
            }
        }

        // setOnClickListener makes a view clickable, so this must come after it to start the
        // button disabled.
        tv_finish.isClickable = false
        setPriText(tv1)
        initEditText()
    }
    var pwd = ""
    // 12 to 18 non-whitespace characters
    private fun isPwd(password: String): Boolean {
        // For example, "Abcdef123456" (12 characters) matches, while "Abc def123456" fails on its
        // space and "Abcdef12345" fails on length 11.
        val regEx = "^\\S{12,18}$"
        val pattern = Pattern.compile(regEx)
        val matcher = pattern.matcher(password)
        return matcher.matches()
    }

    private fun initIvEye() {
        iv_eye1.setOnClickListener {
            eye1 = !eye1
            if (eye1) {
                iv_eye1.imageResource = R.mipmap.l_close
                ed_pwd1.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the text.
                ed_pwd1.setSelection(ed_pwd1.text.toString().length);
            } else {
                iv_eye1.imageResource = R.mipmap.l_open
                ed_pwd1.transformationMethod = PasswordTransformationMethod.getInstance()
                ed_pwd1.setSelection(ed_pwd1.text.toString().length);
            }
        }
        iv_eye2.setOnClickListener {
            eye2 = !eye2
            if (eye2) {
                iv_eye2.imageResource = R.mipmap.l_close
                ed_pwd2.transformationMethod = HideReturnsTransformationMethod.getInstance()
                ed_pwd2.setSelection(ed_pwd2.text.toString().length);
            } else {
                iv_eye2.imageResource = R.mipmap.l_open
                ed_pwd2.transformationMethod = PasswordTransformationMethod.getInstance()
                ed_pwd2.setSelection(ed_pwd2.text.toString().length);
            }
        }
    }

    private fun initChoose() {
        fl_click.setOnClickListener {
            isChoose = !isChoose
            if (isChoose) {
                iv_choose.imageResource = R.mipmap.l_choose2
            } else {
                iv_choose.imageResource = R.mipmap.l_choose
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_pwds


    private fun initEditText() {
        ed_pwd1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The watchers only ever enable the button. Emptying a field later leaves it
                // clickable, which is why the click handler still checks for empty input.
                if (s.length > 0 && ed_pwd2.text.length > 0) {
                    tv_finish.backgroundResource = R.drawable.shape_corner8_blue
                    tv_finish.isClickable = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        ed_pwd2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.length > 0 && ed_pwd1.text.length > 0) {
                    tv_finish.backgroundResource = R.drawable.shape_corner8_blue
                    tv_finish.isClickable = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }
}
