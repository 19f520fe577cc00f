package com.belrevel.skipping.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import com.aigestudio.wheelpicker.WheelPicker
import com.clj.fastble.data.BleDevice
import com.belrevel.skipping.MyApp
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseTrainActivity
import com.belrevel.skipping.base.Constants
import com.belrevel.skipping.beans.DeviceInfo
import com.belrevel.skipping.beans.Notify
import com.belrevel.skipping.beans.TrainSetBean
import com.belrevel.skipping.mvp.presenters.TrainSetPresenter
import com.belrevel.skipping.mvp.views.TrainSetView
import com.belrevel.skipping.utils.ByteTool
import com.belrevel.skipping.utils.LogUtil
import com.belrevel.skipping.utils.Util

import kotlinx.android.synthetic.main.activity_count_time_train.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find
import org.jetbrains.anko.textColorResource

import java.util.ArrayList

class CountTimeTrainActivity : BaseTrainActivity(), BaseTrainActivity.CountDownListener, TrainSetView.View {

    var ble: BleDevice? = null

    private var count: Int = 0
    var time: Int = 0
    var device: DeviceInfo? = null
    var isMan: Int = 1
    var isStop: Boolean = false

    var isConnect = false
    var isSuccess = false

    @Volatile
    var touchFlag1 = true

    @Volatile
    var touchFlag2 = true

    @Volatile
    var version1: Int = 0

    @Volatile
    var version2: Int = 0

    var isStart: Boolean = false

    val hourList = ArrayList<String>()
    val minuteList = ArrayList<String>()
    val secondList = ArrayList<String>()

    val presenter: TrainSetPresenter by lazy {
        TrainSetPresenter()
    }

