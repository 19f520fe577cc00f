/*
 * Holds two login calls on RetrofitManager.service, each composed with SchedulerUtils.ioToMain and
 * returned as a raw String observable. wxLogin sends only a code, while loginByCode also sends
 * profile fields, an open_id and a source.
 */
package com.belrevel.skipping.mvp.models

import com.aliao.mm.base.rxjava.SchedulerUtils
import com.belrevel.skipping.api.RetrofitManager
import io.reactivex.Observable

class WxLoginModel {

    fun wxLogin(code: String): Observable<String> {
        return RetrofitManager.service.wxLogin(code).compose(SchedulerUtils.ioToMain())
    }

    fun loginByCode(mobile: String, code: String, nickname: String, avatar: String, open_id: String, source: String): Observable<String> {
        return RetrofitManager.service.loginByCode(mobile, code, nickname, avatar, open_id, source).compose(SchedulerUtils.ioToMain())
    }
}
