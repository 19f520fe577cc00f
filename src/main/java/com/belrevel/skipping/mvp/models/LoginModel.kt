package com.belrevel.skipping.mvp.models

import com.aliao.mm.base.rxjava.SchedulerUtils
import com.belrevel.skipping.api.RetrofitManager
import io.reactivex.Observable

class LoginModel {
    fun resetPassword(mobile: String, password: String,rePassword:String): Observable<String> {
        return RetrofitManager.service.login(mobile, password, rePassword).compose(SchedulerUtils.ioToMain())
    }

    fun  sendCode(mobile:String): Observable<String> {
        return RetrofitManager.service.sendCode(mobile).compose(SchedulerUtils.ioToMain())
    }

    fun  checkCode(mobile:String,code:String): Observable<String> {
        return RetrofitManager.service.checkMobileCode(mobile,code).compose(SchedulerUtils.ioToMain())
    }

    fun loginByPassword(mobile: String, password: String):Observable<String>{
        return RetrofitManager.service.loginByPassword(mobile,password).compose(SchedulerUtils.ioToMain())
    }
    fun loginByCode(mobile: String, code: String):Observable<String>{
        return RetrofitManager.service.loginByCode(mobile,code).compose(SchedulerUtils.ioToMain())
    }
}
