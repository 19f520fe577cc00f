package com.belrevel.skipping.activities

import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.belrevel.skipping.MyApp
import com.belrevel.skipping.R
import com.belrevel.skipping.adapters.DeviceAdapter
import com.belrevel.skipping.base.BaseActivity
import com.belrevel.skipping.base.BaseList
import com.belrevel.skipping.base.Constants
import com.belrevel.skipping.beans.DeviceInfo
import com.belrevel.skipping.beans.Notify
import com.belrevel.skipping.beans.ScanAllBleDeviceBean
import com.belrevel.skipping.mvp.presenters.DevicePresenter
import com.belrevel.skipping.mvp.views.DeviceView
import kotlinx.android.synthetic.main.activity_add_device.*
import kotlinx.android.synthetic.main.layout_title.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddDeviceActivity : BaseActivity(), DeviceView.View {
    val presenter: DevicePresenter by lazy(DevicePresenterFactory)
    private val list = ArrayList<ScanAllBleDeviceBean>()
    lateinit var adapter: DeviceAdapter
    var scanning = false

    override fun getLayoutId(): Int = R.layout.activity_add_device

    override fun initIntentData(intent: Intent) {
    }

    override fun initView() {
        exploreView(naviView)
        tv_tittle.text = "添加设备"
        iv_back.setOnClickListener { if (scanning) showBackDialog() else finish() }
        presenter.attachView(this)
        adapter = DeviceAdapter(this, list, false, false, -1)
        adapter.listener = object : DeviceAdapter.DeviceListener {
            override fun onTouch(device: ScanAllBleDeviceBean, position: Int) {
                if (!adapter.isOk) presenter.addDevice(getUidSafe(), device.name, device.device.mac, position)
            }

            override fun onSuccess(device: ScanAllBleDeviceBean, isError: Boolean) {
                if (adapter.isOk) showUpdateDialog()
            }

            override fun onNotify(size: Int, isOk: Boolean) {
                ll_start.visibility = if (size == 0) View.VISIBLE else View.GONE
                rv_device.visibility = if (size == 0) View.GONE else View.VISIBLE
            }
        }
        rv_device.layoutManager = LinearLayoutManager(this)
        rv_device.adapter = adapter
        tv_start.setOnClickListener(CheckBleListener)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun acceptEvent(notify: Notify) {
        when (notify.type) {
            Constants.BLE_SPPORT -> {
                scanning = true
                tv_start.text = "搜索中..."
                MyApp.instance!!.scanAllBle()
            }
            Constants.BLE_UNSPPORTS -> {
                Toast.makeText(this, "当前设备不支持蓝牙", Toast.LENGTH_SHORT).show()
            }
            Constants.BLE_SCAN_SUCCESS -> {
                scanning = false
                val ble = notify.device!!
                if (list.none { it.device.mac == ble.mac }) {
                    list.add(ScanAllBleDeviceBean(ble.name ?: "", ble))
                    adapter.showNotify()
                }
            }
            Constants.BLE_SCAN_FAIL -> {
                scanning = false
                tv_start.text = "重新搜索"
                showErrorDialog()
            }
        }
    }

    private fun hintDialog(msg: String): Dialog {
        val dialog = Dialog(this, R.style.TransparentDialog)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_add_hint, null)
        view.findViewById<TextView>(R.id.tv_msg).text = msg
        dialog.setContentView(view)
        return dialog
    }

    fun showBackDialog() {
        val dialog = hintDialog("正在搜索设备，确定退出吗？")
        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(DismissDialogListener(dialog))
        dialog.findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            dialog.dismiss()
            finish()
        }
        dialog.show()
    }

    fun showErrorDialog() {
        val dialog = hintDialog("未搜索到跳绳，请确认跳绳已开机并靠近手机")
        dialog.findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        dialog.findViewById<TextView>(R.id.tv_submit).setOnClickListener(DismissDialogListener(dialog))
        dialog.show()
    }

    fun showUpdateDialog() {
        val dialog = hintDialog("设备添加成功，是否返回设备列表？")
        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(DismissDialogListener(dialog))
        dialog.findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            dialog.dismiss()
            finish()
        }
        dialog.show()
    }

    override fun addSuccess(device_id: Int, position: Int) {
        adapter.isOk = true
        adapter.showNotify()
        Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show()
    }

    override fun addFail(position: Int) {
        adapter.setErrorHappen(position)
    }

    override fun showDevice(devices: BaseList<DeviceInfo>) {
    }

    override fun updateSuccess() {
    }

    override fun deleteSuccess() {
    }

    override fun showSuccess(msg: String) {
    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        presenter.detachView()
        MyApp.instance!!.cancelScanBle()
    }
}
