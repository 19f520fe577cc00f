/*
 * Shows a policy menu screen with a fixed title. Each of three rows opens WebActivity with an int
 * under "type" that picks the document: PRIVACY, USER_AGREEMENT or CHILD_PRIVACY. A separate text
 * link opens DisagreeActivity. Nothing is read from the launching intent.
 */
package com.belrevel.skipping.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity

class PolicyManagerActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_policy_manager
    override fun initView() {
        val naviView = findViewById<View>(R.id.naviView)
        exploreView(naviView)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_tittle).text = "隐私政策管理"
        // Each row builds its own Bundle, and the rows differ only in the WebActivity constant put
        // under "type".
        findViewById<FrameLayout>(R.id.po1).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", WebActivity.PRIVACY)
            goPage(WebActivity::class.java, bundle)
        }
        findViewById<FrameLayout>(R.id.po2).setOnClickListener {
            val bundle2 = Bundle()
            bundle2.putInt("type", WebActivity.USER_AGREEMENT)
            goPage(WebActivity::class.java, bundle2)

        }
        findViewById<FrameLayout>(R.id.po3).setOnClickListener {
            val bundle3 = Bundle()
            bundle3.putInt("type", WebActivity.CHILD_PRIVACY)
            goPage(WebActivity::class.java, bundle3)
        }

        // No bundle is passed here, so DisagreeActivity is started without extras.
        findViewById<TextView>(R.id.tv_dis).setOnClickListener {
            goPage(DisagreeActivity::class.java)
        }
    }

    override fun initIntentData(intent: Intent) {

    }

}
