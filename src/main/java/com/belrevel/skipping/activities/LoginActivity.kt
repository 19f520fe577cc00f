/*
 * Shows the login screen and sets up its tap handlers; setPriText fills tv1. tv_login swaps this
 * screen for PhoneLoginActivity, while tv_wx only calls wxLogin once ll_choose has set isChoose.
 */
package com.belrevel.skipping.activities

import android.content.Intent
import android.widget.Toast
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BasePriActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.imageResource

class LoginActivity : BasePriActivity() {

    /**
     * Starts false, so tv_wx shows the policy_hint toast until ll_choose is tapped once.
     */
    var isChoose = false

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initIntentData(intent: Intent) {

    }

    override fun initView() {
        setPriText(tv1)
        tv_login.setOnClickListener {
            // Ends this screen before opening the next, so going back from PhoneLoginActivity
            // skips it.
            finish()
            goPage(PhoneLoginActivity::class.java)
        }
        tv_wx.setOnClickListener {
            if (isChoose) {
                wxLogin()
            } else {
                Toast.makeText(this, getString(R.string.policy_hint), Toast.LENGTH_SHORT).show()
            }
        }
        ll_choose.setOnClickListener {
            // Each tap flips the flag, and the icon follows it: l_choose2 when true, l_choose when
            // false.
            isChoose = !isChoose
            if (!isChoose) {
                iv_choose.imageResource = R.mipmap.l_choose
            } else {
                iv_choose.imageResource = R.mipmap.l_choose2
            }
        }
    }
}
