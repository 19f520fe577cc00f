/*
 * Runs a six-digit verification-code screen for the phone number passed in the intent. On open it
 * requests a code and starts a 60-second resend countdown. The hidden ed_code text is mirrored
 * into six boxes, and a background thread blinks a cursor in the current box. The isNew mode picks
 * which presenter sends and checks the code. Presenter callbacks then open the password page,
 * request account cancellation, or go to the main screen. codeLength is shared by the text
 * watcher, suitCode and the blink thread, and threadFlage tells that thread to stop.
 */
package com.belrevel.skipping.activities

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.mvp.presenters.LoginPresenter
import com.belrevel.skipping.mvp.presenters.UserInfoPresenter
import com.belrevel.skipping.mvp.views.LoginView
import com.belrevel.skipping.mvp.views.UserInfoView
import com.belrevel.skipping.utils.LogUtil
import kotlinx.android.synthetic.main.activity_code.*

class CodeActivity : BaseActivity() ,LoginView.View,UserInfoView.View{

    val presenter by lazy { LoginPresenter() }
    val userInfoPresenter by lazy { UserInfoPresenter() }
    // Modes 0 and 1 send and check the code through LoginPresenter; modes 2 and 3 pass the user id
    // and the mode number to UserInfoPresenter.
    var isNew=0 //0 代表登錄的 1 忘記密碼成功  2.代表注冊成功   3.注銷帳號
    // Sending and checking dereference this with !!, so the intent must carry a "phone" extra.
    var phone: String? =""
    // Holds the number of typed characters, capped at 6, which is also the index of the box that
    // shows the cursor; the blink thread reads it too.
    var codeLength=0
    var isOn=true
    // The blink loop tests this only after each 500 ms sleep, so clearing it stops the thread up
    // to half a second later.
    var threadFlage=true
    var shinning: Thread? = null
    var timer: CountDownTimer? = null
    override fun initIntentData(intent: Intent) {
        // Falls back to 0, the login mode, when the extra is absent.
        isNew= intent.getIntExtra("new",0)
        phone= intent.getStringExtra("phone")

        findViewById<TextView>(R.id.tv_mobile).text=phone
    }

    override fun initView() {
        exploreView(naviView)
        presenter.attachView(this)
        userInfoPresenter.attachView(this)
        iniEdCode()
        showShinning()
        tv_hint.setOnClickListener { goPage(CodeHintActivity::class.java) }
        iv_back.setOnClickListener { finish() }
        tv_code.setOnClickListener {
            sendCodeByType()
            showCountDown()
        }
        showCountDown()
        tv_code.isClickable=false
        sendCodeByType()
    }

    private fun sendCodeByType() {
        // Any value other than 0 to 3 sends no code.
        when(isNew){
            0 -> presenter.sendCode(phone!!)
            1 -> presenter.sendCode(phone!!)
            2 -> userInfoPresenter.sendCode(getUidSafe(),phone!!,2)
            3 -> userInfoPresenter.sendCode(getUidSafe(),phone!!,3)
        }
    }

    // Only modes 2 and 3 act here; modes 0 and 1 move on through checkSuccess instead.
    override fun showCodeSuccess() {
        when(isNew){
            2->{
              val bundle=Bundle()
                bundle.putInt("new",isNew)
                bundle.putString("phone",phone)
                goPage(PwdsActivity::class.java,bundle)
            }
            3->{
                userInfoPresenter.cancellation(getUidSafe())
            }
        }
    }

