package com.belrevel.skipping.mvp.views

import com.belrevel.skipping.base.IBaseView
import com.belrevel.skipping.base.IPresenter
import com.belrevel.skipping.beans.SkipRecordBean
import com.belrevel.skipping.beans.TrainRecordBean

interface DataView {

    interface Presenter : IPresenter<View> {
        fun statisticsByTime(uid: Int, start: String, end: String)

        fun getListByDay(uid: Int, day: String)

        fun getChartInfo(uid: Int, start: String, end: String, type: Int)
    }

    interface View : IBaseView {
        fun showInfo(list: List<TrainRecordBean>)

        fun showInfo2(list: List<TrainRecordBean>)

        fun showRecord(bean: SkipRecordBean)
    }

}
