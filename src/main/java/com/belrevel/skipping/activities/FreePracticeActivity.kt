package com.belrevel.skipping.activities

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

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

import kotlinx.android.synthetic.main.activity_free_practive.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColorResource

class FreePracticeActivity : BaseTrainActivity(), BaseTrainActivity.CountDownListener,TrainSetView.View{
    var isMan = 1
    var device:DeviceInfo? = null
    var isConnect = false
    var isScanSuccess = false
    var ble: BleDevice? = null
    var count = 0
    var time = 0
    // 按时间间隔播报
    var _isTime = false
    // 声音
    var _isNum = false

    // 间隔时间
    var _time = 0
    // 间隔个数
    var _num = 0

    var isEnd = false

    var isStart = false
    var isStop = false

    var isCountAll = false
    var isTimeAll = false

    var old = 0
    var oldNum = 0

    @Volatile var touchFlag1 = true
    @Volatile var touchFlag2 = true

    @Volatile var version1:Int = 0
    @Volatile var version2:Int = 0
    val presenter: TrainSetPresenter by lazy { TrainSetPresenter() }
    override fun initIntentData(intent: Intent) {
        isMan = intent.getIntExtra("man",1)
        device = intent.getParcelableExtra("device")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_free_practive
    }

    override fun initView() {
        presenter.attachView(this)
        exploreView(naviView)
        if (MyApp.mBle != null) {
            ble = MyApp.mBle!!
        }
        tv_tittle.text = "自由训练"
        iv_back.imageResource = R.mipmap.back
        iv_opt.imageResource = R.mipmap.free_set
        iv_back.setOnClickListener {
            isEnd = true
            finish()
        }
        iv_opt.setOnClickListener {
            goPage(TrainSetActivity::class.java)
        }
        showReady()
        EventBus.getDefault().register(this)
        MyApp.instance!!.checkBle()

        presenter.getSet(getUidSafe())
    }

