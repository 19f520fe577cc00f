package com.belrevel.skipping.activities

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.provider.Settings

import com.clj.fastble.BleManager
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionNo
import com.yanzhenjie.permission.PermissionYes
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import com.belrevel.skipping.fragments.DataFragment
import com.belrevel.skipping.fragments.DeviceFragment
import com.belrevel.skipping.fragments.MeFragment
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {
    private val REQUEST_CODE_OPEN_GPS = 1

    var deviceFragment: DeviceFragment? = null
    var dataFragment: DataFragment? = null
    var meFragment: MeFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main

    }

    override fun initIntentData(intent: Intent) {
    }


    override fun initView() {

        ll_home.setOnClickListener { switchFragment(0) }
        ll_data.setOnClickListener { switchFragment(1) }
        ll_me.setOnClickListener { switchFragment(2) }
        switchFragment(0)
        //初始化蓝牙配置信息
        BleManager.getInstance().init(application)
        BleManager.getInstance().enableLog(true)
                .setReConnectCount(1, 1000)
                .setConnectOverTime(10 * 1000.toLong()).operateTimeout = 5 * 1000
        chekPermission()
    }


    fun switchFragment(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        dataFragment = DataFragment.getInstance()
        deviceFragment = DeviceFragment.getInstance()
        meFragment = MeFragment.getInstance()
        when (position) {
            0 -> {
                iv1.setImageResource(R.mipmap.m_main)
                tv1.setTextColor(Color.parseColor("#2B57DD"))
                iv2.setImageResource(R.mipmap.m_data)
                tv2.setTextColor(Color.parseColor("#B2B2B2"))
                iv3.setImageResource(R.mipmap.m_me)
                tv3.setTextColor(Color.parseColor("#B2B2B2"))
                transaction.replace(R.id.fl_fragment, deviceFragment!!)
            }
            1 -> {
                iv1.setImageResource(R.mipmap.m_main2)
                tv2.setTextColor(Color.parseColor("#2B57DD"))
                iv2.setImageResource(R.mipmap.m_data2)
                tv1.setTextColor(Color.parseColor("#B2B2B2"))
                iv3.setImageResource(R.mipmap.m_me)
                tv3.setTextColor(Color.parseColor("#B2B2B2"))
                transaction.replace(R.id.fl_fragment, dataFragment!!)
            }
            2 -> {
                iv1.setImageResource(R.mipmap.m_main2)
                tv3.setTextColor(Color.parseColor("#2B57DD"))
                iv2.setImageResource(R.mipmap.m_data)
                tv2.setTextColor(Color.parseColor("#B2B2B2"))
                iv3.setImageResource(R.mipmap.m_me2)
                tv1.setTextColor(Color.parseColor("#B2B2B2"))
                transaction.replace(R.id.fl_fragment, meFragment!!)
            }
        }
        transaction.commitAllowingStateLoss()
    }


    override fun onDestroy() {
        super.onDestroy()
        BleManager.getInstance().disconnectAllDevice()
        BleManager.getInstance().destroy()
    }

    private fun checkGPSIsOpen(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    }

    private fun chekPermission() {
        if (!AndPermission.hasPermission(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION))
            AndPermission.with(this)
                    .requestCode(222)
                    .callback(this)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
                    .start()
        else if (!checkGPSIsOpen()) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("提示")
            builder.setMessage("安卓手机使用蓝牙连接设备需要开启定位功能，请在使用时打开")

            builder.setNegativeButton("暂时不打开"
            ) { dialog, which -> dialog.dismiss() }

            builder.setPositiveButton("前往设置") { dialog, which ->
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, REQUEST_CODE_OPEN_GPS)

            }
            builder.setCancelable(false)
            builder.create().show()
        }
    }

    @PermissionYes(222)
    fun getLocationAndPhoneStateYes(grantedPermissions: List<String>) {
        if (!checkGPSIsOpen()) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("提示")
            builder.setMessage("安卓手机使用蓝牙连接设备需要开启定位功能，请在使用时打开")

            builder.setNegativeButton("暂时不打开"
            ) { dialog, which -> dialog.dismiss() }

            builder.setPositiveButton("前往设置") { dialog, which ->
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, REQUEST_CODE_OPEN_GPS)

            }
            builder.setCancelable(false)
            builder.create().show()
        }
    }

    @PermissionNo(222)
    fun getLocationAndPhoneStateNo(deniedPermissions: List<String>) {

    }
}
