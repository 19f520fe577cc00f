/*
 * Sends skipping-data requests to SkipModel and reports the results back to SkipView.
 */
package com.belrevel.skipping.mvp.presenters

import com.aliao.mm.base.rxjava.BasePresenter
import com.belrevel.skipping.beans.SkipBean
import com.belrevel.skipping.beans.SkipDataBean
import com.belrevel.skipping.mvp.models.SkipModel
import com.belrevel.skipping.mvp.views.SkipView
import com.google.gson.reflect.TypeToken

class SkipPresenter : BasePresenter<SkipView.View>(), SkipView.Presenter {

    val model: SkipModel by lazy { SkipModel() }

    override fun addData(uid: Int, device_id: Int, type: Int, duration: String, num: String, aim_num: String, aim_time: String) {
        // Counts and durations are sent as strings. The saved record comes back through showData,
        // the same callback lastData uses, so the view cannot tell which request produced it.
        request<SkipDataBean>(model.addData(uid, device_id, type, duration, num, aim_num, aim_time), SkipDataBean::class.java) { view, bean ->
            view.showData(bean.data)
        }
    }

    override fun dayData(uid: Int, day: String, device_id: Int, type: Int) {
        // Returns the SkipBean values for one day, device and type, and passes the whole list to
        // showDatas.
        val t = object : TypeToken<List<SkipBean>>() {}.type
        request<List<SkipBean>>(model.dayData(uid, day, device_id, type), t) { view, bean -> view.showDatas(bean.data) }
    }

    override fun lastData(uid: Int, device_id: Int, type: Int) {
        request<SkipDataBean>(model.lastData(uid, device_id, type), SkipDataBean::class.java) { view, bean -> view.showData(bean.data) }
    }
}
