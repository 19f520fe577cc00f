/*
 * Serves as the process-wide Application and as a thin layer over BleManager for scanning,
 * connecting, writing commands and receiving notifications from one GATT service. No BLE method
 * returns a result: each outcome reaches the screens as a Notify event on EventBus, carrying a
 * Constants type code and optionally the device or raw bytes. The shared state is the static
 * instance, mBle (set on connect success, cleared on disconnect) and optActivity. onCreate must
 * run first because it initialises BleManager. A device must be connected before writeIntoDevice,
 * notifyData or stopNotify are useful.
 */
package com.belrevel.skipping

import android.app.Activity
import android.app.Application
import com.belrevel.skipping.base.Constants
import com.belrevel.skipping.beans.Notify
import com.belrevel.skipping.utils.ByteTool
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import org.greenrobot.eventbus.EventBus

class MyApp : Application() {

    companion object {
        @JvmField
        var instance: MyApp? = null

        @JvmStatic
        fun getInstance(): MyApp? = instance

        var mBle: BleDevice? = null

        const val FREE_MODE = "A001"
        const val TIME_MODE = "A002"
        const val NUM_MODE = "A003"
        const val START = "B001"
        const val STOP = "B002"
        const val CON = "B003"
        const val END = "B004"
        const val TIME_TITLE = "C1"
        const val NUM_TITLE = "C2"

        /**
         * The service holds two characteristics: WRITE_UUID receives commands in writeIntoDevice,
         * and NOTIFY_UUID pushes data back through notifyData.
         */
        private const val SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb"
        private const val WRITE_UUID = "0000fff2-0000-1000-8000-00805f9b34fb"
        private const val NOTIFY_UUID = "0000fff1-0000-1000-8000-00805f9b34fb"
    }

    var optActivity: String? = null
    /**
     * Activities are held here until finishAllActivity, which is the only code in this class that
     * removes them.
     */
    private val activities = ArrayList<Activity>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        // At startup no device is connected, so any stale static value is dropped.
        mBle = null
        BleManager.getInstance().init(this)
    }

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun finishAllActivity() {
        activities.forEach { it.finish() }
        activities.clear()
    }

    /**
     * Every BLE outcome goes through here, so subscribers tell events apart only by type and read
     * device or byteData when that type carries them.
     */
    private fun post(type: Int, device: BleDevice? = null, byteData: ByteArray? = null) {
        EventBus.getDefault().post(Notify(type, device, byteData))
    }

    fun checkBle() {
        post(if (BleManager.getInstance().isSupportBle()) Constants.BLE_SPPORT else Constants.BLE_UNSPPORTS)
    }

    fun isBleOn(): Boolean = BleManager.getInstance().isBlueEnable()

    /**
     * Filtering happens only after the scan ends. SCAN_FAIL is posted once when nothing matched;
     * otherwise one SCAN_SUCCESS is posted per matching device.
     */
    private fun scan(match: (BleDevice) -> Boolean) {
        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanFinished(scanResultList: List<BleDevice>) {
                val found = scanResultList.filter(match)
                if (found.isEmpty()) post(Constants.BLE_SCAN_FAIL)
                found.forEach { post(Constants.BLE_SCAN_SUCCESS, it) }
            }
        })
    }

    fun startScanBle(mac: String) {
        // When Bluetooth is off, nothing is scanned and no event is posted. The MAC comparison
        // ignores case.
        if (isBleOn()) scan { it.mac.equals(mac, true) }
    }

    fun scanAllBle() {
        scan { true }
    }

    fun cancelScanBle() {
        BleManager.getInstance().cancelScan()
    }

    fun connectBle(ble: BleDevice) {
        BleManager.getInstance().connect(ble, object : BleGattCallback() {
            override fun onConnectFail(bleDevice: BleDevice) {
                post(Constants.BLE_CONNECT_FAIL, bleDevice)
            }

            override fun onConnectSuccess(bleDevice: BleDevice) {
                mBle = bleDevice
                post(Constants.BLE_CONNECT_SUC, bleDevice)
            }

            override fun onDisConnected(bleDevice: BleDevice) {
                mBle = null
                post(Constants.BLE_CONNECT_DISCON, bleDevice)
            }
        })
    }

    /**
     * Stores the caller's name in optActivity before writing, so event subscribers can read which
     * screen sent the command.
     */
    fun optDevice(ble: BleDevice, mode: String, suc: Int, fail: Int, activityName: String) {
        optActivity = activityName
        writeIntoDevice(ble, mode, suc, fail)
    }

    /**
     * The caller picks the event codes: suc or fail is posted with no device or payload, depending
     * on the write callback.
     */
    fun writeIntoDevice(ble: BleDevice, hex: String, suc: Int, fail: Int) {
        BleManager.getInstance().write(ble, SERVICE_UUID, WRITE_UUID, ByteTool.hexToBytes(hex), object : BleWriteCallback() {
            override fun onWriteSuccess() {
                post(suc)
            }

            override fun onWriteFailure() {
                post(fail)
            }
        })
    }

    fun notifyData(ble: BleDevice) {
        BleManager.getInstance().notify(ble, SERVICE_UUID, NOTIFY_UUID, object : BleNotifyCallback() {
            override fun onNotifySuccess() {
                post(Constants.BLE_NOTIFY_SUC)
            }

            override fun onNotifyFailure() {
                post(Constants.BLE_NOTIFY_FAIL)
            }

            // Each notification's bytes are forwarded unparsed; decoding is left to the
            // subscriber.
            override fun onCharacteristicChanged(data: ByteArray) {
                post(Constants.BLE_NOTIFY_DATA, byteData = data)
            }
        })
    }

    fun stopNotify(ble: BleDevice) {
        BleManager.getInstance().stopNotify(ble, SERVICE_UUID, NOTIFY_UUID)
    }

    /**
     * A null device is ignored, so callers can pass mBle directly.
     */
    fun disConnectBle(ble: BleDevice?) {
        ble?.let { BleManager.getInstance().disconnect(it) }
    }
}
