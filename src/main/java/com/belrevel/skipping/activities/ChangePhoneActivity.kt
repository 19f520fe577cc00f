/*
 * Screen that asks the user to confirm their current password before changing the bound phone
 * number. It shows the number passed in the launching intent. The password field can switch
 * between hidden and plain text, and the finish button is enabled only while the field has text.
 * Tapping finish sends the uid and the password to the presenter, which replies through showError
 * or showSuccess. The forgot link opens PhoneActivity with "new" set to 0.
 */
package com.belrevel.skipping.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.mvp.presenters.UserInfoPresenter
import com.belrevel.skipping.mvp.views.UserInfoView
import com.belrevel.skipping.utils.Util
import kotlinx.android.synthetic.main.activity_change_phone.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource

class ChangePhoneActivity : BaseActivity(), UserInfoView.View {
    val presenter by lazy { UserInfoPresenter() }
    var isEyeOpen = false
    var mobile = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_change_phone
    }

    override fun initIntentData(intent: Intent) {

        // The number is read from the "mobile" extra and shown in tv_mobile as received.
        mobile = intent.getStringExtra("mobile")

        tv_mobile.text = mobile


    }

    override fun initView() {
        exploreView(naviView)


        // Attached before any click listener is set, so replies to checkPassword always find this
        // view.
        presenter.attachView(this)

        iv_back.setOnClickListener {

            finish()


        }

        tv_finish.setOnClickListener {

            presenter.checkPassword(getUidSafe(), ed_pwd1.text.toString())

        }

        // Starts disabled; the watcher in initEdPwd turns it on once the field holds at least one
        // character.
        tv_finish.isClickable = false



        tv_forget.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("new", 0)
            goPage(PhoneActivity::class.java, bundle)
        }

        initIvEye()

        initEdPwd()
    }


    /**
     * 开启/关闭眼睛点击事件
     */
    private fun initIvEye() {
        iv_eye1.setOnClickListener {
            // When isEyeOpen is true the password shows as plain text and the icon becomes
            // l_close; a second tap restores masking.
            isEyeOpen = !isEyeOpen
            if (isEyeOpen) {
                iv_eye1.imageResource = R.mipmap.l_close
                ed_pwd1.transformationMethod = HideReturnsTransformationMethod.getInstance() //设置EditText的文本为可见的
            } else {
                iv_eye1.imageResource = R.mipmap.l_open
                ed_pwd1.transformationMethod =
                        PasswordTransformationMethod.getInstance() //设置EditText的文本为隐藏的
            }
            // Moves the cursor back to the end of the text after the transformation changes.
            ed_pwd1.setSelection(ed_pwd1.text.toString().length)//设置光标位置
        }
    }



    /**
     * 设置输入框变化监听
     */
    private fun initEdPwd() {
        ed_pwd1.addTextChangedListener(object : TextWatcher {
            /**
             * 文本变化前
             */
            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
                //文本变化前
            }

            /**
             * 文本变化后
             */
            override fun afterTextChanged(s: Editable?) {
                //文本变化后
                tv_error.visibility = View.INVISIBLE //隐藏错误显示
                // For example, typing "a" turns the button blue and clickable, and deleting that
                // last character makes it gray and unclickable again.
                if (s!!.isNotEmpty()) {
                    tv_finish.backgroundResource = R.drawable.shape_corner8_blue //更改按钮背景
                    tv_finish.isClickable = true
                } else {
                    tv_finish.backgroundResource = R.drawable.shape_corner8_blue_gray

                    tv_finish.isClickable = false
                }
            }

            /**
             * 文本变化中
             */
            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                //文本变化中
                if (!Util.isEmpty(ed_pwd1.text.toString())) { // 检查输入框内容是否为空
                    iv_c2.visibility = View.VISIBLE //设置清空按钮可见
                    // The clear listener is set again on every change while text is present.
                    // Clearing fires the watcher again, which hides this icon and disables finish.
                    iv_c2.setOnClickListener {
                        //清空编辑框中的内容
                        ed_pwd1.setText("", TextView.BufferType.EDITABLE)
                    }
                } else {
                    iv_c2.visibility = View.INVISIBLE
                }


            }
        })
    }

    override fun showPath(path: String) {

    }

    override fun showError(msg: String) {
        // Shows the presenter's message under the field; the next edit hides it again in
        // afterTextChanged.
        tv_error.visibility = View.VISIBLE
        tv_error.text=msg
    }

    override fun showSuccess(msg: String) {

        // The check passed, so the user moves on to enter the new number; msg is not shown.
        goPage(NewPhoneActivity::class.java)
    }

    override fun showChangeSuccess() {

    }

    override fun showUserInfo(info: UserInfo) {

    }

    override fun showCodeSuccess() {

    }

    override fun showCancelSuccess() {

    }

}
