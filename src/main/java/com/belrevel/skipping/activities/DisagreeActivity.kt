package com.belrevel.skipping.activities

import android.content.Intent
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import kotlinx.android.synthetic.main.activity_disagree.*
import kotlinx.android.synthetic.main.layout_title.*

class DisagreeActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_disagree

    override fun initIntentData(intent: Intent) {
    }

    override fun initView() {
        exploreView(naviView)
        iv_back.setOnClickListener { finish() }
        tv_tittle.text = "撤回同意"
        tv_submit.setOnClickListener { goPage(PolicyCancelActivity::class.java) }
        tv_cancel.setOnClickListener { finish() }
    }
}
