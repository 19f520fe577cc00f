package com.belrevel.skipping.activities

import android.content.Intent
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import com.belrevel.skipping.beans.DeviceInfo
import com.belrevel.skipping.fragments.HistoryFragment
import kotlinx.android.synthetic.main.activity_device2.*
import kotlinx.android.synthetic.main.layout_title.*

class Device2Activity : BaseActivity() {
    companion object {
        const val HIS_TYPE = 1
    }

    var device: DeviceInfo? = null

    override fun getLayoutId(): Int = R.layout.activity_device2

    override fun initIntentData(intent: Intent) {
        device = intent.getParcelableExtra<DeviceInfo>("device")
    }

    override fun initView() {
        exploreView(naviView)
        iv_back.setOnClickListener { finish() }
        tv_tittle.text = device?.name
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, HistoryFragment.getInstance()).commit()
    }
}
