/*
 * Wraps each user-account endpoint of RetrofitManager.service and composes every call with
 * SchedulerUtils.ioToMain. Every method returns the raw response as an Observable of String, so
 * the presenter that subscribes does the parsing. No state is kept between calls, and inputs such
 * as sendType are passed through unchanged.
 */
package com.belrevel.skipping.mvp.models

import com.aliao.mm.base.rxjava.SchedulerUtils
import com.belrevel.skipping.api.RetrofitManager
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class UserInfoModel {

    fun getUserInfo(uid: Int): Observable<String> {
        return RetrofitManager.service.userinfo(uid).compose(SchedulerUtils.ioToMain())
    }

    fun sendCode(uid: Int, mobile: String, sendType: Int): Observable<String> {
        return RetrofitManager.service.sendCode(uid, mobile, sendType).compose(SchedulerUtils.ioToMain())
    }

    fun checkMobileCode(uid: Int, mobile: String, code: String, sendType: Int): Observable<String> {
        return RetrofitManager.service.checkMobileCode(uid, mobile, code, sendType).compose(SchedulerUtils.ioToMain())
    }

    fun changePassword(uid: Int, password: String, rePassword: String): Observable<String> {
        return RetrofitManager.service.changePassword(uid, password, rePassword).compose(SchedulerUtils.ioToMain())
    }

    fun changeUserData(uid: Int, avatar: String, nickname: String): Observable<String> {
        return RetrofitManager.service.changeUserData(uid, avatar, nickname).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The suppression covers the older OkHttp calls used below: MediaType.parse and
     * RequestBody.create with the media type as the first argument.
     */
    @Suppress("DEPRECATION", "DEPRECATION_ERROR")
    fun uploadFile(uid: Int, image: File): Observable<String> {
        val part = MultipartBody.Part.createFormData("image", image.name, RequestBody.create(MediaType.parse("image/*"), image))
        return RetrofitManager.service.uploadFile(uid, part).compose(SchedulerUtils.ioToMain())
    }

    fun checkPassword(uid: Int, password: String): Observable<String> {
        return RetrofitManager.service.checkPassword(uid, password).compose(SchedulerUtils.ioToMain())
    }

    fun cancellation(uid: Int): Observable<String> {
        return RetrofitManager.service.cancellation(uid).compose(SchedulerUtils.ioToMain())
    }
}
