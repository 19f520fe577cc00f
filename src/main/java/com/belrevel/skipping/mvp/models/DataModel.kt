package com.belrevel.skipping.mvp.models

import com.aliao.mm.base.rxjava.SchedulerUtils
import com.belrevel.skipping.api.RetrofitManager
import io.reactivex.Observable

class DataModel {

    fun  getChartInfo(uid:Int,start:String,end:String,type:Int): Observable<String> {
        return RetrofitManager.service.getChartInfo(uid,start,end,type).compose(SchedulerUtils.ioToMain())
    }

    fun  statisticsByTime(uid:Int,start:String,end:String): Observable<String> {
        return RetrofitManager.service.statisticsByTime(uid,start,end).compose(SchedulerUtils.ioToMain())
    }

    fun  getListByDay(uid:Int,day:String): Observable<String> {
        return RetrofitManager.service.getListByDay(uid,day).compose(SchedulerUtils.ioToMain())
    }
}
