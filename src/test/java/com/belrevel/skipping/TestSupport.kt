package com.belrevel.skipping

import android.os.Looper
import com.belrevel.skipping.api.RetrofitManager
import com.belrevel.skipping.base.UserPreference
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource
import retrofit2.Retrofit
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.net.URLEncoder

/** The server stand-in, started once per JVM (Robolectric loads test classes once per sandbox, so its state lives in system properties). */
object Server {
    /**
     * Path of the server output, shared across sandboxes through a system property.
     */
    private val log get() = File(System.getProperty("skipping.log"))

    fun start() {
        // Already started in this JVM; the property outlives each sandbox.
        if (System.getProperty("skipping.server") != null) return
        // Binding port 0 picks a free port; it is released at once so the server can take it.
        val port = ServerSocket(0).use { it.localPort }
        val log = File("target/server-$port.log")
        val process = ProcessBuilder("java", "stubs/server/SkippingServer.java", port.toString())
            .redirectErrorStream(true).redirectOutput(log).start()
        // The server process is killed when the JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // Polls up to 300 times at 100 ms, about 30 s, for "listening" in the output.
        repeat(300) {
            if (log.exists() && log.readText().contains("listening")) {
                System.setProperty("skipping.log", log.path)
                System.setProperty("skipping.server", "http://127.0.0.1:$port/")
                return
            }
            Thread.sleep(100)
        }
        fail("server did not start")
    }

    /**
     * Latest six-digit code logged for that number; throws if none has been logged yet.
     */
    fun code(mobile: String): String = Regex("SMS $mobile (\\d{6})").findAll(log.readText()).last().groupValues[1]

    fun post(path: String, vararg fields: Pair<String, Any>): String {
        val c = URL(System.getProperty("skipping.server") + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        // Form body: only values are URL-encoded, and keys go as written.
        c.outputStream.write(fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }.toByteArray())
        return c.inputStream.bufferedReader().readText()
    }

    /** Creates an account on the server with [password] and returns its uid. */
    fun register(mobile: String, password: String = "abcdef123456"): Int {
        // Sends a code, verifies it, then sets the password; the uid comes from the last answer.
        post("sendCode", "mobile" to mobile)
        post("checkMobileCode", "mobile" to mobile, "code" to code(mobile))
        val json = post("resetPassword", "mobile" to mobile, "password" to password, "rePassword" to password)
        return Regex("\"uid\":(\\d+)").find(json)!!.groupValues[1].toInt()
    }
}

/**
 * "139" plus eight random digits gives an 11-digit number, so tests rarely reuse one.
 */
fun newMobile(): String = "139" + (10000000..99999999).random()

/** Signs a new user in as the app does after a login, and returns the uid. */
fun signIn(mobile: String = newMobile(), weight: String = ""): Int {
    Server.start()
    val uid = Server.register(mobile)
    // Profile data is sent only when a weight is given.
    if (weight.isNotEmpty()) Server.post("user/setData", "uid" to uid, "height" to "170", "weight" to weight, "day_aim" to "100", "sex" to 1)
    UserPreference.putInt(UserPreference.USERID, uid)
    UserPreference.putString(UserPreference.MOBILE, mobile)
    UserPreference.putString(UserPreference.WEIGHT, weight)
    return uid
}

/** Runs the main looper until [done] holds, giving the network threads time to answer. */
fun waitUntil(done: () -> Boolean) {
    // Up to 1000 rounds of looper idling plus 20 ms sleep, about 20 s.
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    fail("condition not reached")
}

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

/** Waits until no request is running and their answers have reached the screens (an answer may start the next request). */
fun settle() {
    // Reads the enclosing Retrofit through the proxy handler's this$0 field to reach OkHttp's
    // dispatcher.
    val handler = Proxy.getInvocationHandler(RetrofitManager.service)
    val retrofit = handler.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(handler) as Retrofit
    val dispatcher = (retrofit.callFactory() as OkHttpClient).dispatcher()
    // The count is checked again after a pause, because an answer can start a new request right
    // after it reaches zero.
    repeat(2) {
        waitUntil { dispatcher.runningCallsCount() == 0 }
        Thread.sleep(50)
    }
    waitUntil { dispatcher.runningCallsCount() == 0 }
}

/**
 * Lets the requests an earlier test left running answer first: their screens are gone but their callbacks
 * (e.g. saveUserInfo) would otherwise write into this test's preferences.
 */
class Settled : ExternalResource() {
    override fun before() {
        Server.start()
        settle()
        // Preferences are cleared only after stale answers have landed.
        UserPreference.deleteSharePreferences()
    }
}
