package com.belrevel.skipping.activities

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

class CountNumTrainActivity : BaseTrainActivity(), BaseTrainActivity.CountDownListener, TrainSetView.View {

    var ble: BleDevice? = null
    var device: DeviceInfo? = null
    var isMan = 1
    var count = 0
    var time = 0
    var targetNum = 100
    var isConnect = false
    var isStart = false
    var isEnd = false
    var isGo = true
    var old = 0
    var oldNum = 0

    @Volatile
    var touchFlag = true

    @Volatile
    var version = 0

    var _isNum = false
    var _isTime = false
    var _num = 0
    var _time = 0

    private val numList = (50..1000 step 50).map { it.toString() }

    val presenter: TrainSetPresenter by lazy { TrainSetPresenter() }

    override fun getLayoutId(): Int {
        return R.layout.activity_count_time_train
    }

    override fun initIntentData(intent: Intent) {
        isMan = intent.getIntExtra("man", 1)
        device = intent.getParcelableExtra("device")
    }

    override fun initView() {
        presenter.attachView(this)
        exploreView(naviView)
        if (MyApp.mBle != null) {
            ble = MyApp.mBle!!
        }
        iv_back.setImageResource(R.mipmap.back)
        iv_back.setOnClickListener {
            isEnd = true
            finish()
        }
        iv_opt.setImageResource(R.mipmap.free_set)
        iv_opt.setOnClickListener { goPage(TrainSetActivity::class.java) }
        tv_set.setOnClickListener { showChooseDialog() }
        tv_tittle.text = "计数训练"
        tv_time.text = targetNum.toString()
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
        iv_ready_sex.setImageResource(if (isMan == 1) R.mipmap.h_n2 else R.mipmap.h_f2)
        fl_start.visibility = View.GONE
        tv_start.setOnClickListener {
            if (!isConnect) {
                Toast.makeText(this, "正在切换训练模式，请等待3秒后重试", Toast.LENGTH_SHORT).show()
                MyApp.instance!!.checkBle()
            } else {
                MyApp.instance!!.optDevice(ble!!, MyApp.NUM_MODE, Constants.BLE_OPT_SUC, Constants.BLE_OPT_FAIL, localClassName)
                showDownDialog(this)
            }
        }
    }

    private fun showChooseDialog() {
        val dialog = Dialog(this, R.style.FullscreenDialog)
        val view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_choose_voice, null)
        val wheel = view.find<WheelPicker>(R.id.wheel)
        view.find<TextView>(R.id.tv_title).text = "数量设置"
        view.find<TextView>(R.id.tv_size).visibility = View.INVISIBLE
        wheel.setVisibleItemCount(5)
        wheel.setCurved(true)
        wheel.setIndicator(true)
        wheel.setSelectedItemTextColor(Color.parseColor("#333333"))
        wheel.setItemTextColor(Color.parseColor("#999999"))
        wheel.setIndicatorColor(Color.parseColor("#d8d8d8"))
        wheel.setData(numList)
        wheel.setSelectedItemPosition(numList.indexOf(targetNum.toString()), false)
        var num = targetNum
        wheel.setOnItemSelectedListener { _, _, position -> num = numList[position].toInt() }
        view.find<TextView>(R.id.tv_cancle).setOnClickListener { dialog.dismiss() }
        view.find<TextView>(R.id.tv_confirm).setOnClickListener {
            targetNum = num
            tv_time.text = targetNum.toString()
            if (isConnect) {
                MyApp.instance!!.optDevice(ble!!, MyApp.NUM_MODE, Constants.BLE_OPT_SUC, Constants.BLE_OPT_FAIL, localClassName)
            } else {
                MyApp.instance!!.checkBle()
            }
            dialog.dismiss()
        }
        dialog.setContentView(view)
        val window = dialog.window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN
        window.decorView.setPadding(0, 0, 0, 0)
        dialog.show()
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

    private fun goResult() {
        isGo = false
        isEnd = true
        val bundle = Bundle()
        bundle.putInt("time", time)
        bundle.putInt("count", count)
        bundle.putInt("id", device!!.id)
        bundle.putInt("targetN", targetNum)
        bundle.putInt("type", TrainResultActivity.NUM_TRAIN)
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
        setRing(true)
    }

