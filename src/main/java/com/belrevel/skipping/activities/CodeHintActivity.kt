package com.belrevel.skipping.activities

import android.content.Intent
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import kotlinx.android.synthetic.main.activity_code_hint.*
import kotlinx.android.synthetic.main.layout_title.*

class CodeHintActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_code_hint

    override fun initIntentData(intent: Intent) {
    }

    override fun initView() {
        exploreView(naviView)
        iv_back.setOnClickListener { finish() }
        tv_tittle.text = "收不到验证码"
    }
}
