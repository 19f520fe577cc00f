package com.belrevel.skipping.activities

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.mvp.presenters.UserInfoPresenter
import com.belrevel.skipping.mvp.views.UserInfoView
import kotlinx.android.synthetic.main.activity_account.*

class AccountActivity : BaseActivity(), UserInfoView.View {

    val presenter: UserInfoPresenter by lazy {
        UserInfoPresenter()
    }

    var uid = getUidSafe()

    var mobile: String = ""

    override fun initView() {

        presenter.attachView(this)

        exploreView(naviView)

        //导航
        iv_back.setOnClickListener {
            finish()
        }

        tv_tittle.text = "账号与安全"


        fl_phone.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("mobile", mobile)
            goPage(PhoneCheckActivity::class.java, bundle)
        }

        fl_change.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("mobile", mobile)
            goPage(AccountCheckActivity::class.java, bundle)
        }

        tv_cancel.setOnClickListener {
            showCancelDialog()
        }

        presenter.getUserInfo(uid)
    }

    override fun showUserInfo(info: UserInfo) {
        mobile = info.mobile
        tv_phone.text = mobile
    }

    override fun showCancelSuccess() {
        val bundle = Bundle()
        bundle.putInt("type", LoadingActivity.CANCEL)
        goPage(LoadingActivity::class.java, bundle)
    }

    //注销的弹窗
    private fun showCancelDialog() {
        val dialog = Dialog(this, R.style.TransparentDialog)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_cancel, null)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tv_submit = view.findViewById<TextView>(R.id.tv_submit)

        tv_cancel.setOnClickListener { dialog.dismiss() }
        tv_submit.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 2)
            goPage(DisagreeActivity::class.java, bundle)
            dialog.dismiss()
        }


        dialog.setContentView(view)
        dialog.show()
    }


    override fun getLayoutId(): Int = R.layout.activity_account


    override fun initIntentData(intent: Intent) {

    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showSuccess(msg: String) {

    }

    override fun showPath(path: String) {

    }

    override fun showCodeSuccess() {

    }

    override fun showChangeSuccess() {

    }
}
