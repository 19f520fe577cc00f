package com.belrevel.skipping.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import com.aigestudio.wheelpicker.WheelPicker
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import com.belrevel.skipping.base.UserPreference
import com.belrevel.skipping.beans.TrainSetBean
import com.belrevel.skipping.mvp.presenters.TrainSetPresenter
import com.belrevel.skipping.mvp.views.TrainSetView

import kotlinx.android.synthetic.main.activity_train_set.*

class TrainSetActivity : BaseActivity(), TrainSetView.View {

    val presenter by lazy { TrainSetPresenter() }
    var uid = 0 //用户id


    var isNum = false //是否设置数量
    var isTime = false //是否设置时间
    var time = 0 //设定时长
    var num = 0 //设定个数

    override fun initView() {
        presenter.attachView(this)
        exploreView(naviView)
        tv_tittle.text = "设置"
        iv_back.setOnClickListener { finish() }

        fl_time.setOnClickListener { showChooseDialog(TYPE_TIME) }
        fl_num.setOnClickListener { showChooseDialog(TYPE_NUM) }

        sw_time.setOnCheckedChangeListener { sw, b -> isTime = b;setTime();update() }
        sw_num.setOnCheckedChangeListener { sw, b -> isNum = b;setNum();update() }


        uid = UserPreference.getInt(UserPreference.USERID, 0)
        presenter.getSet(uid)
        initList()
    }

    override fun showSet(set: TrainSetBean) {
        isNum = set.voice_off == 1
        isTime = set.time_off == 1
        time = set.time_num
        num = set.voice_num
        //1开,0关
        setNum()
        setTime()
        sw_num.setChecked(isNum)
        tv_num.text = set.voice_num.toString()

        sw_time.setChecked(isTime)

        tv_time.text = set.time_num.toString() + "s"

    }

    override fun showSuccess(msg: String) {
        presenter.getSet(uid)
    }


    private fun setNum() {
        sw_num.setChecked(isNum)
        if (isNum) {
            tv_num.setTextColor(Color.parseColor("#333333"))
            fl_num.setClickable(true)

            isTime = false
            setTime()

        } else {
            tv_num.setTextColor(Color.parseColor("#999999"))
            fl_num.setClickable(false)
        }
    }

    private fun setTime() {
        sw_time.setChecked(isTime)
        if (isTime) {
            tv_time.setTextColor(Color.parseColor("#333333"))
            fl_time.setClickable(true)
            isNum = false
            setNum()
        } else {
            tv_time.setTextColor(Color.parseColor("#999999"))
            fl_time.setClickable(false)
        }
    }

    val timeList = ArrayList<String>()
    val numList = ArrayList<String>()


    fun initList() {
        for (i in 1..6) {
            numList.add((i * 50).toString())
        }

        for (i in 1..12) {
            timeList.add((i*10).toString())
        }
    }


    val TYPE_NUM = 1
    val TYPE_TIME = 2

    private fun showChooseDialog(type: Int) {
        val dialog = Dialog(this, R.style.FullscreenDialog)
        val view = LayoutInflater.from(this@TrainSetActivity).inflate(R.layout.layout_dialog_choose_voice, null)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val wheel = view.findViewById<com.aigestudio.wheelpicker.WheelPicker>(R.id.wheel)
        val cancle = view.findViewById<TextView>(R.id.tv_cancle)
        val confirm = view.findViewById<TextView>(R.id.tv_confirm)
        val tv_size = view.findViewById<TextView>(R.id.tv_size)
        val oldTime = time
        val oldNum = num

        if (type == TYPE_TIME) {
            time = timeList.get(0).toInt()
            tv_title.text = "时间设置"
            tv_size.visibility = View.VISIBLE
            initWheel(wheel, timeList)
            wheel.setOnItemSelectedListener { picker, data, position ->
                time = timeList[position].toInt()
            }
        } else if (type == TYPE_NUM) {
            num = numList.get(0).toInt()
            tv_title.text = "数量设置"
            tv_size.visibility = View.INVISIBLE
            initWheel(wheel, numList)
            wheel.setOnItemSelectedListener { picker, data, position ->
                num = numList[position].toInt()
            }
        }

        confirm.setOnClickListener { update();dialog.dismiss() }//设置后提交
        cancle.setOnClickListener { dialog.cancel() }
        dialog.setOnCancelListener { time = oldTime; num = oldNum }

        dialog.setContentView(view)


        val window = dialog.window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        window.setAttributes(lp)

        //设置系统ui隐藏
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.setPadding(0, 0, 0, 0)

        dialog.show()


    }

    private fun initWheel(wheel: WheelPicker, targetList: List<String>) {
        wheel.setVisibleItemCount(5)
        wheel.setCurved(true)
        wheel.setIndicator(true)
        wheel.setSelectedItemTextColor(Color.parseColor("#333333"))
        wheel.setItemTextColor(Color.parseColor("#999999"))
        wheel.setIndicatorColor(Color.parseColor("#d8d8d8"))
        wheel.setData(targetList)
    }


    private fun update() {
        presenter.updateSet(uid, if (isNum) 1 else 0, num, if (isTime) 1 else 0, time)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_train_set

    }

    override fun initIntentData(intent: Intent) {
    }


    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

}
