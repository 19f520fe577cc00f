package com.belrevel.skipping.mvp.models

import com.aliao.mm.base.rxjava.SchedulerUtils
import com.belrevel.skipping.api.RetrofitManager
import io.reactivex.Observable

class SkipModel {

    fun  addData(uid:Int,device_id: Int,type: Int, duration: String, num: String,aim_num:String,aim_time:String): Observable<String> {
        return RetrofitManager.service.addData(uid,device_id,type,duration,num,aim_num,aim_time).compose(SchedulerUtils.ioToMain())
    }

    fun  lastData(uid:Int,device_id:Int,type:Int): Observable<String> {
        return RetrofitManager.service.lastData(uid,device_id,type).compose(SchedulerUtils.ioToMain())
    }

    fun  dayData(uid:Int,day:String,device_id:Int,type: Int): Observable<String> {
        return RetrofitManager.service.dayData(uid,day,device_id,type).compose(SchedulerUtils.ioToMain())
    }
}
