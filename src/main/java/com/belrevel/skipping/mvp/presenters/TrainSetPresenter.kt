/*
 * Reads and updates training settings and body data through TrainSetModel, and reports results to
 * TrainSetView.
 */
package com.belrevel.skipping.mvp.presenters

import com.aliao.mm.base.rxjava.BasePresenter
import com.belrevel.skipping.base.UserPreference
import com.belrevel.skipping.beans.TrainSetBean
import com.belrevel.skipping.mvp.models.TrainSetModel
import com.belrevel.skipping.mvp.views.TrainSetView

class TrainSetPresenter : BasePresenter<TrainSetView.View>(), TrainSetView.Presenter {

    val model: TrainSetModel by lazy { TrainSetModel() }

    override fun getSet(uid: Int) {
        request<TrainSetBean>(model.getSet(uid), TrainSetBean::class.java) { view, bean -> view.showSet(bean.data) }
    }

    override fun updateSet(uid: Int, voice_off: Int, voice_num: Int, time_off: Int, time_num: Int) {
        // The server's errmsg is reported as the success text.
        request<Any>(model.updateSet(uid, voice_off, voice_num, time_off, time_num), Any::class.java) { view, bean ->
            view.showSuccess(bean.errmsg)
        }
    }

    override fun setData(uid: Int, height: String, weight: String, day_aim: String, sex: Int) {
        request<Any>(model.setData(uid, height, weight, day_aim, sex), Any::class.java) { view, bean ->
            UserPreference.putString(UserPreference.WEIGHT, weight)
            view.showSuccess(bean.errmsg)
        }
    }
}
