package com.belrevel.skipping.activities

import android.content.Intent
import android.view.View
import android.widget.Toast

import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import com.belrevel.skipping.beans.SkipBean
import com.belrevel.skipping.beans.SkipDataBean
import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.mvp.presenters.SkipPresenter
import com.belrevel.skipping.mvp.presenters.UserInfoPresenter
import com.belrevel.skipping.mvp.views.SkipView
import com.belrevel.skipping.mvp.views.UserInfoView
import com.belrevel.skipping.utils.FileUtil
import com.belrevel.skipping.utils.Util

import kotlinx.android.synthetic.main.activity_train_result.*

import java.util.Date

class TrainResultActivity : BaseActivity(), SkipView.View, UserInfoView.View {

    private val presenter: SkipPresenter by lazy { SkipPresenter() }
    private val userInfoPresenter: UserInfoPresenter by lazy { UserInfoPresenter() }
    var count: Int = 0
    var time: Int = 0
    var type: Int = FREE_TRAIN
    var device_id: Int = 0
    var targetNum: Int = 0
    var targetTime: Int = 0
    var s_time: String? = ""

    companion object {
        const val FREE_TRAIN = 1
        const val TIME_TRAIN = 2
        const val NUM_TRAIN = 3

        const val S_FREE_TRAIN = 11
        const val S_TIME_TRAIN = 12
        const val S_NUM_TRAIN = 13
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_train_result
    }

    override fun initIntentData(intent: Intent) {
        count = intent.getIntExtra("count", 10)
        time = intent.getIntExtra("time", 0)
        type = intent.getIntExtra("type", FREE_TRAIN)
        device_id = intent.getIntExtra("id", 0)
        targetNum = intent.getIntExtra("targetN", 100)
        targetTime = intent.getIntExtra("targetT", 0)
        s_time = intent.getStringExtra("show")
        if (type > NUM_TRAIN) {
            if (type == S_TIME_TRAIN) {
                tv_data_hint.text = "个数"
                tv_train_time.text = count.toString()
            } else {
                tv_data_hint.text = "时长"
                tv_train_time.text = getTime(time)
            }
        }
    }

    override fun initView() {
        presenter.attachView(this)
        userInfoPresenter.attachView(this)
        exploreView(naviView)
        iv_back.setImageResource(R.mipmap.back)
        iv_opt.setImageResource(R.mipmap.free_share)
        iv_back.setOnClickListener { finish() }
        iv_opt.setOnClickListener {
            val bitmap = FileUtil.createViewBitmap(fl_result)
            sharePicture(bitmap!!, 0)
        }
        var title: String = "计时训练"
        when (type) {
            FREE_TRAIN, S_FREE_TRAIN -> title = "自由训练"
            NUM_TRAIN, S_NUM_TRAIN -> title = "计数训练"
        }
        tv_tittle.text = title

        userInfoPresenter.getUserInfo(getUidSafe())

        when (type) {
            FREE_TRAIN -> {
                showSuccessView()
                presenter.addData(getUidSafe(), device_id, type, time.toString(), count.toString(), "0", "0")
            }
            TIME_TRAIN -> {
                if (time < targetTime) {
                    showFailView()
                } else {
                    showSuccessView()
                }
                presenter.addData(getUidSafe(), device_id, type, time.toString(), count.toString(), "0", targetTime.toString())
            }
            NUM_TRAIN -> {
                if (count < targetNum) {
                    showFailView()
                } else {
                    showSuccessView()
                }
                presenter.addData(getUidSafe(), device_id, type, time.toString(), count.toString(), targetNum.toString(), "0")
            }

            S_FREE_TRAIN -> {
                showSuccessView()
            }
            S_TIME_TRAIN -> {
                if (time < targetTime) {
                    showFailView()
                } else {
                    showSuccessView()
                }
            }
            S_NUM_TRAIN -> {
                if (count < targetNum) {
                    showFailView()
                } else {
                    showSuccessView()
                }
            }
        }
    }

    private fun showSuccessView() {
        fl_success.visibility = View.VISIBLE
        fl_fail.visibility = View.INVISIBLE
        if (type == FREE_TRAIN || type == S_FREE_TRAIN) {
            tv_type.text = "自由训练"
            tv_suc_count.text = count.toString()
            tv_count_type.text = "个数（个）"
        } else {
            when (type) {
                TIME_TRAIN, S_TIME_TRAIN -> {
                    tv_type.text = "目标完成"
                    tv_suc_count.text = getTime(time)
                    tv_count_type.text = "时长"
                }
                NUM_TRAIN, S_NUM_TRAIN -> {
                    tv_type.text = "目标完成"
                    tv_suc_count.text = count.toString()
                    tv_count_type.text = "个数（个）"
                }
            }
        }
    }

    private fun showFailView() {
        fl_success.visibility = View.INVISIBLE
        fl_fail.visibility = View.VISIBLE
        when (type) {
            TIME_TRAIN, S_TIME_TRAIN -> {
                tv_count.text = getTime(time)
                tv_target.text = "/" + getTime(targetTime)
                tv_fail_type.text = "时长"
            }
            NUM_TRAIN, S_NUM_TRAIN -> {
                tv_count.text = count.toString()
                tv_target.text = "/$targetNum"
                tv_fail_type.text = "个数（个）"
            }
        }
    }

    override fun showSuccess(msg: String) {

    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showCodeSuccess() {

    }

    override fun showDatas(list: List<SkipBean>) {

    }

    override fun showData(bean: SkipDataBean) {
        tv_train_cal.text = bean.calorie
        tv_train_speed.text = bean.speed
        if (type == TIME_TRAIN) {
            tv_data_hint.text = "个数"
            tv_train_time.text = bean.num.toString()
        } else {
            tv_data_hint.text = "时长"
            tv_train_time.text = getTime(bean.duration.toInt())
        }
    }

    override fun showChangeSuccess() {

    }

    override fun showCancelSuccess() {

    }

    override fun showPath(path: String) {

    }

    override fun showUserInfo(info: UserInfo) {
        saveUserInfo(info)
        if (info.sex == 1) {
            iv_sex.setImageResource(R.mipmap.free_m3)
        } else {
            iv_sex.setImageResource(R.mipmap.free_f3)
        }
        Util.loadServiceRoundImg(iv_icon, info.avatar, R.mipmap.free_icon)
        tv_nick.text = info.nickname
        if (type > NUM_TRAIN) {
            tv_time.text = s_time
        } else {
            tv_time.text = Util.getFormatDate(Date(), 6)
        }
    }
}
