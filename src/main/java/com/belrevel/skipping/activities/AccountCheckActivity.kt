package com.belrevel.skipping.activities

import android.content.Intent
import android.os.Bundle
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import kotlinx.android.synthetic.main.activity_acount_check.*

class AccountCheckActivity : BaseActivity() {

    var mobile: String = ""

    override fun getLayoutId(): Int = R.layout.activity_acount_check

    override fun initIntentData(intent: Intent) {
        mobile = intent.getStringExtra("mobile")
        tv_mobile.text = mobile
    }

    override fun initView() {

        exploreView(naviView)

        iv_back.setOnClickListener {
            finish()
        }
        tv_code.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("new", 2)
            bundle.putString("phone", mobile)
            goPage(CodeActivity::class.java, bundle)
        }
    }


}
