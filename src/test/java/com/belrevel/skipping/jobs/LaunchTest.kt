/*
 * Checks launch routing and password login. Because Settled clears preferences, MainActivity finds
 * no user and starts LoginActivity. A user registered on the stub server first gets a
 * wrong-password toast, then a successful login that stores its uid and opens MainActivity.
 */
package com.belrevel.skipping.jobs

import com.belrevel.skipping.Server
import com.belrevel.skipping.Settled
import com.belrevel.skipping.activities.LoginActivity
import com.belrevel.skipping.activities.MainActivity
import com.belrevel.skipping.activities.PhoneLoginActivity
import com.belrevel.skipping.base.UserPreference
import com.belrevel.skipping.lastToast
import com.belrevel.skipping.newMobile
import com.belrevel.skipping.waitUntil
import kotlinx.android.synthetic.main.activity_phone_login.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @get:Rule
    val settled = Settled()

    @Test
    fun signedOutLaunchOpensLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun passwordSignIn() {
        Server.start()
        val mobile = newMobile()
        val uid = Server.register(mobile, "secret123456")
        val activity = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        activity.ed_mobile.setText(mobile)
        activity.ed_pwd.setText("wrong1234567")
        // Accepts the policy; without this the login tap is refused, as SignInTest's WeChat case
        // shows for the login screen.
        activity.ll_choose.performClick()
        activity.tv_login.performClick()
        waitUntil { lastToast() == "密码错误" }
        activity.ed_pwd.setText("secret123456")
        activity.tv_login.performClick()
        // The uid is saved asynchronously once the server answers, so wait before checking the
        // next screen.
        waitUntil { UserPreference.getInt(UserPreference.USERID, 0) == uid }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
