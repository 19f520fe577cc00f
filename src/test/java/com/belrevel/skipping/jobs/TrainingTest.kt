package com.belrevel.skipping.jobs

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.belrevel.skipping.R
import com.belrevel.skipping.Server
import com.belrevel.skipping.Settled
import com.belrevel.skipping.activities.CountNumTrainActivity
import com.belrevel.skipping.activities.CountTimeTrainActivity
import com.belrevel.skipping.activities.FreePracticeActivity
import com.belrevel.skipping.activities.TrainResultActivity
import com.belrevel.skipping.activities.TrainSetActivity
import com.belrevel.skipping.base.BaseTrainActivity
import com.belrevel.skipping.beans.DeviceInfo
import com.belrevel.skipping.lastToast
import com.belrevel.skipping.settle
import com.belrevel.skipping.signIn
import com.belrevel.skipping.waitUntil
import com.clj.fastble.Rope
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class TrainingTest {
    @get:Rule
    val settled = Settled()

    private var uid = 0
    private val screens = mutableListOf<Activity>()

    @After
    fun off() = screens.forEach { if (EventBus.getDefault().isRegistered(it)) EventBus.getDefault().unregister(it) }

    private fun idle(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
    private fun Activity.v(id: Int) = findViewById<View>(id)
    private fun Activity.text(id: Int) = (v(id) as TextView).text.toString()
    private fun longPress(a: Activity) = a.v(R.id.progress2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))

    private fun device(): DeviceInfo {
        uid = signIn(weight = "60")
        val mac = Rope.get().device.mac
        val json = Server.post("device/add", "uid" to uid, "name" to "rope", "device_no" to mac)
        return DeviceInfo(Regex("\"id\":(\\d+)").find(json)!!.groupValues[1].toInt(), "rope", mac)
    }

    private fun <T : BaseTrainActivity> train(c: Class<T>, d: DeviceInfo = device()): ActivityController<T> {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val ctl = Robolectric.buildActivity(c, Intent().putExtra("device", d).putExtra("man", 1)).setup()
        screens += ctl.get()
        idle(1)
        ctl.get().v(R.id.tv_start).performClick()
        idle(4)
        return ctl
    }

    private fun result(a: Activity, vararg extras: Pair<String, Int>) {
        val i = shadowOf(a).nextStartedActivity
        assertEquals(TrainResultActivity::class.java.name, i.component!!.className)
        extras.forEach { assertEquals(it.first, it.second, i.getIntExtra(it.first, -1)) }
        assertTrue(a.isFinishing)
    }

    @Test
    fun freePractice() {
        val d = device()
        val a = train(FreePracticeActivity::class.java, d).get()
        idle(6)
        assertEquals("12", a.text(R.id.tv_count))
        assertEquals("00:06", a.text(R.id.tv_count_time))
        longPress(a)
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        result(a, "type" to 1, "count" to 12, "time" to 6, "id" to d.id)
    }

    @Test
    fun timedTraining() {
        val c = train(CountTimeTrainActivity::class.java)
        val a = c.get()
        idle(10)
        assertEquals("20", a.text(R.id.tv_start_count))
        assertEquals("00:10", a.text(R.id.tv_start_time))
        idle(20)
        result(a, "type" to 2, "count" to 60, "time" to 30, "targetT" to 30)
        c.pause()
        assertFalse(EventBus.getDefault().isRegistered(a))
    }

    @Test
    fun timedEndedEarlyOpensOneResult() {
        val a = train(CountTimeTrainActivity::class.java).get()
        idle(10)
        longPress(a)
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        idle(2)
        result(a, "type" to 2, "count" to 20, "time" to 10)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun countTraining() {
        val c = train(CountNumTrainActivity::class.java)
        val a = c.get()
        assertEquals("/100", a.text(R.id.tv_start_target))
        idle(25)
        assertEquals("50", a.text(R.id.tv_start_count))
        idle(25)
        result(a, "type" to 3, "count" to 100, "time" to 50, "targetN" to 100)
        c.pause()
        assertFalse(EventBus.getDefault().isRegistered(a))
    }

    @Test
    fun resultUploadsAndShowsTarget() {
        val d = device()
        fun open(vararg e: Pair<String, Int>) = Robolectric.buildActivity(TrainResultActivity::class.java,
            Intent().putExtra("id", d.id).apply { e.forEach { putExtra(it.first, it.second) } }).setup().get()
        val r = open("type" to 3, "count" to 40, "time" to 20, "targetN" to 100)
        waitUntil { r.text(R.id.tv_train_speed) == "120" }
        assertEquals("2.6", r.text(R.id.tv_train_cal))
        assertEquals(View.VISIBLE, r.v(R.id.fl_fail).visibility)
        assertEquals(View.INVISIBLE, r.v(R.id.fl_success).visibility)
        val rec = Server.post("skipData/lastData", "uid" to uid, "device_id" to d.id, "type" to 3)
        assertTrue(rec, rec.contains("\"num\":40,\"duration\":\"20\",\"calorie\":\"2.6\",\"speed\":\"120\""))
        val t = open("type" to 2, "count" to 60, "time" to 30, "targetT" to 30)
        waitUntil { t.text(R.id.tv_train_time) == "60" }
        assertEquals(View.VISIBLE, t.v(R.id.fl_success).visibility)
        t.v(R.id.iv_opt).performClick()
        assertEquals("自由训练", open("type" to TrainResultActivity.S_FREE_TRAIN, "count" to 30).text(R.id.tv_type))
    }

    @Test
    fun settingsOneVoiceAtATimeAndSpoken() {
        val d = device()
        Server.post("user/setting", "uid" to uid, "voice_off" to 0, "voice_num" to 50, "time_off" to 1, "time_num" to 10)
        val s = Robolectric.buildActivity(TrainSetActivity::class.java).setup().get()
        waitUntil { (s.v(R.id.sw_time) as Switch).isChecked }
        settle()
        s.v(R.id.sw_num).performClick()
        waitUntil { Server.post("user/getSetting", "uid" to uid).contains("\"voice_off\":1,\"voice_num\":50,\"time_off\":0") }
        assertFalse((s.v(R.id.sw_time) as Switch).isChecked)
        val a = train(FreePracticeActivity::class.java, d).get()
        waitUntil { a._isNum }
        idle(50)
        assertEquals(listOf("跳绳100个，用时50秒"), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList)
    }

    @Test
    fun startWithoutRopeOnlyWarnsAndLeaves() {
        val d = device()
        val c = Robolectric.buildActivity(CountNumTrainActivity::class.java, Intent().putExtra("device", d)).setup()
        val a = c.get()
        screens += a
        idle(2)
        a.v(R.id.tv_start).performClick()
        idle(5)
        assertEquals("正在切换训练模式，请等待3秒后重试", lastToast())
        assertEquals(View.VISIBLE, a.v(R.id.fl_ready).visibility)
        c.pause()
        val t = Robolectric.buildActivity(CountTimeTrainActivity::class.java, Intent().putExtra("device", d)).setup()
        val b = t.get()
        screens += b
        b.v(R.id.iv_back).performClick()
        t.pause()
        assertTrue(b.isFinishing)
    }

    @Test
    fun underTenJumpsAsksAndQuitSavesNothing() {
        val c = train(CountTimeTrainActivity::class.java)
        val a = c.get()
        idle(2)
        longPress(a)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("跳绳次数少于10次，本次记录将不会保存", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).runOneTask()
        idle(5)
        c.pause()
        assertTrue(a.isFinishing)
        assertNull(shadowOf(a).nextStartedActivity)
        assertTrue(Server.post("skipData/lastData", "uid" to uid, "device_id" to 0, "type" to 0).contains("暂无数据"))
    }
}
