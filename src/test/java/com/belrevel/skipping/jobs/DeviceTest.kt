package com.belrevel.skipping.jobs

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrevel.skipping.*
import com.belrevel.skipping.activities.*
import com.belrevel.skipping.beans.DeviceInfo
import com.clj.fastble.Rope
import java.time.Duration
import org.junit.After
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
class DeviceTest {
    @get:Rule
    val settled = Settled()

    /**
     * MAC of the device from Rope.get(); scans and connects in these tests expect it.
     */
    private val mac get() = Rope.get().device.mac

    private val screens = mutableListOf<ActivityController<*>>()

    /** Screens left open would still take the next test's Bluetooth events. */
    @After
    fun close() = screens.forEach { it.pause().stop().destroy() }

    private fun <T : Activity> open(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup().also { screens += it }.get()
    /**
     * Takes a's next started intent and checks its target class.
     */
    private fun next(a: Activity, c: Class<*>) = shadowOf(a).nextStartedActivity.also { assertEquals(c.name, it.component!!.className) }
    /**
     * Opens the device home directly for the given id and number, without going through the list.
     */
    private fun home(id: Int, no: String) = open(Device2Activity::class.java,
        Intent(RuntimeEnvironment.getApplication(), Device2Activity::class.java).putExtra("device", DeviceInfo(id, "我的跳绳", no)))
    /**
     * Gives "null" when no TextView has that id, because toString on a null text returns "null".
     */
    private fun View.t(id: Int) = findViewById<TextView>(id)?.text.toString()
    private fun Activity.t(id: Int) = window.decorView.t(id)
    private fun Activity.rv(id: Int) = findViewById<RecyclerView>(id)
    private fun idle(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
    /**
     * Turns Bluetooth on; until this runs, addRope's first scan finds nothing.
     */
    private fun ble() = shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    private fun devices(uid: Int) = Server.post("device/lists", "uid" to uid, "page" to 1, "pageSize" to 10)
    /**
     * Registers a device on the server and returns its id.
     */
    private fun dev(uid: Int, no: String = mac) = Regex("\"id\":(\\d+)")
        .find(Server.post("device/add", "uid" to uid, "name" to "我的跳绳", "device_no" to no))!!.groupValues[1].toInt()
    /**
     * Adds a record directly on the server; aim goes to aim_num, and aim_time is always 0.
     */
    private fun skip(uid: Int, dev: Int, type: Int, num: Int, s: Int, aim: Int = 0) =
        Server.post("skipData/add", "uid" to uid, "device_id" to dev, "type" to type, "num" to num, "duration" to s, "aim_num" to aim, "aim_time" to 0)

    @Test
    fun deviceListRenameDelete() {
        val uid = signIn(weight = "60")
        dev(uid)
        val main = open(MainActivity::class.java)
        val rv = main.rv(R.id.rv_device)
        waitUntil { rv.childCount == 1 }
        assertEquals("我的跳绳", rv.getChildAt(0).t(R.id.tv_name))
        rv.getChildAt(0).findViewById<View>(R.id.tv_rename).performClick()
        val d = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(d).view as EditText).setText("客厅跳绳")
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { rv.getChildAt(0)?.t(R.id.tv_name) == "客厅跳绳" }
        assertTrue(devices(uid).contains("客厅跳绳"))
        rv.getChildAt(0).performClick()
        next(main, Device2Activity::class.java)
        rv.getChildAt(0).findViewById<View>(R.id.tv_delete).performClick()
        waitUntil { rv.childCount == 0 }
        assertFalse(devices(uid).contains(mac))
    }

    @Test
    fun addRope() {
        val uid = signIn(weight = "60")
        val add = open(AddDeviceActivity::class.java)
        // With Bluetooth off, the scan ends with the not-found dialog.
        add.findViewById<View>(R.id.tv_start).performClick()
        idle(1)
        assertEquals("未搜索到跳绳，请确认跳绳已开机并靠近手机", ShadowDialog.getLatestDialog().window!!.decorView.t(R.id.tv_msg))
        ble()
        add.findViewById<View>(R.id.tv_start).performClick()
        idle(1)
        val rv = add.rv(R.id.rv_device)
        waitUntil { rv.childCount == 1 }
        assertEquals(Rope.get().device.name, rv.getChildAt(0).t(R.id.tv_name))
        rv.getChildAt(0).performClick()
        waitUntil { lastToast() == "添加成功" }
        assertTrue(devices(uid).contains(mac))
    }

    @Test
    fun completeProfile() {
        val uid = signIn()
        val id = dev(uid)
        val main = open(MainActivity::class.java)
        val rv = main.rv(R.id.rv_device)
        waitUntil { rv.childCount == 1 }
        rv.getChildAt(0).performClick()
        val info = open(InfoActivity::class.java, next(main, InfoActivity::class.java))
        // Chooses man and accepts the defaults; the server must then hold sex 1, weight 40.0 and
        // height 50.0.
        listOf(R.id.ll_man, R.id.tv_next, R.id.iv_next, R.id.iv_next, R.id.tv_finish).forEach { info.findViewById<View>(it).performClick() }
        waitUntil { info.isFinishing }
        // Finishing the profile opens the home of the same device.
        assertEquals(id, next(info, Device2Activity::class.java).getParcelableExtra<DeviceInfo>("device")!!.id)
        val u = Server.post("user/info", "uid" to uid)
        assertTrue(u, u.contains("\"sex\":1,\"weight\":\"40.0\",\"height\":\"50.0\",\"day_aim\":100"))
        // With the profile now complete, tapping the device opens its home directly.
        rv.getChildAt(0).performClick()
        next(main, Device2Activity::class.java)
    }

    @Test
    fun deviceHome() {
        val uid = signIn(weight = "60")
        val id = dev(uid)
        skip(uid, id, 1, 30, 20)
        val home = home(id, mac)
        // One record of 30 jumps against a daily aim of 100; 20 s shows as 00:20.
        waitUntil { home.t(R.id.tv_target) == "30/100个" && home.t(R.id.tv_num) == "30" }
        assertEquals("00:20", home.t(R.id.tv_duration))
        // With Bluetooth off, after 2 s the home shows a prompt and a dialog.
        idle(2)
        assertEquals("请打开手机蓝牙", home.t(R.id.tv_ble))
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing)
        ble()
        d.findViewById<View>(R.id.tv_go).performClick()
        idle(2)
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.tv_ble).visibility)
    }

    @Test
    fun rank() {
        val mobile = newMobile()
        val uid = signIn(mobile, "60")
        // A very large count, so this user ranks first.
        skip(uid, 0, 1, 99999, 600)
        val rank = open(RankActivity::class.java)
        waitUntil { rank.t(R.id.tv_mine_num) == "99999个" }
        assertEquals("1", rank.t(R.id.tv_mine_rank))
        // Without a nickname, the rank shows "用户" plus the last four digits of the mobile.
        assertEquals("用户" + mobile.takeLast(4), rank.t(R.id.tv_mine_nick))
    }

    @Test
    fun dataStatistics() {
        val uid = signIn(weight = "60")
        skip(uid, 0, 1, 30, 20)
        skip(uid, 0, 3, 100, 60, 150)
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.ll_data).performClick()
        // 30 + 100 = 130 jumps across two records.
        waitUntil { main.t(R.id.tv_num) == "130个" && main.rv(R.id.rv_data)?.childCount == 2 }
        // 20 + 60 = 80 s shows as 01:20, from two sessions.
        assertEquals(listOf("01:20", "8.6千卡", "2次"), listOf(R.id.tv_duration, R.id.tv_calorie, R.id.tv_times).map { main.t(it) })
        main.rv(R.id.rv_data).getChildAt(0).performClick()
        val i = next(main, TrainResultActivity::class.java)
        // The first row is the newer number record: 100 jumps in 60 s with target 150.
        assertEquals(listOf(TrainResultActivity.S_NUM_TRAIN, 100, 60, 150), listOf("type", "count", "time", "targetN").map { i.getIntExtra(it, 0) })
        // A number record sent with no aim fields; its row must pass targetN 0.
        Server.post("skipData/add", "uid" to uid, "device_id" to 0, "type" to 3, "num" to 20, "duration" to 10)
        main.findViewById<View>(R.id.tv_day).performClick()
        waitUntil { main.rv(R.id.rv_data).childCount == 3 }
        main.rv(R.id.rv_data).getChildAt(0).performClick()
        assertEquals(0, next(main, TrainResultActivity::class.java).getIntExtra("targetN", -1))
    }

    @Test
    fun serverRefusalsShown() {
        val uid = signIn(weight = "60")
        val id = dev(uid)
        ble()
        val add = open(AddDeviceActivity::class.java)
        add.findViewById<View>(R.id.tv_start).performClick()
        idle(1)
        val rv = add.rv(R.id.rv_device)
        waitUntil { rv.childCount == 1 }
        rv.getChildAt(0).performClick()
        // Adding a device the user already has is refused, and the refusal shows on its row.
        waitUntil { rv.getChildAt(0).t(R.id.tv_status) == "添加设备失败" }
        val list = open(MainActivity::class.java).rv(R.id.rv_device)
        waitUntil { list.childCount == 1 }
        // Deleted on the server first, so the app's delete is refused with "设备不存在".
        Server.post("device/delete", "uid" to uid, "id" to id)
        list.getChildAt(0).findViewById<View>(R.id.tv_delete).performClick()
        waitUntil { lastToast() == "设备不存在" }
    }

    @Test
    fun homeWithoutRope() {
        val uid = signIn(weight = "60")
        ble()
        // A MAC that no scan will find.
        val home = home(dev(uid, "00:11:22:33:44:55"), "00:11:22:33:44:55")
        waitUntil { home.t(R.id.tv_target) == "0/100个" }
        idle(1)
        assertEquals("连接失败，找不到设备", home.t(R.id.tv_ble))
        // Without a connection, free training only shows a toast and starts no activity.
        home.findViewById<View>(R.id.fl_free).performClick()
        assertEquals("请完成蓝牙连接后重试", lastToast())
        assertNull(shadowOf(home).nextStartedActivity)
    }
}
