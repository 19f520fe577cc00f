package com.belrevel.skipping.mvp.views

import com.belrevel.skipping.base.IBaseView
import com.belrevel.skipping.base.IPresenter
import com.belrevel.skipping.beans.TrainSetBean

interface TrainSetView {

    interface Presenter : IPresenter<View> {
        fun getSet(uid: Int)

        fun updateSet(uid: Int, voice_off: Int, voice_num: Int, time_off: Int, time_num: Int)

        fun setData(uid: Int, height: String, weight: String, day_aim: String, sex: Int)
    }

    interface View : IBaseView {
        fun showSet(set: TrainSetBean)
    }

}
