package com.belrevel.skipping.activities

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.mvp.presenters.UserInfoPresenter
import com.belrevel.skipping.mvp.views.UserInfoView
import kotlinx.android.synthetic.main.activity_new_phone.*

class NewPhoneActivity : BaseActivity(), UserInfoView.View {

    override fun getLayoutId(): Int = R.layout.activity_new_phone

    override fun initIntentData(intent: Intent) {
    }
    val uid = this.getUidSafe()

    val presenter:UserInfoPresenter by lazy { UserInfoPresenter() }
    var countDownTimer: CountDownTimer? = null


    override fun initView() {
        presenter.attachView(this)
        exploreView(naviView)
        iv_back.setOnClickListener { finish() }
        tv_get.setOnClickListener {
            val mobilePhone = ed_phone.text.toString()
            presenter.sendCode(uid, mobilePhone, 1)
            countDownTimer = object : CountDownTimer(60500, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    tv_get.isClickable = false
                    tv_get.text = "${millisUntilFinished / 1000} s"
                }

                override fun onFinish() {
                    tv_get.isClickable = true
                    tv_get.text = "获取验证码"
                }
            }
            countDownTimer!!.start()
        }
        initEdCode()
        initEdPhone()
        tv_sure.setOnClickListener {
            val mobilePhone = ed_phone.text.toString()
            val mobileCode = ed_code.text.toString()
            presenter.checkMobileCode(uid, mobilePhone, mobileCode, 1)
        }
    }


    private fun initEdPhone() {
        ed_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.length == 11) {
                    tv_get.visibility = View.VISIBLE
                } else {
                    tv_get.visibility = View.INVISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
    }


    private fun initEdCode() {
        ed_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.length == 6) {
                    tv_sure.setBackgroundResource(R.drawable.shape_corner8_blue)
                    tv_sure.isClickable = true
                } else {
                    tv_sure.setBackgroundResource(R.drawable.shape_corner8_blue_gray)
                    tv_sure.isClickable = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun showCancelSuccess() {
    }

    override fun showChangeSuccess() {
    }

    override fun showUserInfo(info: UserInfo) {
    }

    override fun showSuccess(msg: String) {
    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    override fun showCodeSuccess() {
        val bundle = Bundle()
        bundle.putInt("type", LoadingActivity.MODIFY)
        goPage(LoadingActivity::class.java, bundle)
    }

    override fun showPath(path: String) {
    }
}
