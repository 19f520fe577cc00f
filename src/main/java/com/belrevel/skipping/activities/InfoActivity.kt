package com.belrevel.skipping.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.aigestudio.wheelpicker.WheelPicker
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import com.belrevel.skipping.beans.DeviceInfo
import com.belrevel.skipping.beans.TrainSetBean
import com.belrevel.skipping.mvp.presenters.TrainSetPresenter
import com.belrevel.skipping.mvp.views.TrainSetView
import com.belrevel.skipping.utils.AndroidSizeUtil
import com.belrevel.skipping.utils.LogUtil

class InfoActivity : BaseActivity() ,TrainSetView.View{
    override fun initIntentData(intent: Intent) {
        device = intent.getParcelableExtra<DeviceInfo>("device")
    }

    var device: DeviceInfo? = null
    override fun initView() {
        presenter.attachView(this)
        val navibar =  findViewById<View>( R.id.naviView)
        exploreView(navibar)
        findViewById<TextView>(R.id.tv_tittle).text="完善你的信息"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        initHeight()
        initWeight()
        initWheel1()
        initWheel2()
        setSexView()
    }





    val presenter: TrainSetPresenter by lazy(TrainSetPresenterFactory)
    var isMan = 1

    internal fun setWeightView() {
        findViewById<LinearLayout>(R.id.ll_weight).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_height).visibility = View.GONE
        findViewById<ScrollView>(R.id.sc_sex).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_wh).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_target).visibility = View.GONE
        if (isMan == 1) {
            findViewById<ImageView>(R.id.iv_sex).setImageResource(R.mipmap.info_m1)
        } else {
            findViewById<ImageView>(R.id.iv_sex).setImageResource(R.mipmap.info_f1)
        }

        findViewById<TextView>(R.id.tv_title).text="你的体重"
        findViewById<TextView>(R.id.tv_desc).text="请选择你的真实体重，有利于进行数据分析"
        findViewById<TextView>(R.id.tv_size).text="体重（kg）"

        findViewById<ImageView>(R.id.iv_last).setOnClickListener {
            setSexView()
        }
        findViewById<ImageView>(R.id.iv_next).setOnClickListener {
            setHeightView()
        }

        findViewById<WheelPicker>(R.id.wv5).setData(weightList1)
        findViewById<WheelPicker>(R.id.wv6).setData(weightList2)
        runOnUiThread {
            findViewById<WheelPicker>(R.id.wv5).setSelectedItemPosition(weightIndex1)
            findViewById<WheelPicker>(R.id.wv6).setSelectedItemPosition(weightIndex2)
        }
        findViewById<WheelPicker>(R.id.wv5).setOnItemSelectedListener { picker, data, position ->

            weightIndex1 = position
            weight = weightList1[weightIndex1] + weightList2[weightIndex2]
            LogUtil.i("api", "s === $weightIndex1  wei === $weight")
        }

        findViewById<WheelPicker>(R.id.wv6).setOnItemSelectedListener { picker, data, position ->
            weightIndex2 = position

            weight = weightList1[weightIndex1] + weightList2[weightIndex2]
        }
        weight = weightList1[weightIndex1] + weightList2[weightIndex2]

    }

    var weightIndex1 = 10
    private fun initWheel1() {
        findViewById<WheelPicker>(R.id.wv1).setVisibleItemCount(5)
        findViewById<WheelPicker>(R.id.wv1).isCurved = true
        findViewById<WheelPicker>(R.id.wv1).isIndicator = true
        findViewById<WheelPicker>(R.id.wv1).setSelectedItemTextColor(Color.parseColor("#333333"))
        findViewById<WheelPicker>(R.id.wv1).setItemTextColor(Color.parseColor("#999999"))
        findViewById<WheelPicker>(R.id.wv1).setIndicatorColor(Color.parseColor("#d8d8d8"))
        findViewById<WheelPicker>(R.id.wv2).setVisibleItemCount(5)
        findViewById<WheelPicker>(R.id.wv2).isCurved = true
        findViewById<WheelPicker>(R.id.wv2).isIndicator = true
        findViewById<WheelPicker>(R.id.wv2).setSelectedItemTextColor(Color.parseColor("#333333"))
        findViewById<WheelPicker>(R.id.wv2).setItemTextColor(Color.parseColor("#999999"))
        findViewById<WheelPicker>(R.id.wv2).setIndicatorColor(Color.parseColor("#d8d8d8"))

        findViewById<WheelPicker>(R.id.wv5).setVisibleItemCount(5)
        findViewById<WheelPicker>(R.id.wv5).isCurved = true
        findViewById<WheelPicker>(R.id.wv5).isIndicator = true
        findViewById<WheelPicker>(R.id.wv5).setSelectedItemTextColor(Color.parseColor("#333333"))
        findViewById<WheelPicker>(R.id.wv5).setItemTextColor(Color.parseColor("#999999"))
        findViewById<WheelPicker>(R.id.wv5).setIndicatorColor(Color.parseColor("#d8d8d8"))

        findViewById<WheelPicker>(R.id.wv6).setVisibleItemCount(5)
        findViewById<WheelPicker>(R.id.wv6).isCurved = true
        findViewById<WheelPicker>(R.id.wv6).isIndicator = true
        findViewById<WheelPicker>(R.id.wv6).setSelectedItemTextColor(Color.parseColor("#333333"))
        findViewById<WheelPicker>(R.id.wv6).setItemTextColor(Color.parseColor("#999999"))
        findViewById<WheelPicker>(R.id.wv6).setIndicatorColor(Color.parseColor("#d8d8d8"))


    }

    private fun initWheel2() {
        findViewById<WheelPicker>(R.id.wv3).setVisibleItemCount(5)
        findViewById<WheelPicker>(R.id.wv3).isCurved = true
        findViewById<WheelPicker>(R.id.wv3).isIndicator = true
        findViewById<WheelPicker>(R.id.wv3).setSelectedItemTextColor(Color.parseColor("#333333"))
        findViewById<WheelPicker>(R.id.wv3).setItemTextColor(Color.parseColor("#999999"))
        findViewById<WheelPicker>(R.id.wv3).setIndicatorColor(Color.parseColor("#d8d8d8"))
        findViewById<WheelPicker>(R.id.wv4).setVisibleItemCount(5)
        findViewById<WheelPicker>(R.id.wv4).isCurved = true
        findViewById<WheelPicker>(R.id.wv4).isPressed = false
        findViewById<WheelPicker>(R.id.wv4).isIndicator = true
        findViewById<WheelPicker>(R.id.wv4).setSelectedItemTextColor(Color.parseColor("#333333"))
        findViewById<WheelPicker>(R.id.wv4).setItemTextColor(Color.parseColor("#999999"))
        findViewById<WheelPicker>(R.id.wv4).setIndicatorColor(Color.parseColor("#d8d8d8"))
    }

    private fun setHeightView() {
        findViewById<LinearLayout>(R.id.ll_weight).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_height).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text="你的身高"
        findViewById<TextView>(R.id.tv_desc).text="请选择你的真实身高，有利于进行数据分析"
        findViewById<TextView>(R.id.tv_size).text="身高（cm）"

        findViewById<ImageView>(R.id.iv_last).setOnClickListener {
            setWeightView()
        }
        findViewById<ImageView>(R.id.iv_next).setOnClickListener {
            setTargetView()
        }

        findViewById<WheelPicker>(R.id.wv1).setData(heightList1)
        findViewById<WheelPicker>(R.id.wv2).setData(heightList2)
        runOnUiThread {
            findViewById<WheelPicker>(R.id.wv1).setSelectedItemPosition(heightIndex1)
            findViewById<WheelPicker>(R.id.wv2).setSelectedItemPosition(heightIndex2)
        }
        findViewById<WheelPicker>(R.id.wv1).setOnItemSelectedListener { picker, data, position ->
            heightIndex1 = position
            height = heightList1[heightIndex1] + heightList2[heightIndex2]
        }

        findViewById<WheelPicker>(R.id.wv2).setOnItemSelectedListener { picker, data, position ->
            heightIndex2 = position
            height = heightList1[heightIndex1] + heightList2[heightIndex2]
        }
        height = heightList1[heightIndex1] + heightList2[heightIndex2]
    }

    var weightIndex2 = 0;
    var heightIndex1 = 0;
    var heightIndex2 = 0;
    private fun setTargetView() {
        findViewById<ScrollView>(R.id.sc_sex).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_wh).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_target).visibility = View.VISIBLE
        initTarget()
        day_num = targetList1[0]
        findViewById<WheelPicker>(R.id.wv3).setData(targetList1)
        findViewById<WheelPicker>(R.id.wv4).setData(targetList2)
        findViewById<WheelPicker>(R.id.wv3).setOnItemSelectedListener { picker, data, position ->
            day_num = targetList1[position]

        }
        findViewById<TextView>(R.id.t_size)
                .setTextSize(AndroidSizeUtil.px2dp(this, findViewById<WheelPicker>(R.id.wv4).itemTextSize))
        findViewById<TextView>(R.id.tv_finish).setOnClickListener {
            LogUtil.i("api", "uid = " + getUidSafe() + ", weight = " + weight + " ,height = " + height
                    + " , day_aim = " + day_num + " , man = " + isMan)

            presenter.setData(getUidSafe(), height, weight, day_num, isMan)


        }
    }


    private fun setSexView() {
        findViewById<ScrollView>(R.id.sc_sex).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_wh).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_target).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_man).setOnClickListener(ManClickListener(this))
        findViewById<LinearLayout>(R.id.ll_woman).setOnClickListener(WomanClickListener(this))

    }

    val heightList1: ArrayList<String> = ArrayList()
    val heightList2: ArrayList<String> = ArrayList()
    val weightList1: ArrayList<String> = ArrayList()
    val weightList2: ArrayList<String> = ArrayList()
    val targetList1: ArrayList<String> = ArrayList()
    val targetList2: ArrayList<String> = ArrayList()
    private fun initHeight() {
        for (i in 50..249) {
            heightList1.add(i.toString())
        }

        for (i in 0..9) {
            heightList2.add(".$i")
        }
    }

    private fun initWeight() {
        for (i in 30..300) {
            weightList1.add(i.toString())
        }
        for (i in 0..9) {
            weightList2.add(".$i")
        }
    }
    private fun initTarget() {
        for (i in 1..100) {
            targetList1.add(i.toString() + "00")
        }
         targetList2.add("")
        targetList2.add("")
    }

    var height: String = ""
    var weight: String = ""
    var day_num: String = ""

    override fun getLayoutId(): Int = R.layout.activity_info

    override fun showSet(set: TrainSetBean) {

    }

    override fun showSuccess(msg: String) {
        val bundle=Bundle()
        bundle.putInt("man",isMan)
        bundle.putInt("type",Device2Activity.HIS_TYPE)
        bundle.putParcelable("device",device!!)
        goPage(Device2Activity::class.java,bundle)
        finish()
    }

    override fun showError(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }

}
