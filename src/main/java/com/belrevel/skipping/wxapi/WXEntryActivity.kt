package com.belrevel.skipping.wxapi

import android.content.Intent
import android.widget.Toast
import com.belrevel.skipping.R
import com.belrevel.skipping.activities.LoginActivity
import com.belrevel.skipping.activities.MainActivity
import com.belrevel.skipping.base.BaseActivity
import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.mvp.presenters.WxLoginPresenter
import com.belrevel.skipping.mvp.views.WxLoginView
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler, WxLoginView.View {

    val presenter by lazy { WxLoginPresenter() }
    lateinit var api: IWXAPI

    override fun getLayoutId(): Int = R.layout.activity_wx_entry

    override fun initIntentData(intent: Intent) {
    }

    override fun initView() {
        presenter.attachView(this)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            presenter.wxLogin(resp.code)
        } else {
            finish()
        }
    }

    override fun showUserInfo(info: UserInfo) {
        saveUserInfo(info)
        finishAllActivity()
        goPage(MainActivity::class.java)
    }

    override fun showSuccess(msg: String) {
    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        goPage(LoginActivity::class.java)
        finish()
    }
}