    override fun showSuccess(msg: String) {

    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showSet(set: TrainSetBean) {
        _isNum = set.voice_off == 1
        _isTime = set.time_off == 1
        _time  = set.time_num
        _num = set.voice_num
    }

    override fun onRestart() {
        super.onRestart()

        presenter.getSet(getUidSafe())
    }

    private fun showReady(){
        fl_ready.visibility = View.VISIBLE
        tv_hint.visibility = View.INVISIBLE
        if(isMan == 1){
            iv_ready_sex.imageResource = R.mipmap.h_n2
        }else{
            iv_ready_sex.imageResource = R.mipmap.h_f2
        }
        rl_start.visibility = View.GONE
        tv_start.setOnClickListener {
            if(!isConnect&&!isScanSuccess){
                Toast.makeText(this, "正在切换训练模式，请等待3秒后重试", Toast.LENGTH_SHORT).show()
                MyApp.instance!!.checkBle()
                return@setOnClickListener
            }
            MyApp.instance!!.optDevice(ble!!, MyApp.FREE_MODE,
                    Constants.BLE_OPT_SUC,
                    Constants.BLE_OPT_FAIL,
                    this.localClassName)

            showDownDialog(this)
        }
    }

    private fun showStart(){
        showProgress2()
        tv_hint.visibility = View.VISIBLE
        fl_ready.visibility = View.GONE
        rl_start.visibility = View.VISIBLE

        iv_back.visibility = View.INVISIBLE
        iv_opt.visibility = View.INVISIBLE
        tv_back.visibility = View.INVISIBLE
        tv_opt.visibility = View.INVISIBLE

        if(isMan == 1){
            iv_start_sex.imageResource = R.mipmap.free_m3
        }else{
            iv_start_sex.imageResource = R.mipmap.free_f3
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    internal fun showResult(){
        if(count >= 10){
            isEnd = true
            MyApp.instance!!.writeIntoDevice(ble!!, MyApp.END,
                    Constants.BLE_END_SUC,
                    Constants.BLE_END_FAIL)
        }else{
            MyApp.instance!!.writeIntoDevice(ble!!, MyApp.STOP,
                    Constants.BLE_STOP_SUC,
                    Constants.BLE_STOP_FAIL)
            showLessTenDialog(this)
        }
    }

    var isGo :Boolean = true

    private fun goResult(){
        var bundle = Bundle()
        bundle.putInt("type",TrainResultActivity.FREE_TRAIN)
        bundle.putInt("time",time)
        bundle.putInt("count",count)
        bundle.putInt("id",device!!.id)
        goPage(TrainResultActivity::class.java,bundle);
        finish()
    }

    internal fun showProgress1(){
        tv_stop.textColorResource = R.color.white
        tv_stop.text = "继续"
        tv_hint.text = "点击继续跳绳，长按3秒可结束"
        progress1.visibility = View.VISIBLE
        progress2.visibility = View.INVISIBLE
        progress1.progress = 0
        progress2.progress = 0
        progress1.setOnTouchListener(Progress1TouchListener(this))
    }

    internal fun showProgress2(){
        tv_stop.textColorResource = R.color.black
        tv_stop.text = "暂停"
        tv_hint.text = "点击暂停跳绳，长按3秒可结束"
        progress2.visibility = View.VISIBLE
        progress1.visibility = View.INVISIBLE
        progress1.progress = 0
        progress2.progress = 0
        progress2.setOnTouchListener(Progress2TouchListener(this))
    }

    override fun onFinish() {
        showStart()
        isStart = true
        bleStart()
    }

    private fun bleStart(){
        MyApp.instance!!.writeIntoDevice(ble!!, MyApp.START,
                Constants.BLE_START_SUC,
                Constants.BLE_START_FAIL)
    }

    override fun onQuit() {
        finish()
        isEnd = true
        isGo = false
        MyApp.instance!!.writeIntoDevice(ble!!, MyApp.END,
                Constants.BLE_END_SUC,
                Constants.BLE_END_FAIL)
    }

    override fun onCon() {
        MyApp.instance!!.writeIntoDevice(ble!!, MyApp.CON,
                Constants.BLE_STOP_SUC,
                Constants.BLE_STOP_FAIL)
        showProgress2()
    }

    override fun onPause() {
        super.onPause()

        if(!isEnd){
            ble?.let { MyApp.instance!!.writeIntoDevice(it, MyApp.STOP,
                    Constants.BLE_STOP_SUC,
                    Constants.BLE_STOP_FAIL) }
            showProgress1()
        }else{
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this)
            //停止接收蓝牙数据通知
            ble?.let { MyApp.instance!!.stopNotify(it) }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    @Throws(InterruptedException::class)
    fun acceptEvent(notify: Notify){
        val type:Int = notify.type
        if(type == Constants.BLE_UNSPPORTS){
            Toast.makeText(this, "当前设备不支持蓝牙", Toast.LENGTH_SHORT).show()
        }
        else if(type == Constants.BLE_SPPORT){
            MyApp.instance!!.startScanBle(this.device!!.device_no)
            LogUtil.i("api","mac === "+this.device!!.device_no)
        }
        else if(type == Constants.BLE_SCAN_SUCCESS){
            this.isScanSuccess = true
            ble = notify.device!!
            MyApp.instance!!.connectBle(notify.device!!)
        }
        else if(type == Constants.BLE_SCAN_FAIL){

        }
        else if(type == Constants.BLE_CONNECT_DISCON){
            isConnect = false
            LogUtil.i("api","connect2")
        }
        else if(type == Constants.BLE_CONNECT_FAIL){
            LogUtil.i("api","connect1")
        }
        else if(type == Constants.BLE_CONNECT_SUC){
            LogUtil.i("api","connect")
            isConnect = true
        }
        else if(type == Constants.BLE_START_SUC){
            LogUtil.i("api","start")
            MyApp.instance!!.notifyData(ble!!)
        }
        else if(type == Constants.BLE_START_FAIL){
            LogUtil.i("api","start2")
        }
        else if(type == Constants.BLE_OPT_SUC){
            LogUtil.i("api","opt")
            if(isStart){
                bleStart()
            }
        }
        else if(type == Constants.BLE_OPT_FAIL){
            LogUtil.i("api","opt1")
        }
        else if(type == Constants.BLE_NOTIFY_FAIL){

        }
        else if(type == Constants.BLE_NOTIFY_SUC){}
        else if(type == Constants.BLE_NOTIFY_DATA){
            val dataStr :String = ByteTool.bytesToHex(notify.byteData!!)

            LogUtil.i("api","data ==== "+dataStr)

            // 05：用时数据
            if(dataStr.startsWith("05")){
                val mStr = dataStr.substring(8);
                time = mStr.toInt(16)+1
                tv_count_time.text = getTime(time)
                if(_isTime){
                    if(time%_time == 0){
                        if(time!=old) {
                            old = time
                            playText("跳绳" + count + "个，用时" + time + "秒")
                        }
                    }
                }
            }
            // 04：个数数据
            if(dataStr.startsWith("04")){
                val mStr = dataStr.substring(8);
                count = mStr.toInt(16)
                tv_count.text = count.toString();
                if(_isNum){
                    if(count%_num == 0){
                        if(count!=oldNum) {
                            oldNum = count;
                            playText("跳绳" + count + "个，用时" + time + "秒")
                        }
                    }
                }
            }
            // 01：训练结束，跳转结果页
            if(dataStr.startsWith("01")&&dataStr.length>30){
                if(isGo) {
                    isGo = false
                    val mStr = dataStr.substring(30)
                    time = mStr.toInt(16)
                    goResult()
                }
            }
        }
        else if(type == Constants.BLE_END_FAIL){

        }
        else if(type == Constants.BLE_END_SUC){
            MyApp.instance!!.disConnectBle(ble!!)
        }
        else if(type == Constants.BLE_STOP_FAIL){

        }
        else if(type == Constants.BLE_STOP_SUC){
            if(!isStop){
                isStop = true
            }
        }
    }
}
