package com.belrevel.skipping.base

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.belrevel.skipping.activities.WebActivity

abstract class BasePriActivity : BaseActivity() {
    protected fun setPriText(tv1: TextView) {
        val text = "我同意《隐私政策》《用户服务协议》《儿童隐私保护声明》"
        val priLoc = text.indexOf("《隐私政策》")
        val proLoc = text.indexOf("《用户服务协议》")
        val childLoc = text.indexOf("《儿童隐私保护声明》")
        val spb = SpannableStringBuilder(text)
        spb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putInt("type", WebActivity.PRIVACY)
                goPage(WebActivity::class.java, bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#4682F2")
                ds.isUnderlineText = false
            }
        }, priLoc, priLoc + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putInt("type", WebActivity.USER_AGREEMENT)
                goPage(WebActivity::class.java, bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#4682F2")
                ds.isUnderlineText = false
            }
        }, proLoc, proLoc + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putInt("type", WebActivity.CHILD_PRIVACY)
                goPage(WebActivity::class.java, bundle)

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#4682F2")
                ds.isUnderlineText = false
            }
        }, childLoc, childLoc + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv1.text = spb
        tv1.movementMethod = LinkMovementMethod.getInstance()
        tv1.highlightColor = Color.TRANSPARENT
    }

    protected fun wxLogin() {
        val appId = "YOUR_WECHAT_APP_ID" // 填应用AppId
        val api: IWXAPI = WXAPIFactory.createWXAPI(this, appId)
        api.registerApp(appId)
        if (!api.isWXAppInstalled) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show()
            return
        }
        val req =
            SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test" //自定义信息
        api.sendReq(req)
        finish()
    }
}
