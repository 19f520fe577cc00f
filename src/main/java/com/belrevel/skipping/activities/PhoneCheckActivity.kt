package com.belrevel.skipping.activities

import android.content.Intent
import android.os.Bundle
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import kotlinx.android.synthetic.main.activity_phone_check.*
import kotlinx.android.synthetic.main.layout_title.*

class PhoneCheckActivity : BaseActivity() {

    var mobile: String = ""

    override fun getLayoutId(): Int = R.layout.activity_phone_check

    override fun initIntentData(intent: Intent) {
        mobile = intent.getStringExtra("mobile") ?: ""
        tv_mobile.text = mobile
    }

    override fun initView() {
        exploreView(naviView)
        iv_back.setOnClickListener { finish() }
        tv_tittle.text = "手机号"
        tv_change.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("mobile", mobile)
            goPage(ChangePhoneActivity::class.java, bundle)
        }
    }
}
