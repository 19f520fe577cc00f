package com.belrevel.skipping.mvp.models

import com.aliao.mm.base.rxjava.SchedulerUtils
import com.belrevel.skipping.api.RetrofitManager
import io.reactivex.Observable

class TrainSetModel {

    fun  updateSet(uid:Int,voice_off:Int,voice_num:Int,time_off:Int,time_num:Int): Observable<String> {
        return RetrofitManager.service.updateSet(uid,voice_off,voice_num,time_off,time_num).compose(SchedulerUtils.ioToMain())
    }

    fun  getSet(uid:Int): Observable<String> {
        return RetrofitManager.service.getSet(uid).compose(SchedulerUtils.ioToMain())
    }

    fun setData(uid: Int, height: String, weight: String, day_aim: String, sex: Int): Observable<String> {
        return RetrofitManager.service.setData(uid, height, weight, day_aim, sex).compose(SchedulerUtils.ioToMain())
    }
}
