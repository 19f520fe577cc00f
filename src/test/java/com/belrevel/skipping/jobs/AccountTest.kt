/*
 * Robolectric tests of the profile, account and about screens, run against the stub server that
 * signIn registers a real user with. Helpers find and click views, build screens from the intents
 * the app starts, and read verification codes from the server log. The Settled rule first drains
 * requests left by earlier tests and clears preferences. Checks look both at the screens and at
 * the server's user/info answer.
 */
package com.belrevel.skipping.jobs

import android.app.Activity
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belrevel.skipping.R
import com.belrevel.skipping.Server
import com.belrevel.skipping.Settled
import com.belrevel.skipping.activities.*
import com.belrevel.skipping.base.UserPreference
import com.belrevel.skipping.fragments.DataFragment
import com.belrevel.skipping.fragments.DeviceFragment
import com.belrevel.skipping.fragments.MeFragment
import com.belrevel.skipping.lastToast
import com.belrevel.skipping.newMobile
import com.belrevel.skipping.signIn
import com.belrevel.skipping.utils.Util
import com.belrevel.skipping.waitUntil
import java.io.File
import java.net.URL
import java.time.Duration
import java.util.Date
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule
    val settled = Settled()

    private fun Activity.t(id: Int) = findViewById<TextView>(id)
    private fun Activity.c(id: Int) = findViewById<View>(id).performClick()
    private fun <T : Activity> open(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup().get()
    /**
     * Waits until the application's next started intent names c, consumes it, and returns the
     * controller so a test can drive that screen's lifecycle later.
     */
    private fun <T : Activity> screen(c: Class<T>): ActivityController<T> {
        val s = shadowOf(RuntimeEnvironment.getApplication())
        waitUntil { s.peekNextStartedActivity()?.component?.className == c.name }
        return Robolectric.buildActivity(c, s.nextStartedActivity).setup()
    }
    private fun <T : Activity> next(c: Class<T>) = screen(c).get()
    /**
     * Counts every SMS line logged for m.
     */
    private fun sms(m: String) = Regex("SMS $m ").findAll(File(System.getProperty("skipping.log")).readText()).count()
    /**
     * n must be the count taken before the send is triggered, so the wait ends only when a new
     * code exists and the code read is not a stale one.
     */
    private fun code(m: String, n: Int): String {
        waitUntil { sms(m) > n }
        return Server.code(m)
    }
    private fun info(uid: Int) = Server.post("user/info", "uid" to uid)
    /**
     * tv_quit appearing shows the me fragment's view is attached.
     */
    private fun meTab(): Activity {
        val main = open(MainActivity::class.java)
        main.c(R.id.ll_me)
        waitUntil { main.findViewById<View>(R.id.tv_quit) != null }
        return main
    }

    @Test
    fun mainTabs() {
        signIn()
        val main = open(MainActivity::class.java)
        // Each tab tap waits until the fragment in fl_fragment has the expected class.
        for ((tab, f) in listOf(R.id.ll_data to DataFragment::class, R.id.ll_me to MeFragment::class, R.id.ll_home to DeviceFragment::class)) {
            main.c(tab)
            waitUntil { f.isInstance(main.supportFragmentManager.findFragmentById(R.id.fl_fragment)) }
        }
    }

    @Test
    fun meShowsProfileAndSignsOut() {
        val uid = signIn()
        // The nickname is set directly on the server, so the screen must fetch it to pass.
        Server.post("user/changeUserData", "uid" to uid, "nickname" to "跳跳")
        val main = meTab()
        waitUntil { main.t(R.id.tv_nick)?.text == "跳跳" }
        main.c(R.id.tv_quit)
        next(LoginActivity::class.java)
        assertEquals(0, UserPreference.getInt(UserPreference.USERID, 0))
        assertTrue(main.isFinishing)
    }

    @Test
    fun editProfile() {
        val uid = signIn()
        val a = open(UserInfoActivity::class.java)
        waitUntil { a.t(R.id.tv_nick).text.isNotEmpty() }
        a.c(R.id.fl_nick)
        // The nickname dialog's view is an EditText, and confirming it sends the change.
        val d = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(d).view as EditText).setText("新名字")
        d.getButton(BUTTON_POSITIVE).performClick()
        waitUntil { a.t(R.id.tv_nick).text == "新名字" }
        assertTrue(info(uid).contains("\"nickname\":\"新名字\""))
        a.c(R.id.fl_avatar)
        val image = File("src/main/res/mipmap/free_icon.xml")
        val uri = Uri.parse("content://media/external/images/media/1")
        shadowOf(a.contentResolver).registerInputStream(uri, image.inputStream())
        val sa = shadowOf(a)
        // Simulates the image picker returning the uri, whose bytes come from the registered file
        // stream.
        sa.receiveResult(sa.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitUntil { info(uid).contains("/files/") }
        val url = Regex("\"avatar\":\"([^\"]+)").find(info(uid))!!.groupValues[1]
        // The uploaded avatar must come back byte-for-byte identical.
        assertArrayEquals(image.readBytes(), URL(url).readBytes())
    }

    @Test
    fun changePhone() {
        val m = newMobile()
        val uid = signIn(m)
        val m2 = newMobile()
        val acc = open(AccountActivity::class.java)
        waitUntil { acc.t(R.id.tv_phone).text == m }
        acc.c(R.id.fl_phone)
        val check = next(PhoneCheckActivity::class.java)
        assertEquals(m, check.t(R.id.tv_mobile).text)
        check.c(R.id.tv_change)
        val ch = next(ChangePhoneActivity::class.java)
        // A wrong password must keep the user on this screen with an error before the right one is
        // accepted.
        ch.t(R.id.ed_pwd1).text = "wrong1234567"
        ch.c(R.id.tv_finish)
        waitUntil { ch.t(R.id.tv_error).text == "密码错误" }
        ch.t(R.id.ed_pwd1).text = "abcdef123456"
        ch.c(R.id.tv_finish)
        val np = next(NewPhoneActivity::class.java)
        np.t(R.id.ed_phone).text = m2
        np.c(R.id.tv_get)
        // The new number has had no SMS yet, so any code counts as new.
        np.t(R.id.ed_code).text = code(m2, 0)
        np.c(R.id.tv_sure)
        assertEquals("修改成功，", next(LoadingActivity::class.java).t(R.id.tv_label1).text)
        assertTrue(info(uid).contains("\"mobile\":\"$m2\""))
    }

    @Test
    fun changePassword() {
        val m = newMobile()
        signIn(m)
        val acc = open(AccountActivity::class.java)
        waitUntil { acc.t(R.id.tv_phone).text == m }
        acc.c(R.id.fl_change)
        next(AccountCheckActivity::class.java).c(R.id.tv_code)
        // Counted before CodeActivity is built, because building it sends the code.
        val n = sms(m)
        next(CodeActivity::class.java).t(R.id.ed_code).text = code(m, n)
        val p = next(PwdsActivity::class.java)
        p.t(R.id.ed_pwd1).text = "newpass123456"
        p.t(R.id.ed_pwd2).text = "newpass123456"
        p.c(R.id.fl_click)
        p.c(R.id.tv_finish)
        assertEquals("修改成功，", next(LoadingActivity::class.java).t(R.id.tv_label1).text)
        assertTrue(Server.post("loginByPassword", "mobile" to m, "password" to "newpass123456").contains("\"errno\":0"))
    }

    @Test
    fun cancelAccount() {
        val m = newMobile()
        val uid = signIn(m)
        open(AccountActivity::class.java).c(R.id.tv_cancel)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_submit).performClick()
        next(DisagreeActivity::class.java).c(R.id.tv_submit)
        val pc = next(PolicyCancelActivity::class.java)
        waitUntil { pc.t(R.id.tv_number).text == m }
        pc.c(R.id.tv_code)
        val n = sms(m)
        next(CodeActivity::class.java).t(R.id.ed_code).text = code(m, n)
        val lc = screen(LoadingActivity::class.java)
        val l = lc.get()
        assertEquals("期待与您再次相遇，", l.t(R.id.tv_label1).text)
        assertTrue(info(uid).contains("用户不存在"))
        l.c(R.id.tv_finish)
        next(LoginActivity::class.java)
        assertEquals(0, UserPreference.getInt(UserPreference.USERID, 0))
        // Destroys the loading screen, then advances 7 simulated seconds to confirm that no
        // delayed navigation fires afterwards.
        lc.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun aboutShowsLatestVersion() {
        signIn()
        val main = meTab()
        main.c(R.id.fl_about)
        val a = next(AboutActivity::class.java)
        waitUntil { a.t(R.id.tv_version).text == "v1.0" }
        assertEquals("已是最新版本", a.t(R.id.tv_desc).text)
        assertEquals("关于", a.t(R.id.tv_tittle).text)
    }

    @Test
    fun wrongCodesChangeNothing() {
        val m = newMobile()
        val uid = signIn(m)
        val taken = newMobile()
        Server.register(taken)
        val np = open(NewPhoneActivity::class.java)
        np.t(R.id.ed_phone).text = taken
        np.t(R.id.ed_code).text = "000000"
        np.c(R.id.tv_sure)
        waitUntil { lastToast() == "该手机号已被绑定" }
        val m2 = newMobile()
        np.t(R.id.ed_phone).text = m2
        np.c(R.id.tv_get)
        // Adding one modulo 1000000 always gives a different six-digit code. For example 123456
        // becomes 123457, and 999999 becomes 000000.
        np.t(R.id.ed_code).text = "%06d".format((code(m2, 0).toInt() + 1) % 1000000)
        np.c(R.id.tv_sure)
        waitUntil { lastToast() == "验证码错误" }
        val n = sms(m)
        // CodeActivity is opened directly with these extras, so the code check runs without the
        // preceding screens.
        val c = open(CodeActivity::class.java, Intent().putExtra("new", 3).putExtra("phone", m))
        c.t(R.id.ed_code).text = "%06d".format((code(m, n).toInt() + 1) % 1000000)
        waitUntil { c.t(R.id.tv_error).text == "验证码错误" }
        // After both rejections the server still holds the original number and no screen was
        // started.
        assertTrue(info(uid).contains("\"mobile\":\"$m\""))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun dateFormats() {
        // This constructor counts years from 1900 and months from 0, so it is 2024-03-05 07:08:09
        // local time.
        val d = Date(124, 2, 5, 7, 8, 9)
        assertEquals(listOf("2024-03-05 07:08:09", "2024-03-05", "2024-03-05 07:08", "07:08"), listOf(1, 3, 6, 10).map { Util.getFormatDate(d, it) })
        val s = Util.String2Integer("2024-03-05 07:08:09", 1)
        // String2Integer returns epoch seconds.
        assertEquals(d.time / 1000, s.toLong())
        assertEquals("2024-03-05 07:08:09", Util.Integer2String(s, 1))
        // A date-only string parses to midnight: 7·3600 + 8·60 + 9 = 25689 seconds earlier.
        assertEquals(s - 25689, Util.String2Integer("2024-03-05", 3))
    }
}
