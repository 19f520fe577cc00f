package com.belrevel.skipping.fragments

import android.os.Bundle
import android.view.View
import com.belrevel.skipping.R
import com.belrevel.skipping.activities.AboutActivity
import com.belrevel.skipping.activities.AccountActivity
import com.belrevel.skipping.activities.LoginActivity
import com.belrevel.skipping.activities.PolicyManagerActivity
import com.belrevel.skipping.activities.UserInfoActivity
import com.belrevel.skipping.base.BaseFragment
import com.belrevel.skipping.base.UserPreference
import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.mvp.presenters.UserInfoPresenter
import com.belrevel.skipping.mvp.views.UserInfoView
import com.belrevel.skipping.utils.Util
import kotlinx.android.synthetic.main.fragment_me.*

class MeFragment : BaseFragment(),UserInfoView.View {
    override fun getLayoutId(): Int {
        return R.layout.fragment_me
    }

    override fun initView() {
        exploreView(naviView)
        presenter.attachView(this)
        iv_back!!.visibility=View.INVISIBLE
        tv_tittle!!.text="个人中心"
        fl_account!!.setOnClickListener {
            goPage(AccountActivity::class.java)
        }
        fl_policy!!.setOnClickListener {
            goPage(PolicyManagerActivity::class.java)
        }
        fl_about!!.setOnClickListener {
            val bundle=Bundle()
            bundle.putInt("type",AboutActivity.APP)
            goPage(AboutActivity::class.java,bundle)
        }
        fl_user!!.setOnClickListener {
            goPage(UserInfoActivity::class.java)
        }
        // Stored preferences are cleared only after the open activities are finished and login is
        // started.
        tv_quit!!.setOnClickListener {
            finishAllActivity()
            goPage(LoginActivity::class.java)
            UserPreference.deleteSharePreferences()
        }
    }

    // Created on first use and kept across view recreation; each new view attaches to the same
    // presenter again.
    private val presenter:UserInfoPresenter by lazy {
        UserInfoPresenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in initView, so presenter callbacks stop once the synthetic views
        // are gone.
        presenter.detachView()
    }

    override fun showCodeSuccess() {

    }

    override fun showChangeSuccess() {

    }

    override fun showUserInfo(info: UserInfo) {
        // Saved before the views are filled, so the stored copy matches what is shown.
        saveUserInfo(info)
        Util.loadServiceRoundImg(iv_icon!!,info.avatar,R.mipmap.free_icon)
        tv_nick!!.text=info.nickname
    }

    override fun showPath(path:String){

    }

    override fun showCancelSuccess() {

    }

    override fun showError(msg: String) {

    }

    override fun showSuccess(msg: String) {

    }

    override fun onResume() {
        super.onResume()
        // Refetched on every resume, so changes made in the activities opened from this screen
        // show up on return.
        presenter.getUserInfo(getUidSafe())
    }
    companion object{
        fun getInstance():MeFragment{
            val meFragment=MeFragment()
            val args=Bundle()
            meFragment.arguments=args
            return meFragment
        }
    }
}
