/*
 * Shows one of three fixed legal texts and its title, chosen by the "type" extra. Any missing or
 * unknown value falls back to the privacy policy. The back arrow closes the screen.
 */
package com.belrevel.skipping.activities

import android.content.Intent
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web.*
import kotlinx.android.synthetic.main.layout_title.*

class WebActivity : BaseActivity() {

    companion object {
        const val PRIVACY = 1
        const val USER_AGREEMENT = 2
        const val CHILD_PRIVACY = 3
    }

    var type = PRIVACY

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initIntentData(intent: Intent) {
        // A missing extra gives PRIVACY. initView reads type, so it depends on this running first.
        type = intent.getIntExtra("type", PRIVACY)
    }

    override fun initView() {
        exploreView(naviView)
        iv_back.setOnClickListener { finish() }
        // Only 2 and 3 get their own texts. Every other value, including 1, takes the else branch.
        when (type) {
            USER_AGREEMENT -> {
                tv_tittle.text = "用户服务协议"
                tv_content.text = "欢迎使用本应用。使用本应用即表示您同意遵守本协议，合理使用跳绳训练、数据统计等服务。"
            }
            CHILD_PRIVACY -> {
                tv_tittle.text = "儿童隐私保护声明"
                tv_content.text = "我们重视儿童的个人信息保护。不满14周岁的儿童须在监护人同意和指导下使用本应用。"
            }
            else -> {
                tv_tittle.text = "隐私政策"
                tv_content.text = "我们仅收集提供服务所必需的信息（手机号、昵称、头像、身高体重和训练记录），不会向第三方出售您的个人信息。"
            }
        }
    }
}
