package com.belrevel.skipping.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.belrevel.skipping.MyApp
import com.belrevel.skipping.activities.LoginActivity
import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.utils.AndroidSizeUtil
import com.belrevel.skipping.utils.LogUtil
import com.belrevel.skipping.utils.Util
import java.io.ByteArrayOutputStream
import java.util.Locale

abstract class BaseActivity : AppCompatActivity(){
    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun  initIntentData(intent: Intent)
    var loadDialog:Dialog? = null
    var tts: TextToSpeech? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        MyApp.getInstance()!!.addActivity(this)
        initState()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON  //保持屏幕常亮
        )
        setContentView(getLayoutId())
        val intent: Intent? = getIntent()
        if (intent!=null) initIntentData(intent)
        initView()
    }


    public fun reLogin(){
        Toast.makeText(this,"账号信息丢失，请重新登录", Toast.LENGTH_SHORT).show()
        UserPreference.deleteSharePreferences()
        finishAllActivity()
        goPage(LoginActivity::class.java)
    }

    protected fun getUidSafe():Int{
        var uid = UserPreference.getInt(UserPreference.USERID,0)
        if (uid==0) reLogin()
        return uid
    }

    protected fun saveUserInfo(info: UserInfo){
        if (!Util.isEmpty(info.mobile))
        {
            UserPreference.putString(UserPreference.MOBILE,info.mobile)
        }

        if (!Util.isEmpty(info.token)){
            UserPreference.putString(UserPreference.TOKEN,info.token)
        }
        UserPreference.putString(UserPreference.NICK,info.nickname)
        UserPreference.putString(UserPreference.AVATAR,info.avatar)
        UserPreference.putInt(UserPreference.SEX,info.sex)
        UserPreference.putString(UserPreference.WEIGHT,info.weight)
        UserPreference.putString(UserPreference.HEIGHT,info.height)
        UserPreference.putInt(UserPreference.USERID,info.uid)
    }

    private fun initState() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.5f)
            .statusBarColor("#00000000")      //状态栏颜色，不写默认透明色
            .fitsSystemWindows(false)
            .keyboardEnable(true)
            .fullScreen(false)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)     //隐藏底部导航栏
            .init()
    }
    fun goPage(clazz: Class<*>,bundle: Bundle){
        val intent = Intent(this,clazz)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun goPage(clazz: Class<*>){
        startActivity(Intent(this,clazz))
    }

    fun openKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (!imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT))
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

    }

    fun closeKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)

    }

    fun finishAllActivity(){
       MyApp.getInstance()!!.finishAllActivity()
    }

    fun exploreView(naviView:View){
        var layoutParams= naviView.layoutParams
        layoutParams.height = AndroidSizeUtil.getStatusBarHeight(this)
        naviView.layoutParams=layoutParams

    }

    fun showLoading(){
        loadDialog!!.show()
    }
    fun closeLoading(){
        loadDialog!!.dismiss()
    }

    override fun onPause() {
        super.onPause()

    }

    protected fun playText(string:String){
        if (tts==null){
            tts = TextToSpeech(this,TextToSpeech.OnInitListener {
                if (it ==TextToSpeech.SUCCESS){
                    val result = tts!!.setLanguage(Locale.CHINESE)
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED){
                        if (UserPreference.getInt(UserPreference.SPEEK,1)==1){
                            Toast.makeText(this,"当前设备不支持语音播报", Toast.LENGTH_SHORT).show()
                            UserPreference.putInt(UserPreference.SPEEK,0)
                        }
                    }else if (result >= TextToSpeech.LANG_AVAILABLE){
                        tts!!.speak(string,TextToSpeech.QUEUE_ADD,null)
                    }

                }else{
                    LogUtil.e("TAG","初始化失败")
                }
            })
        }else{
            tts!!.speak(string,TextToSpeech.QUEUE_FLUSH,null)
        }

    }

    protected fun getTime(time: Int):String {

        //秒
        val second = time % 60
        //分
        var min = time / 60
        min = min % 60
        //时
        var hour = time / 60 / 60

        var hourStr = ""+hour
        var minStr = ""+min
        var secondStr = ""+second
        if (hour < 10)
        {
             hourStr = "0" + hour
        }

        if (min < 10){

        minStr = "0" + min
        }

        if (second < 10)
        {
        secondStr = "0" + second
        }
        if (hour > 0)
        {
        return hourStr + ":" + minStr + ":" + secondStr
        }
        else return   minStr + ":" + secondStr
    }

        override fun onDestroy() {
        super.onDestroy()
        tts?.let {
            tts!!.stop()
            tts!!.shutdown()
            tts = null
        }

    }

    protected fun sharePicture(bitmap:Bitmap,shareType:Int){
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        api.registerApp("YOUR_WX_APP_ID")
        val wxMessage: WXMediaMessage.IMediaObject = WXImageObject(bitmap)
        val mediaMessage = WXMediaMessage()
        mediaMessage.mediaObject = wxMessage

        //生成缩略图
        val thumbBitmap = Bitmap.createScaledBitmap(
            bitmap, 150, 150, true
        )
        bitmap.recycle()
        mediaMessage.thumbData = bmpToByteArray(thumbBitmap)
        val req = SendMessageToWX.Req()
        req.transaction =  buildTransaction("imgshareappdata")
        req.message = mediaMessage
        req.scene = shareType
        //发送请求
        api.sendReq(req)
    }

    open fun bmpToByteArray(bm: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return baos.toByteArray()
    }

    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis()
       }
}