    var _isNum = false
    var _isTime = false
    var _num = 0
    var _time = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_count_time_train
    }

    override fun initIntentData(intent: Intent) {
        isMan = intent.getIntExtra("man", 1)
        device = intent.getParcelableExtra("device")
    }

    var old = 0
    var oldNum = 0

    override fun initView() {
        presenter.attachView(this)
        exploreView(findViewById(R.id.naviView))
        if (MyApp.mBle != null) {
            ble = MyApp.mBle!!
        }
        iv_back.setImageResource(R.mipmap.back)
        iv_back.setOnClickListener {
            isEnd = true
            finish()
        }
        iv_opt.setImageResource(R.mipmap.free_set)
        tv_set.setOnClickListener {
            showChooseDialog()
        }
        iv_opt.setOnClickListener { goPage(TrainSetActivity::class.java) }
        initList()
        tv_tittle.text = "计时训练"
        EventBus.getDefault().register(this)
        MyApp.instance!!.checkBle()
        showReady()
        presenter.getSet(getUidSafe())
    }

    override fun onRestart() {
        super.onRestart()
        presenter.getSet(getUidSafe())
    }

    private fun showReady() {
        tv_hint.visibility = View.INVISIBLE
        fl_ready.visibility = View.VISIBLE
        if (isMan == 1)
            iv_ready_sex.setImageResource(R.mipmap.h_n2)
        else
            iv_ready_sex.setImageResource(R.mipmap.h_f2)
        fl_start.visibility = View.GONE

        tv_start.setOnClickListener {
            if (!isConnect) {
                Toast.makeText(this, "正在切换训练模式，请等待3秒后重试", Toast.LENGTH_SHORT).show()
                MyApp.instance!!.checkBle()
            } else {
                //切换模式
                MyApp.instance!!.optDevice(ble!!, MyApp.TIME_MODE, Constants.BLE_OPT_SUC, Constants.BLE_OPT_FAIL, localClassName)
                showDownDialog(this)
            }
        }
    }

    var targetTime = 30
    private fun showChooseDialog() {
        val dialog = Dialog(this, R.style.FullscreenDialog)
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_time_choose, null)
        val wlHour = contentView.find<WheelPicker>(R.id.wheel_hour)
        val wlMinute = contentView.find<WheelPicker>(R.id.wheel_minute)
        val wlSecond = contentView.find<WheelPicker>(R.id.wheel_second)
        initWheel(wlHour, hourList)
        initWheel(wlMinute, minuteList)
        initWheel(wlSecond, secondList)
        wlSecond.setSelectedItemPosition(30, false)

        var hour = 0
        var minute = 0
        var second = 30
        wlHour.setOnItemSelectedListener({ _, _, position ->
            hour = position
        })

        wlMinute.setOnItemSelectedListener({ _, _, position ->
            minute = position
        })

        wlSecond.setOnItemSelectedListener({ _, _, position ->
            second = position
        })

        val tvCancel = contentView.find<TextView>(R.id.tv_cancel)
        val tvDone = contentView.find<TextView>(R.id.tv_done)
        tvCancel.setOnClickListener { dialog.dismiss() }
        tvDone.setOnClickListener {
            val builder = StringBuilder()
            builder.append(if (hour < 10) "0$hour" else hour)
                    .append(":")
                    .append(if (minute < 10) "0$minute" else minute)
                    .append(":")
                    .append(if (second < 10) "0$second" else second)
            tv_time.text = builder.toString()
            targetTime = hour * 60 * 60 + minute * 60 + second

            if (isConnect) {
                //切换模式
                MyApp.instance!!.optDevice(ble!!, MyApp.TIME_MODE, Constants.BLE_OPT_SUC, Constants.BLE_OPT_FAIL, localClassName)
            } else {
                //重新连接
                MyApp.instance!!.checkBle()
            }

            dialog.dismiss()
        }

        dialog.setContentView(contentView)
        val window = dialog.window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
        val decorView = window.decorView
        val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = option
        decorView.setPadding(0, 0, 0, 0)
        dialog.show()
    }

    private fun initWheel(wheel: WheelPicker, targetList: MutableList<String>) {
        wheel.setVisibleItemCount(5)
        wheel.setCurved(true)
        wheel.setIndicator(true)
        wheel.setSelectedItemTextColor(Color.parseColor("#333333"))
        wheel.setItemTextColor(Color.parseColor("#999999"))
        wheel.setIndicatorColor(Color.parseColor("#d8d8d8"))
        wheel.setData(targetList)
    }

    private fun initList() {
        for (i in 0..23) {
            hourList.add(if (i < 10) "0$i" else i.toString())
        }
        for (i in 0..59) {
            minuteList.add(if (i < 10) "0$i" else i.toString())
        }
        for (i in 0..59) {
            secondList.add(if (i < 10) "0$i" else i.toString())
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showResult() {
        if (count >= 10) {
            isEnd = true
            MyApp.instance!!.writeIntoDevice(ble!!, MyApp.END, Constants.BLE_END_SUC, Constants.BLE_END_FAIL)
            goResult()
        } else {
            MyApp.instance!!.writeIntoDevice(ble!!, MyApp.STOP, Constants.BLE_STOP_SUC, Constants.BLE_STOP_FAIL)
            showLessTenDialog(this)
        }
    }

    var isGo = true

    private fun goResult() {
        isGo = false
        isEnd = true
        val bundle = Bundle()
        bundle.putInt("time", time)
        bundle.putInt("count", count)

        bundle.putInt("id", device!!.id)
        bundle.putInt("targetT", targetTime)
        bundle.putInt("type", TrainResultActivity.TIME_TRAIN)
        goPage(TrainResultActivity::class.java, bundle)
        finish()
    }



    private fun showProgress1() {
        tv_stop.textColorResource = R.color.white
        tv_stop.text = "继续"
        tv_hint.text = "点击继续跳绳，长按3秒可结束"
        progress1.visibility = View.VISIBLE
        progress2.visibility = View.INVISIBLE
        progress1.progress = 0
        progress2.progress = 0
        progress1.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchFlag1 = true
                    version1++
                    val current = version1
                    val max = progress1.max.coerceAtLeast(1)
                    // a long press fills the ring over three seconds and then ends the training
                    Thread {
                        var step = 0
                        while (touchFlag1 && current == version1 && step < max) {
                            Thread.sleep(3000L / max)
                            step++
                            val value = step
                            runOnUiThread { progress1.progress = value }
                        }
                        if (touchFlag1 && current == version1) {
                            runOnUiThread { showResult() }
                        }
                    }.start()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    touchFlag1 = false
                    if (progress1.progress < progress1.max) {
                        progress1.progress = 0
                        onCon()
                    }
                }
            }
            true
        }
    }

    private fun showProgress2() {
        tv_stop.textColorResource = R.color.black
        tv_stop.text = "暂停"
        tv_hint.text = "点击暂停跳绳，长按3秒可结束"
        progress2.visibility = View.VISIBLE
        progress1.visibility = View.INVISIBLE

        progress1.progress = 0
        progress2.progress = 0
        progress2.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchFlag2 = true
                    version2++
                    val current = version2
                    val max = progress2.max.coerceAtLeast(1)
                    // a long press fills the ring over three seconds and then ends the training
                    Thread {
                        var step = 0
                        while (touchFlag2 && current == version2 && step < max) {
                            Thread.sleep(3000L / max)
                            step++
                            val value = step
                            runOnUiThread { progress2.progress = value }
                        }
                        if (touchFlag2 && current == version2) {
                            runOnUiThread { showResult() }
                        }
                    }.start()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    touchFlag2 = false
                    if (progress2.progress < progress2.max) {
                        progress2.progress = 0
                        MyApp.instance!!.writeIntoDevice(ble!!, MyApp.STOP, Constants.BLE_STOP_SUC, Constants.BLE_STOP_FAIL)
                        showProgress1()
                    }
                }
            }
            true
        }
    }


    override fun onFinish() {
        showStart()
        isStart = true
        bleStart()
    }

    private fun bleStart() {
        MyApp.instance!!.writeIntoDevice(ble!!, MyApp.START, Constants.BLE_START_SUC, Constants.BLE_START_FAIL)
    }

    override fun onQuit() {
        finish()
        isEnd = true
        isGo = false
        MyApp.instance!!.writeIntoDevice(ble!!, MyApp.END, Constants.BLE_END_SUC, Constants.BLE_END_FAIL)
    }

    override fun onCon() {
        MyApp.instance!!.writeIntoDevice(ble!!, MyApp.CON, Constants.BLE_STOP_SUC, Constants.BLE_STOP_FAIL)
        showProgress2()
    }

    var isEnd = false

    private fun showStart() {
        showProgress2()
        tv_hint.visibility = View.VISIBLE
        fl_ready.visibility = View.GONE
        fl_start.visibility = View.VISIBLE
        iv_opt.visibility = View.INVISIBLE
        iv_back.visibility = View.INVISIBLE
        tv_back.visibility = View.INVISIBLE
        tv_opt.visibility = View.INVISIBLE
        tv_start_target.text = "/" + getTime(targetTime)
        if (isMan == 1)
            iv_start_sex.setImageResource(R.mipmap.free_m3)
        else
            iv_start_sex.setImageResource(R.mipmap.free_f3)
    }

    override fun onPause() {
        super.onPause()
        if (!isEnd) {
            ble?.let { MyApp.instance!!.writeIntoDevice(it, MyApp.STOP, Constants.BLE_STOP_SUC, Constants.BLE_STOP_FAIL) }
            showProgress1()
        } else {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this)
            ble?.let { MyApp.instance!!.stopNotify(it) }
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(InterruptedException::class)
    fun acceptEvent(notify: Notify) {
        when (notify.type) {
            Constants.BLE_SCAN_SUCCESS -> {
                ble = notify.device!!
                MyApp.instance!!.connectBle(notify.device!!)
            }

            Constants.BLE_START_SUC -> {
                LogUtil.i("api", "start")
                MyApp.instance!!.notifyData(ble!!)
            }

            Constants.BLE_START_FAIL -> {
                LogUtil.i("api", "start2")
            }

            Constants.BLE_OPT_SUC -> {
                LogUtil.i("api", "opt")
                if (Util.isEmpty(MyApp.instance!!.optActivity) || MyApp.instance!!.optActivity == localClassName) {
                    MyApp.instance!!.writeIntoDevice(ble!!, MyApp.TIME_TITLE + suitHex(targetTime), Constants.BLE_SET_SUC, Constants.BLE_SET_FAIL)
                }
            }

            Constants.BLE_OPT_FAIL -> {
                LogUtil.i("api", "opt1")
            }

            Constants.BLE_SET_SUC -> {
                //设置成功
                if (isStart)
                    bleStart()
            }

            Constants.BLE_NOTIFY_DATA -> {
                val hex = ByteTool.bytesToHex(notify.byteData!!)
                LogUtil.i("api", "data ==== $hex")
                if (hex.startsWith("05")) {
                    val sub = hex.substring(8, 16)
                    time = sub.toInt(16) + 1
                    tv_start_time.text = getTime(time)
                    progress.progress = if (targetTime > 0) time * 100 / targetTime else 0
                    if (_isTime) {
                        if (time % _time == 0 && time != old) {
                            old = time
                            playText("跳绳$count" + "个，用时$time" +"秒")
                        }
                    }
                }
                if (hex.startsWith("01")
                        && hex.length > 30) {
                    if (isGo) {
                        isGo = false
                        val sub = hex.substring(30)
                        count = sub.toInt(16)
                        goResult()
                    }
                }

                if (hex.startsWith("04")) {
                    val sub = hex.substring(8, 16)
                    count = sub.toInt(16)
                    tv_start_count.text = count.toString()
                    if (_isNum) {
                        if (count % _num == 0 && count != oldNum) {
                            oldNum = count
                            playText("跳绳$count" + "个，用时$time" +"秒")
                        }
                    }
                }
            }

            Constants.BLE_STOP_SUC -> {
                if (!isStop)
                    isStop = true
            }

            Constants.BLE_STOP_FAIL -> {
            }

            Constants.BLE_UNSPPORTS -> {
                Toast.makeText(this, "当前设备不支持蓝牙", Toast.LENGTH_SHORT).show()
            }

            Constants.BLE_SPPORT -> {
                MyApp.instance!!.startScanBle(device!!.device_no)
                LogUtil.i("api", "mac === " + device!!.device_no)
            }

            Constants.BLE_CONNECT_DISCON -> {
                LogUtil.i("api", "connect2")
                isConnect = false
            }

            Constants.BLE_CONNECT_FAIL -> {
                LogUtil.i("api", "connect1")
            }

            Constants.BLE_CONNECT_SUC -> {
                LogUtil.i("api", "connect")
                isConnect = true
            }

            Constants.BLE_END_SUC -> {
                MyApp.instance!!.disConnectBle(ble)
            }

            Constants.BLE_END_FAIL -> {

            }

            Constants.BLE_NOTIFY_FAIL -> {

            }

            Constants.BLE_NOTIFY_SUC -> {

            }

            Constants.BLE_SCAN_FAIL -> {

            }

            Constants.BLE_SET_FAIL -> {

            }
        }
    }


    override fun showSet(set: TrainSetBean) {
        _isNum = set.voice_off == 1
        _isTime = set.time_off == 1
        _time = set.time_num
        _num = set.voice_num
    }

    override fun showSuccess(msg: String) {

    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

}
