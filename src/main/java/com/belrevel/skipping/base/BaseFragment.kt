package com.belrevel.skipping.base

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.utils.AndroidSizeUtil
import com.belrevel.skipping.utils.Util

abstract class BaseFragment : Fragment() {
    private var isViewPrepare = false

    // 是否已经被加载过一次，第二次就不再去请求数据了
    private var hasLoadData = false
    var receiver: BluetoothListenerReceiver? = null
    lateinit var listener: BluetoothListenerReceiver.BlueListener

    /**
     * fragment布局
     */
    @LayoutRes
    abstract fun getLayoutId(): Int


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(),null)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) lazyLoadDAtaIfPrepared()
    }

    protected fun getTime(time: Int): String {
        val hour: Int = time / 60 / 60
        val min = (time - hour * 60 * 60) / 60
        val sec = time - hour * 60 * 60 - min * 60
        var sHour = hour.toString()
        if (hour < 10) sHour = "0$hour"
        var sMin = min.toString()
        if (min < 10) sMin = "0$min"
        var sSec = sec.toString()
        if (sec < 10) sSec = "0$sec"
        return if (hour > 0) "$sHour:$sMin:$sSec" else "$sMin:$sSec"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //始终初始化view
        isViewPrepare = true
        initView()
        //对用户可见提前
        lazyLoadDAtaIfPrepared()
    }

    /**
     * 1、true表示已可见
     * 2、view已经加载完成
     * 3、没有被加载过
     */
    private fun lazyLoadDAtaIfPrepared() {
        if (userVisibleHint && isViewPrepare&& !hasLoadData) {
            lazyLoad()
            hasLoadData = true
        }
    }

    /**
     * 初始化view
     */
    abstract fun initView()

    /**
     * 请求数据
     */

    fun lazyLoad() {

    }

    protected fun saveUserInfo(info: UserInfo) {
        if (!Util.isEmpty(info.mobile)) {
            UserPreference.putString(UserPreference.MOBILE, info.mobile)
        }
        if (!Util.isEmpty(info.token)) {
            UserPreference.putString(UserPreference.TOKEN, info.token)
        }
        UserPreference.putString(UserPreference.NICK, info.nickname)
        UserPreference.putString(UserPreference.AVATAR, info.avatar)
        UserPreference.putInt(UserPreference.SEX, info.sex)
        UserPreference.putString(UserPreference.WEIGHT, info.weight)
        UserPreference.putString(UserPreference.HEIGHT, info.height)
        UserPreference.putInt(UserPreference.USERID, info.uid)
    }

    protected fun goPage(clazz: Class<*>, bundle: Bundle) {
        val intent = Intent(context, clazz)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    protected fun goPage(clazz: Class<*>) {
        startActivity(Intent(context, clazz))
    }

    open fun showKeyboard(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        view.requestFocus()
        manager.showSoftInput(view, 0)
    }

    @SuppressLint("WrongConstant")
    open fun hideKeyboard(view: View) {
        val manager: InputMethodManager =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun exploreView(naviView: View) {
        val lparams = naviView.layoutParams
        lparams.height = AndroidSizeUtil.getStatusBarHeight(activity)
        naviView.layoutParams = lparams
    }

    fun showLoading() {
        (requireActivity() as BaseActivity).showLoading()
    }

    fun closeLoading() {
        (requireActivity() as BaseActivity).closeLoading()
    }

    fun finishAllActivity() {
        (requireActivity() as BaseActivity).finishAllActivity()
    }

    /**
     * 获取uid
     * uid为0时会调用reLogin通知用户登录已失效，并返回0
     */
    protected fun getUidSafe(): Int {
        val uid = UserPreference.getInt(UserPreference.USERID, 0)
        if (uid == 0) {
            (requireActivity() as BaseActivity).reLogin()
        }
        return uid
    }

    class BluetoothListenerReceiver(var listener: BlueListener) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    when (intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, 0)
                    ) {
                        //蓝牙状态
                        //已关闭
                        BluetoothAdapter.STATE_OFF -> listener.onClosed()
                        //正在打开
                        BluetoothAdapter.STATE_TURNING_ON -> listener.onOpening()
                        //已打开
                        BluetoothAdapter.STATE_ON -> listener.onOpened()
                        //正在关闭
                        BluetoothAdapter.STATE_TURNING_OFF -> listener.onClosing()
                    }
                }
            }
        }

        interface BlueListener {
            //已关闭
            fun onClosed()

            //正在打开
            fun onOpening()

            //已打开
            fun onOpened()

            //正在关闭
            fun onClosing()
        }
    }

    fun register(listener: BluetoothListenerReceiver.BlueListener) {
        if (receiver == null) {
            receiver = BluetoothListenerReceiver(listener)
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        requireActivity().registerReceiver(receiver, intentFilter)
    }

    fun unRegister() {
        if (receiver != null) {
            requireActivity().unregisterReceiver(receiver)
            receiver = null
        }
    }
}
