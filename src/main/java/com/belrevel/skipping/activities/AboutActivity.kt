package com.belrevel.skipping.activities

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import com.belrevel.skipping.beans.AppVersionBean
import com.belrevel.skipping.mvp.presenters.UpdatePresenter
import com.belrevel.skipping.mvp.views.UpdateView
import kotlinx.android.synthetic.main.activity_about.*
import org.jetbrains.anko.imageResource

class AboutActivity : BaseActivity(), UpdateView.View {

    companion object {
        const val APP = 1
        const val DEVICE = 2
    }

    val presenter by lazy {
        UpdatePresenter()
    }

    var type = APP


    override fun initIntentData(intent: Intent) {

        type = intent.getIntExtra("type", APP)

        tv_tittle.text = if (type == APP) "关于" else "设备升级"

    }

    override fun initView() {

        exploreView(naviView)

        presenter.attachView(this)

        iv_back.setOnClickListener {
            finish()
        }


        showOk()
        presenter.appVersion("2")

    }


    private fun showUpdate() {
        tv_finish.visibility = View.VISIBLE
        iv_icon.imageResource = R.mipmap.ab_update
        tv_desc.text = "发现新版本"
    }

    private fun showOk() {
        tv_finish.visibility = View.INVISIBLE
        iv_icon.imageResource = R.mipmap.l_success
        tv_desc.text = "已是最新版本"
    }


    override fun getLayoutId(): Int = R.layout.activity_about


    override fun showSuccess(msg: String) {

    }


    override fun showAppVersion(version: AppVersionBean) {
        if (1 == version.version.toInt()) {
            showOk()
            tv_version.text = "v1.0"
        } else {
            showUpdate()
            tv_version.text = "v1.${version.version}"
        }

    }


    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
