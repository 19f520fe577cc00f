package com.belrevel.skipping.mvp.models

import com.aliao.mm.base.rxjava.SchedulerUtils
import com.belrevel.skipping.api.RetrofitManager
import io.reactivex.Observable

class UpdateModel {

    fun  appVersion(platform:String): Observable<String> {
        return RetrofitManager.service.appVersion(platform).compose(SchedulerUtils.ioToMain())
    }
}
