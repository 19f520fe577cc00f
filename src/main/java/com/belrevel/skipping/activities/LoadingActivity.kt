package com.belrevel.skipping.activities

import android.content.Intent
import android.os.CountDownTimer
import android.widget.Toast
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import com.belrevel.skipping.base.UserPreference
import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.mvp.presenters.LoginPresenter
import com.belrevel.skipping.mvp.views.LoginView
import kotlinx.android.synthetic.main.activity_loading.*

class LoadingActivity : BaseActivity(), LoginView.View {

    var type = 0 //类型，注册-1 修改-2
    var phone: String? = ""
    var pwd: String? = ""
    val presenter by lazy { LoginPresenter() }
    var timer: CountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.activity_loading

    override fun initIntentData(intent: Intent) {
        phone = intent.getStringExtra("phone")
        pwd = intent.getStringExtra("pwd")
        // 0 matches no branch: the layout's own labels stay and the finish path opens
        // MainActivity.
        type = intent.getIntExtra("type", 0)
        if (type == REGISTER) {
            tv_label1.text = "注册成功，"
            tv_label2.text = "跳转首页"
        } else if (type == MODIFY) {
            tv_label1.text = "修改成功，"
            tv_label2.text = "跳转首页"
        } else if(type== CANCEL){
            tv_label1.text = "期待与您再次相遇，"
            tv_label2.text = "退出APP"
        }
    }

    override fun initView() {
        presenter.attachView(this)
        exploreView(naviView)
        if (type == REGISTER) {//注册成功登录
            // Only REGISTER logs in here; a missing "phone" or "pwd" extra throws on the !!.
            presenter.loginByPassword(phone!!, pwd!!)
        }
        showCountDown()
        iv_back.setOnClickListener {
            finish()
        }
        tv_finish.setOnClickListener {
            // Same routing as the countdown's onFinish; keep both in step.
            finishAllActivity()
            if(type!= CANCEL){
                goPage(MainActivity::class.java)
            }else{
                goPage(LoginActivity::class.java)
                UserPreference.deleteSharePreferences()
            }
        }
    }

    private fun showCountDown() {
        // 6500 ms with 1000 ms ticks: first tick near 6500 shows "6s", the last near 500 shows
        // "0s", so the label counts 6 down to 0.
        timer = object : CountDownTimer(6500, 1000) {
            override fun onFinish() {
                finishAllActivity()
                if(type!= CANCEL){
                    goPage(MainActivity::class.java)
                }else{
                    goPage(LoginActivity::class.java)
                    UserPreference.deleteSharePreferences()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_count.text = "${millisUntilFinished / 1000}s"
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without cancelling, onFinish would still run after back closes this screen and navigate
        // anyway.
        timer?.cancel()
    }

    override fun showSuccess(msg: String) {

    }

    override fun checkSuccess() {

    }


    override fun showChangeSuccess() {

    }

    override fun showUserInfo(info: UserInfo) {
        // Only reached through the REGISTER login above.
        saveUserInfo(info)//保存获取到的用户信息
    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    companion object {
        val REGISTER = 1
        val MODIFY = 2
        val CANCEL = 3
    }
}
