package com.belrevel.skipping.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.belrevel.skipping.MyApp
import com.belrevel.skipping.R
import com.belrevel.skipping.activities.CheckBleListener
import com.belrevel.skipping.activities.CountNumTrainActivity
import com.belrevel.skipping.activities.CountTimeTrainActivity
import com.belrevel.skipping.activities.Device2Activity
import com.belrevel.skipping.activities.DismissDialogListener
import com.belrevel.skipping.activities.FreePracticeActivity
import com.belrevel.skipping.activities.RankActivity
import com.belrevel.skipping.activities.TrainResultActivity
import com.belrevel.skipping.base.BaseFragment
import com.belrevel.skipping.base.Constants
import com.belrevel.skipping.beans.Notify
import com.belrevel.skipping.beans.SkipBean
import com.belrevel.skipping.beans.SkipDataBean
import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.mvp.presenters.SkipPresenter
import com.belrevel.skipping.mvp.presenters.UserInfoPresenter
import com.belrevel.skipping.mvp.views.SkipView
import com.belrevel.skipping.mvp.views.UserInfoView
import com.belrevel.skipping.utils.LogUtil
import com.belrevel.skipping.utils.Util

import java.util.Date

import kotlinx.android.synthetic.main.fragment_history.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HistoryFragment : BaseFragment(), SkipView.View, UserInfoView.View {
    private val userInfoPresenter by lazy(UserInfoPresenterFactory)
    private val presenter by lazy(SkipPresenterFactory)
    var isMan = 1
    var isBle = false
    var  aim = 0
    var count = 0
    companion object {
        fun getInstance(): HistoryFragment {
            val instance = HistoryFragment()
            instance.arguments = Bundle()
            return instance
        }
    }
    override fun initView() {
        presenter.attachView(this)
        userInfoPresenter.attachView(this)
        fl_rank.setOnClickListener {
            goPage(RankActivity::class.java)
        }
        fl_free.setOnClickListener {
            if (!isBle){
                Toast.makeText(requireActivity(),"请完成蓝牙连接后重试",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putParcelable("device",(requireActivity() as Device2Activity).device)
            bundle.putInt("man",isMan)
            goPage(FreePracticeActivity::class.java,bundle)
        }
        fl_num.setOnClickListener {
            if (!isBle){
                Toast.makeText(requireActivity(),"请完成蓝牙连接后重试",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putParcelable("device",(requireActivity() as Device2Activity).device)
            bundle.putInt("man",isMan)
            goPage(CountNumTrainActivity::class.java,bundle)
        }
        fl_time.setOnClickListener {
            if (!isBle){
                Toast.makeText(requireActivity(),"请完成蓝牙连接后重试",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putParcelable("device",(requireActivity() as Device2Activity).device)
            bundle.putInt("man",isMan)
            goPage(CountTimeTrainActivity::class.java,bundle)
        }
        register(object : BluetoothListenerReceiver.BlueListener {
            override fun onOpened() {
                MyApp.instance!!.checkBle()
            }

            override fun onClosed() {
                setBlOff()
            }

            override fun onClosing() {

            }

            override fun onOpening() {

            }

        })
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        val uid = getUidSafe()
        if (uid == 0) return
        presenter.lastData(uid,(requireActivity() as Device2Activity).device!!.id,0)
        presenter.dayData(uid,Util.getFormatDate(Date(),3),(requireActivity() as Device2Activity).device!!.id,0)
        userInfoPresenter.getUserInfo(uid)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
    /**
     * 蓝牙开启
     */
    fun setBlOn(){
        LogUtil.i("api","111111111111111")
        isBle = true
        tv_ble.visibility = View.INVISIBLE
        iv_bl.visibility = View.INVISIBLE
        if (isMan == 1){
            iv_man.setImageResource(R.mipmap.h_n2)
        }else{
            iv_man.setImageResource(R.mipmap.h_f2)
        }
    }

    /**
     * 蓝牙关闭
     */
    fun setBlOff(){
        LogUtil.i("api","222222222222")
        isBle = false
        tv_ble.visibility = View.VISIBLE
        iv_bl.visibility = View.VISIBLE
        iv_bl.setOnClickListener(CheckBleListener)
        if (!MyApp.instance!!.isBleOn()){
            tv_ble.text = "请打开手机蓝牙"
            showBleOffDialog()
        }else{
            tv_ble.text = "设备连接中..."
        }
        if (isMan == 1){
            iv_man.setImageResource(R.mipmap.h_m_think)
        }else{
            iv_man.setImageResource(R.mipmap.h_f_think)
        }

    }
    var bleOffDialog: Dialog? = null
    fun showBleOffDialog(){
        if (bleOffDialog?.isShowing == true) return
        val dialog = Dialog(requireActivity(), R.style.TransparentDialog)
        bleOffDialog = dialog
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_bt_hint,null)
        val dialog_btn_cancel = view.findViewById<TextView>(R.id.dialog_btn_cancel)
        val tv_go = view.findViewById<TextView>(R.id.tv_go)
        dialog_btn_cancel.setOnClickListener(DismissDialogListener(dialog))
        tv_go.setOnClickListener(DismissAndCheckBleListener(dialog))
        dialog.setContentView(view)
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegister()
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_history
    }


    override fun showSuccess(msg: String) {

    }

    override fun showError(msg: String) {

    }

    override fun showData(bean: SkipDataBean) {
        ll_data.visibility = View.VISIBLE
        tv_empty.visibility = View.INVISIBLE
        tv_cal.text = bean.calorie.toString()
        tv_num.text = bean.num.toString()
        tv_duration.text = getTime(Integer.parseInt(bean.duration))
        tv_time.text = bean.create_time
        ll_data.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val bundle = Bundle()
                when (bean.type) {
                    1->{
                        bundle.putInt("type",TrainResultActivity.S_FREE_TRAIN)
                    }
                    2->{
                        bundle.putInt("type",TrainResultActivity.S_TIME_TRAIN)
                        bundle.putInt("targetT",if (bean.aim_time!="") Integer.parseInt(bean.aim_time) else 0)
                    }
                    3->{
                        bundle.putInt("type",TrainResultActivity.S_NUM_TRAIN)
                        bundle.putInt("targetN",if (bean.aim_num!="") Integer.parseInt(bean.aim_num) else 0)
                    }
                }
                bundle.putInt("time",Integer.parseInt(bean.duration))
                bundle.putInt("count",bean.num)
                bundle.putString("show",bean.create_time)
                goPage(TrainResultActivity::class.java,bundle)
            }
        })

    }

    override fun showPath(path: String) {
    }

    override fun showDatas(list: List<SkipBean>) {
        var  count = 0
        for (l in list ){
            count+=l.value
        }
        this.count = count
        if (aim>0){
            tv_target.text = count.toString()+"/" +aim.toString()+"个"
            var  progress = count * 100F /aim
            if (progress>100)progress = 100F
            LogUtil.i("api","count == $count  aim === $aim  progress2 === $progress")
            fpb.setProgress(progress)
        }
    }

    override fun showCancelSuccess() {

    }

    override fun showChangeSuccess() {

    }

    override fun showCodeSuccess() {

    }
    override fun showUserInfo(info: UserInfo) {
        isMan = info.sex
        aim = info.day_aim
        tv_target.text = count.toString()+"/" +aim.toString()+"个"
        var  progress = if (aim>0) count * 100F /aim else 0F
        if (progress>100)progress = 100F
        LogUtil.i("api","count == $count  aim === $aim  progress1 === $progress")
        fpb.setProgress(progress)
        setBlOff()
        MyApp.instance!!.checkBle()
    }
    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        MyApp.instance!!.cancelScanBle()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun acceptEvent(notify: Notify){
        //接受EventBus通知
        when(notify.type){
            Constants.BLE_UNSPPORTS->{
                Toast.makeText(requireActivity(), "当前设备不支持蓝牙", Toast.LENGTH_SHORT).show()
            }
            Constants.BLE_SPPORT ->{
                MyApp.instance!!.startScanBle((requireActivity() as Device2Activity).device!!.device_no)
                LogUtil.i("api","mac === " +(requireActivity() as Device2Activity).device!!.device_no)
            }
            Constants.BLE_SCAN_SUCCESS->{
                MyApp.instance!!.connectBle(notify.device!!)
            }
            Constants.BLE_SCAN_FAIL ->{
                setBlOff()
                tv_ble.text = "连接失败，找不到设备"
                MyApp.instance!!.cancelScanBle()
            }
            Constants.BLE_CONNECT_DISCON ->{
                setBlOff()
                tv_ble.text = "与设备断开连接"
            }
            Constants.BLE_CONNECT_FAIL ->{
                setBlOff()
                tv_ble.text = "连接失败，请重试"
            }
            Constants.BLE_CONNECT_SUC ->{
                setBlOn()
            }
        }
    }
}
