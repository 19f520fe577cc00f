/*
 * Fetches training statistics and record lists for DataView. Each call pairs a DataModel
 * observable with the type its data is read as and with a callback to one view method.
 */
package com.belrevel.skipping.mvp.presenters

import com.aliao.mm.base.rxjava.BasePresenter
import com.belrevel.skipping.beans.SkipRecordBean
import com.belrevel.skipping.beans.TrainRecordBean
import com.belrevel.skipping.mvp.models.DataModel
import com.belrevel.skipping.mvp.views.DataView
import com.google.gson.reflect.TypeToken

class DataPresenter : BasePresenter<DataView.View>(), DataView.Presenter {

    val model: DataModel by lazy { DataModel() }

    /**
     * Built once and shared by both list calls below; the TypeToken keeps the List element type,
     * which a plain class literal would lose to erasure.
     */
    private val listType = object : TypeToken<List<TrainRecordBean>>() {}.type

    override fun statisticsByTime(uid: Int, start: String, end: String) {
        // A single summary object goes to showRecord, while the two list calls below go to
        // showInfo and showInfo2.
        request<SkipRecordBean>(model.statisticsByTime(uid, start, end), SkipRecordBean::class.java) { view, bean -> view.showRecord(bean.data) }
    }

    override fun getListByDay(uid: Int, day: String) {
        request<List<TrainRecordBean>>(model.getListByDay(uid, day), listType) { view, bean -> view.showInfo(bean.data) }
    }

    override fun getChartInfo(uid: Int, start: String, end: String, type: Int) {
        request<List<TrainRecordBean>>(model.getChartInfo(uid, start, end, type), listType) { view, bean -> view.showInfo2(bean.data) }
    }
}
