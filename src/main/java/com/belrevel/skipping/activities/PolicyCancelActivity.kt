/*
 * Shows the current user's phone number, avatar and nickname, and offers a link to a code screen.
 * initView attaches this view to a UserInfoPresenter, wires the back and code buttons, and then
 * requests user info for getUidSafe(). When showUserInfo runs with the result, it fills the views
 * and stores the phone number in mobile. The code button later sends that number to CodeActivity.
 * Errors appear as a short toast, and the other view callbacks do nothing.
 */
package com.belrevel.skipping.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.mvp.presenters.UserInfoPresenter
import com.belrevel.skipping.mvp.views.UserInfoView
import com.belrevel.skipping.utils.Util

class PolicyCancelActivity : BaseActivity(), UserInfoView.View {
    override fun showPath(path: String) {

    }

    override fun getLayoutId(): Int = R.layout.activity_policy_cancel
    override fun initView() {
        val naviView = findViewById<View>(R.id.naviView)
        exploreView(naviView)
        // The view is attached before getUserInfo is requested at the end of this method.
        presenter.attachView(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {

            finish()
        }
        findViewById<TextView>(R.id.tv_code).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("new", 3)
            // If showUserInfo has not run yet, mobile is still the empty string.
            bundle.putString("phone",mobile)
            goPage(CodeActivity::class.java,bundle)
        }
        presenter.getUserInfo(getUidSafe())
    }

    /**
     * The presenter is created lazily, on its first use inside initView.
     */
    val presenter by lazy {
        UserInfoPresenter()
    }

    override fun initIntentData(intent: Intent) {

    }

    /**
     * This value is set only by showUserInfo and is read when the code button is tapped.
     */
    var mobile: String = ""

    override fun showUserInfo(info: UserInfo) {
        mobile = info.mobile
        findViewById<TextView>(R.id.tv_number).text = mobile
        Util.loadServiceRoundImg(
            findViewById<ImageView>(R.id.iv_avatar),
            info.avatar, R.mipmap.free_icon
        )
        findViewById<TextView>(R.id.tv_nick).text = info.nickname

    }

    override fun showChangeSuccess() {

    }

    override fun showCodeSuccess() {

    }

    override fun showCancelSuccess() {

    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showSuccess(msg: String) {

    }

}
