package com.belrevel.skipping.mvp.models

import com.aliao.mm.base.rxjava.SchedulerUtils
import com.belrevel.skipping.api.RetrofitManager
import io.reactivex.Observable

class RankModel {

    fun  rankList(uid:Int,page:Int,pageSize:Int,day:String): Observable<String> {
        return RetrofitManager.service.rankList(uid,page,pageSize,day).compose(SchedulerUtils.ioToMain())
    }
}
