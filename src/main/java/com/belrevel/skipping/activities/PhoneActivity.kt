package com.belrevel.skipping.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import kotlinx.android.synthetic.main.activity_phone.*
import kotlinx.android.synthetic.main.layout_title.*

class PhoneActivity : BaseActivity() {

    var isNew = 0

    override fun getLayoutId(): Int = R.layout.activity_phone

    override fun initIntentData(intent: Intent) {
        isNew = intent.getIntExtra("new", 0)
    }

    override fun initView() {
        exploreView(naviView)
        iv_back.setOnClickListener { finish() }
        tv_tittle.text = "输入手机号"
        tv_next.setOnClickListener {
            val mobile = ed_mobile.text.toString()
            if (!Regex("\\d{11}").matches(mobile)) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putInt("new", isNew)
            bundle.putString("phone", mobile)
            goPage(CodeActivity::class.java, bundle)
        }
    }
}
