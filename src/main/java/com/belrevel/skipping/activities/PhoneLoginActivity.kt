package com.belrevel.skipping.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BasePriActivity
import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.mvp.presenters.LoginPresenter
import com.belrevel.skipping.mvp.views.LoginView
import kotlinx.android.synthetic.main.activity_phone_login.*
import kotlinx.android.synthetic.main.layout_title.*
import org.jetbrains.anko.imageResource

class PhoneLoginActivity : BasePriActivity(), LoginView.View {

    val presenter by lazy { LoginPresenter() }
    var isChoose = false

    override fun getLayoutId(): Int = R.layout.activity_phone_login

    override fun initIntentData(intent: Intent) {
    }

    override fun initView() {
        exploreView(naviView)
        presenter.attachView(this)
        iv_back.setOnClickListener { finish() }
        tv_tittle.text = "密码登录"
        setPriText(tv1)
        ll_choose.setOnClickListener {
            isChoose = !isChoose
            iv_choose.imageResource = if (isChoose) R.mipmap.l_choose2 else R.mipmap.l_choose
        }
        tv_login.setOnClickListener {
            if (!isChoose) {
                Toast.makeText(this, getString(R.string.policy_hint), Toast.LENGTH_SHORT).show()
            } else {
                presenter.loginByPassword(ed_mobile.text.toString(), ed_pwd.text.toString())
            }
        }
        tv_code.setOnClickListener {
            val mobile = ed_mobile.text.toString()
            if (mobile.isEmpty()) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putInt("new", 0)
            bundle.putString("phone", mobile)
            goPage(CodeActivity::class.java, bundle)
        }
        tv_forget.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("new", 1)
            goPage(PhoneActivity::class.java, bundle)
        }
    }

    override fun showUserInfo(info: UserInfo) {
        saveUserInfo(info)
        finishAllActivity()
        goPage(MainActivity::class.java)
    }

    override fun showChangeSuccess() {
    }

    override fun checkSuccess() {
    }

    override fun showSuccess(msg: String) {
    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