    private fun showCountDown() {
        tv_code.isClickable=false
        // The extra 500 ms makes the first tick read 60500 / 1000 = 60, so the label shows "60s"
        // rather than "59s" before counting down.
        timer = object : CountDownTimer(60500, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val s = millisUntilFinished / 1000
                tv_code.text = "${s}s"
            }

            override fun onFinish() {
                tv_code.text = "重新发送"
                tv_code.isClickable = true
            }
        }.start()
    }

    private fun iniEdCode() {
        ed_code.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               codeLength=s.toString().length
                LogUtil.i("api","s ==== $s")
                // The boxes show at most six characters; longer text is cut back in
                // afterTextChanged.
                if (codeLength>6){
                    codeLength=6
                }
                // Only boxes below codeLength are rewritten. For example, going from 3 characters
                // to 2 rewrites boxes 1 and 2, and suitCode(2) puts the cursor in box 3 and blanks
                // box 4.
                for (i in 0 until codeLength){
                    when(i){
                        0-> tv_code1.text="${s!![i]}"
                        1-> tv_code2.text="${s!![i]}"
                        2-> tv_code3.text="${s!![i]}"
                        3-> tv_code4.text="${s!![i]}"
                        4-> tv_code5.text="${s!![i]}"
                        5-> tv_code6.text="${s!![i]}"
                    }
                }
                suitCode(codeLength)
            }

            override fun afterTextChanged(s: Editable?) {
                // Keeps the first six characters and moves the caret to the end; setText runs this
                // watcher again with the trimmed text.
                if (s!!.length>6){
                    ed_code.setText(s.subSequence(0,6))
                    ed_code.setSelection(6)
                }
                // Hides an earlier error message as soon as the user deletes a digit.
                if (s!!.length<6){
                    tv_error.visibility=View.INVISIBLE
                }
                // Verification starts whenever six characters are present, with no button press.
                if (codeLength==6){
                    val code=ed_code.text.toString()
                    if (isNew==2||isNew==3){
                        userInfoPresenter.checkMobileCode(getUidSafe(),phone!!,code, isNew)
                    }else{
                        presenter.checkCode(phone!!, code)
                    }

                }
            }
        })
    }



    // Blinks a cursor in the current code box every 500 ms while threadFlage is set
    private fun showShinning() {
        // Prevents a second blink thread when suitCode(5) calls this while the earlier thread is
        // still running.
        if (shinning?.isAlive == true) return
        shinning = Thread(object :Runnable{
            override fun run() {
                while (true){
                    var tv:TextView= tv_code1
                    when(codeLength){
                        0-> tv=tv_code1
                        1-> tv=tv_code2
                        2-> tv=tv_code3
                        3-> tv=tv_code4
                        4-> tv=tv_code5
                        5-> tv=tv_code6
                    }
                    // Flipping isOn on every pass alternates the box text between "|" and "", and
                    // the view change is posted to the UI thread.
                    isOn=!isOn
                    runOnUiThread {
                        if (isOn){
                            tv.text="|"
                        }else{
                            tv.text=""
                        }
                    }
                    Thread.sleep(500)
                    if (!threadFlage){
                        break
                    }
                }
            }
        }).apply { start() }
    }

    // Gives the box at index length the chosen background and a "|" cursor, resets its neighbours
    // and blanks the next box. For example, length 2 highlights box 3 and clears box 4.
    private fun suitCode(length: Int) {
        when(length){
            0->{
                tv_code1.setBackgroundResource(R.drawable.shape_code_choose)
                tv_code2.setBackgroundResource(R.drawable.shape_code_choosenot)
                tv_code1.text="|"
                tv_code2.text=""
                threadFlage=true
            }
            1->{
                tv_code1.setBackgroundResource(R.drawable.shape_code_choosenot)
                tv_code2.setBackgroundResource(R.drawable.shape_code_choose)
                tv_code3.setBackgroundResource(R.drawable.shape_code_choosenot)
                tv_code2.text="|"
                tv_code3.text=""
                threadFlage=true
            }
            2->{
                tv_code2.setBackgroundResource(R.drawable.shape_code_choosenot)
                tv_code3.setBackgroundResource(R.drawable.shape_code_choose)
                tv_code4.setBackgroundResource(R.drawable.shape_code_choosenot)
                tv_code3.text="|"
                tv_code4.text=""
                threadFlage=true
            }
            3->{
                tv_code3.setBackgroundResource(R.drawable.shape_code_choosenot)
                tv_code4.setBackgroundResource(R.drawable.shape_code_choose)
                tv_code5.setBackgroundResource(R.drawable.shape_code_choosenot)
                tv_code4.text="|"
                tv_code5.text=""
                threadFlage=true
            }
            4->{
                tv_code4.setBackgroundResource(R.drawable.shape_code_choosenot)
                tv_code5.setBackgroundResource(R.drawable.shape_code_choose)
                tv_code6.setBackgroundResource(R.drawable.shape_code_choosenot)
                tv_code5.text="|"
                tv_code6.text=""
                threadFlage=true
            }
            5->{
                tv_code6.setBackgroundResource(R.drawable.shape_code_choose)
                tv_code5.setBackgroundResource(R.drawable.shape_code_choosenot)
                tv_code6.text="|"
                threadFlage=true
                // After six characters the thread has exited, so deleting one digit lands here and
                // starts the blinking again.
                showShinning()
            }
            // With all six boxes filled no box is highlighted, and the blink thread is told to
            // stop.
            6->{
                tv_code6.setBackgroundResource(R.drawable.shape_code_choosenot)
                threadFlage=false
            }
        }
    }

    // Only modes 0 and 1 advance here, both to PwdsActivity with the mode and phone.
    override fun checkSuccess() {
        when(isNew){
            0->{
                var bundle=Bundle()
                bundle.putInt("new",isNew)
                bundle.putString("phone",phone)
                goPage(PwdsActivity::class.java,bundle)
            }
            1->{
                var bundle=Bundle()
                bundle.putInt("new",isNew)
                bundle.putString("phone",phone)
                goPage(PwdsActivity::class.java,bundle)
            }
        }
    }
    // finish() only schedules this screen to close, so the bundle filled afterwards is still
    // passed to LoadingActivity.
    override fun showCancelSuccess() {
        val bundle=Bundle()
        finish()
        bundle.putInt("type",LoadingActivity.CANCEL)
        goPage(LoadingActivity::class.java,bundle)
    }
    override fun showChangeSuccess() {

    }

    override fun showUserInfo(info: UserInfo) {
        saveUserInfo(info)
        // The activity stack is cleared before MainActivity opens, so Back does not return to the
        // login flow.
        finishAllActivity()
        goPage(MainActivity::class.java)
    }

    override fun showSuccess(msg: String) {
    }

    // Stays visible until the typed code drops below six characters.
    override fun showError(msg: String) {
        tv_error.visibility=View.VISIBLE
        tv_error.text=msg
    }



    override fun showPath(path: String) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the blink thread and cancels the countdown, so neither touches views after the
        // screen is destroyed.
        threadFlage=false
        timer?.cancel()
    }

    override fun getLayoutId(): Int =R.layout.activity_code
}