    private fun showProgress2() {
        tv_stop.textColorResource = R.color.black
        tv_stop.text = "暂停"
        tv_hint.text = "点击暂停跳绳，长按3秒可结束"
        progress2.visibility = View.VISIBLE
        progress1.visibility = View.INVISIBLE
        progress1.progress = 0
        progress2.progress = 0
        setRing(false)
    }

    private fun setRing(first: Boolean) {
        val bar = if (first) progress1 else progress2
        bar.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchFlag = true
                    val current = ++version
                    val max = bar.max.coerceAtLeast(1)
                    Thread {
                        var step = 0
                        while (touchFlag && current == version && step < max) {
                            Thread.sleep(3000L / max)
                            val value = ++step
                            runOnUiThread { bar.progress = value }
                        }
                        if (touchFlag && current == version) {
                            runOnUiThread { showResult() }
                        }
                    }.start()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    touchFlag = false
                    if (bar.progress < bar.max) {
                        bar.progress = 0
                        if (first) {
                            onCon()
                        } else {
                            MyApp.instance!!.writeIntoDevice(ble!!, MyApp.STOP, Constants.BLE_STOP_SUC, Constants.BLE_STOP_FAIL)
                            showProgress1()
                        }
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

    private fun showStart() {
        showProgress2()
        tv_hint.visibility = View.VISIBLE
        fl_ready.visibility = View.GONE
        fl_start.visibility = View.VISIBLE
        iv_opt.visibility = View.INVISIBLE
        iv_back.visibility = View.INVISIBLE
        tv_back.visibility = View.INVISIBLE
        tv_opt.visibility = View.INVISIBLE
        tv_start_target.text = "/$targetNum"
        iv_start_sex.setImageResource(if (isMan == 1) R.mipmap.free_m3 else R.mipmap.free_f3)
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun acceptEvent(notify: Notify) {
        when (notify.type) {
            Constants.BLE_UNSPPORTS -> Toast.makeText(this, "当前设备不支持蓝牙", Toast.LENGTH_SHORT).show()
            Constants.BLE_SPPORT -> MyApp.instance!!.startScanBle(device!!.device_no)
            Constants.BLE_SCAN_SUCCESS -> {
                ble = notify.device!!
                MyApp.instance!!.connectBle(notify.device!!)
            }
            Constants.BLE_CONNECT_SUC -> isConnect = true
            Constants.BLE_CONNECT_DISCON -> isConnect = false
            Constants.BLE_OPT_SUC -> {
                if (Util.isEmpty(MyApp.instance!!.optActivity) || MyApp.instance!!.optActivity == localClassName) {
                    MyApp.instance!!.writeIntoDevice(ble!!, MyApp.NUM_TITLE + suitHex(targetNum), Constants.BLE_SET_SUC, Constants.BLE_SET_FAIL)
                }
            }
            Constants.BLE_SET_SUC -> if (isStart) bleStart()
            Constants.BLE_START_SUC -> MyApp.instance!!.notifyData(ble!!)
            Constants.BLE_END_SUC -> MyApp.instance!!.disConnectBle(ble)
            Constants.BLE_NOTIFY_DATA -> {
                val hex = ByteTool.bytesToHex(notify.byteData!!)
                LogUtil.i("api", "data ==== $hex")
                if (hex.startsWith("05")) {
                    time = hex.substring(8, 16).toInt(16) + 1
                    tv_start_time.text = getTime(time)
                    if (_isTime && time % _time == 0 && time != old) {
                        old = time
                        playText("跳绳$count" + "个，用时$time" + "秒")
                    }
                }
                if (hex.startsWith("04")) {
                    count = hex.substring(8, 16).toInt(16)
                    tv_start_count.text = count.toString()
                    progress.progress = count * 100 / targetNum
                    if (_isNum && count % _num == 0 && count != oldNum) {
                        oldNum = count
                        playText("跳绳$count" + "个，用时$time" + "秒")
                    }
                }
                if (hex.startsWith("01") && hex.length > 30 && isGo) {
                    time = hex.substring(30).toInt(16)
                    goResult()
                }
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
