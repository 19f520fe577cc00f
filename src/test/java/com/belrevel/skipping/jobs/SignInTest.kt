/*
 * Robolectric tests of sign-up, forgotten password, WeChat sign-in, policy pages and the code
 * screen, run against the stub server. Helpers consume each started intent and check its class.
 * They wait for a new SMS in the server log before reading a code, and walk the code, password,
 * loading and main screens. The results are then confirmed by logging in on the server directly.
 */
package com.belrevel.skipping.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.belrevel.skipping.R
import com.belrevel.skipping.Server
import com.belrevel.skipping.Settled
import com.belrevel.skipping.activities.*
import com.belrevel.skipping.base.UserPreference
import com.belrevel.skipping.lastToast
import com.belrevel.skipping.newMobile
import com.belrevel.skipping.waitUntil
import com.belrevel.skipping.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.time.Duration
import kotlinx.android.synthetic.main.activity_code.*
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_phone.*
import kotlinx.android.synthetic.main.activity_phone_login.tv_forget
import kotlinx.android.synthetic.main.activity_policy_manager.*
import kotlinx.android.synthetic.main.activity_pwds.ed_pwd1
import kotlinx.android.synthetic.main.activity_pwds.ed_pwd2
import kotlinx.android.synthetic.main.activity_pwds.fl_click
import kotlinx.android.synthetic.main.activity_pwds.tv_finish
import kotlinx.android.synthetic.main.layout_title.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule
    val settled = Settled()

    /**
     * passwordRulesStayOnDevice swaps the io scheduler for trampoline, which must not leak into
     * later tests.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    /**
     * Consumes the next intent a started and fails if it names a different class.
     */
    private fun next(a: Activity, c: Class<*>): Intent {
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity.also { assertEquals(c.name, it.component!!.className) }
    }

    private fun sms(m: String) = Regex("SMS $m ").findAll(File(System.getProperty("skipping.log")).readText()).count()

    /**
     * Building CodeActivity sends the SMS, so the count is taken first and the wait ends only on
     * the new one.
     */
    private fun codeScreen(i: Intent, m: String): CodeActivity {
        val n = sms(m)
        return buildActivity(CodeActivity::class.java, i).setup().get().also { waitUntil { sms(m) > n } }
    }

    private fun codeIntent(m: String) = Intent().putExtra("new", 0).putExtra("phone", m)

    private fun uid() = UserPreference.getInt(UserPreference.USERID, 0)

    private fun signInByCode(i: Intent, m: String, pw: String): Int {
        val c = codeScreen(i, m)
        c.ed_code.setText(Server.code(m))
        val p = buildActivity(PwdsActivity::class.java, next(c, PwdsActivity::class.java)).setup().get()
        p.ed_pwd1.setText(pw)
        p.ed_pwd2.setText(pw)
        p.fl_click.performClick()
        p.tv_finish.performClick()
        val l = buildActivity(LoadingActivity::class.java, next(p, LoadingActivity::class.java)).setup().get()
        waitUntil { uid() != 0 }
        // The loading screen moves on only after a delay, so 7 simulated seconds drive it to
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        next(l, MainActivity::class.java)
        return uid()
    }

    private fun login(m: String, pw: String) = Server.post("loginByPassword", "mobile" to m, "password" to pw)

    @Test
    fun signUpByCode() {
        Server.start()
        val m = newMobile()
        val uid = signInByCode(codeIntent(m), m, "newpass12345")
        // The trailing comma keeps uid 12 from matching a response for uid 123.
        assertTrue(login(m, "newpass12345").contains("\"uid\":$uid,"))
    }

    @Test
    fun forgotPassword() {
        Server.start()
        val m = newMobile()
        val uid = Server.register(m, "oldpass12345")
        val pl = buildActivity(PhoneLoginActivity::class.java).setup().get()
        pl.tv_forget.performClick()
        val ph = buildActivity(PhoneActivity::class.java, next(pl, PhoneActivity::class.java)).setup().get()
        ph.ed_mobile.setText(m)
        ph.tv_next.performClick()
        val i = next(ph, CodeActivity::class.java)
        // The forgotten-password path marks the code screen with new=1, whereas codeIntent uses 0.
        assertEquals(1, i.getIntExtra("new", 0))
        assertEquals(uid, signInByCode(i, m, "newpass12345"))
        assertTrue(login(m, "newpass12345").contains("\"uid\":$uid,"))
        assertTrue(login(m, "oldpass12345").contains("密码错误"))
    }

    @Test
    fun weChatSignIn() {
        Server.start()
        val login = buildActivity(LoginActivity::class.java).setup().get()
        // Without the policy accepted, the tap only shows the policy hint. After accepting, it
        // fails because the sandbox has no WeChat installed.
        login.tv_wx.performClick()
        assertEquals(login.getString(R.string.policy_hint), lastToast())
        login.ll_choose.performClick()
        login.tv_wx.performClick()
        assertEquals("您还未安装微信客户端", lastToast())
        val wx = buildActivity(WXEntryActivity::class.java).setup().get()
        val code = "wx" + newMobile()
        // Drives the auth callback directly with a made-up code. The server then logs in by that
        // code, and the same code must map to the same uid.
        wx.onResp(SendAuth.Resp().apply { errCode = 0; this.code = code })
        waitUntil { uid() != 0 }
        next(wx, MainActivity::class.java)
        assertTrue(Server.post("loginByApp", "code" to code).contains("\"uid\":${uid()},"))
        // An empty auth code must end in the failure toast.
        buildActivity(WXEntryActivity::class.java).setup().get().onResp(SendAuth.Resp().apply { errCode = 0; this.code = "" })
        waitUntil { lastToast() == "授权失败" }
    }

    @Test
    fun policyPages() {
        val login = buildActivity(LoginActivity::class.java).setup().get()
        val t = login.tv1.text as Spanned
        // Spans are sorted by position so index k matches the k-th title below.
        val spans = t.getSpans(0, t.length, ClickableSpan::class.java).sortedBy { t.getSpanStart(it) }
        val pm = buildActivity(PolicyManagerActivity::class.java).setup().get()
        val pos = listOf<View>(pm.po1, pm.po2, pm.po3)
        listOf("隐私政策", "用户服务协议", "儿童隐私保护声明").forEachIndexed { k, title ->
            spans[k].onClick(login.tv1)
            pos[k].performClick()
            // Both the policy manager and the login screen must each have started WebActivity with
            // the same title.
            for (a in listOf(pm, login)) {
                val web = buildActivity(WebActivity::class.java, next(a, WebActivity::class.java)).setup().get()
                assertEquals(title, web.tv_tittle.text.toString())
            }
        }
    }

    @Test
    fun codeHelpPage() {
        Server.start()
        val m = newMobile()
        val c = codeScreen(codeIntent(m), m)
        c.tv_hint.performClick()
        val h = buildActivity(CodeHintActivity::class.java, next(c, CodeHintActivity::class.java)).setup().get()
        assertEquals("收不到验证码", h.tv_tittle.text.toString())
    }

    @Test
    fun codeCursorBlinksOnMainThreadUntilLeft() {
        Server.start()
        val c = buildActivity(CodeActivity::class.java, codeIntent(newMobile())).setup()
        val box = c.get().tv_code1
        // The box must not change while the main looper is not running, which shows the blink runs
        // on the main thread. It reports whether running the looper then changed it.
        fun blinksIn(s: Long): Boolean {
            box.text = "x"
            Thread.sleep(s)
            assertEquals("x", box.text.toString())
            shadowOf(Looper.getMainLooper()).idle()
            return box.text.toString() != "x"
        }
        assertTrue(blinksIn(1100))
        c.pause().stop().destroy()
        // This first call absorbs any tick already queued before the destroy, so the next check
        // sees only later ticks.
        blinksIn(600)
        assertFalse(blinksIn(1100))
    }

    @Test
    fun wrongCodeShowsServerError() {
        Server.start()
        val m = newMobile()
        val c = codeScreen(codeIntent(m), m)
        // Each digit is shifted by one, so 129 becomes 230 and the code is always wrong.
        c.ed_code.setText(Server.code(m).map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        waitUntil { c.tv_error.visibility == View.VISIBLE }
        assertEquals("验证码错误", c.tv_error.text.toString())
    }

    @Test
    fun passwordRulesStayOnDevice() {
        Server.start()
        val m = newMobile()
        Server.post("sendCode", "mobile" to m)
        Server.post("checkMobileCode", "mobile" to m, "code" to Server.code(m))
        val p = buildActivity(PwdsActivity::class.java, codeIntent(m)).setup().get()
        // Makes io work run synchronously, so the toast can be read right after each click.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        fun finish(a: String, b: String = a): String? {
            p.ed_pwd1.setText(a)
            p.ed_pwd2.setText(b)
            p.tv_finish.performClick()
            return lastToast()
        }
        assertEquals("密码不能为空", finish(""))
        for (bad in listOf("abcdefghijk", "a".repeat(19), "abcdef 123456")) assertEquals("密码不符合规则", finish(bad))
        assertEquals("两次密码输入不一致", finish("abcdef123456", "abcdef123457"))
        // Both passwords are valid, but the policy is not accepted, so the policy hint appears.
        assertEquals(p.getString(R.string.policy_hint), finish("abcdef123456"))
        shadowOf(Looper.getMainLooper()).idle()
        // No screen opened and the server has no user, so every rejection happened before any
        // request.
        assertNull(shadowOf(p).nextStartedActivity)
        assertTrue(login(m, "abcdef123456").contains("用户不存在"))
    }
}
