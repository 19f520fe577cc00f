/*
 * Declares the backend calls of the app for login, account data, settings, devices, skip records
 * and file upload as Retrofit methods. Each method is a POST to a path relative to the client's
 * base URL, and every one returns an RxJava Observable of the raw response body as a String, which
 * callers parse themselves. The request is only made when the Observable is subscribed. Callers
 * get an implementation from RetrofitManager.service, whose client adds the TOKEN header to each
 * of these calls.
 */
package com.belrevel.skipping.api

import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Overloads share a Kotlin name but differ in path or fields: the two loginByCode versions post to
 * the same path, the longer one adding profile fields, while the uid-taking sendCode and
 * checkMobileCode go to the user/ paths instead.
 */
interface ApiService {

    ///////用户////////
    //微信登录
    @POST("loginByApp")
    @FormUrlEncoded
    fun wxLogin(@Field("code")code:String):Observable<String>
    //验证码登录
    @POST("loginByCode")
    @FormUrlEncoded
    fun loginByCode(@Field("mobile")mobile:String,
                    @Field("code")code:String):Observable<String>
    //验证码登录
    @POST("loginByCode")
    @FormUrlEncoded
    fun loginByCode(@Field("mobile")mobile:String,
                    @Field("code")code:String,
                    @Field("nickname")nickname:String,
                    @Field("avatar")avatar:String,
                    @Field("open_id")open_id:String,
                    @Field("source")source:String):Observable<String>
    //密码登录
    @POST("loginByPassword")
    @FormUrlEncoded
    fun loginByPassword(@Field("mobile")mobile:String,
                        @Field("password")password:String):Observable<String>

    //验证码重置密码
    @POST("resetPassword")
    @FormUrlEncoded
    fun login(@Field("mobile")mobile:String,
              @Field("password")password:String,
        @Field("rePassword")rePassword:String):Observable<String>
    //注销账号
    @POST("user/cancellation")
    @FormUrlEncoded
    fun cancellation(@Field("uid")uid:Int):Observable<String>
    //发送验证码
    @POST("sendCode")
    @FormUrlEncoded
    fun sendCode(@Field("mobile")mobile: String):Observable<String>

    //登陆状态发送验证码
    @POST("user/sendCode")
    @FormUrlEncoded
    fun sendCode(@Field("uid")uid: Int,
                 @Field("mobile")mobile: String,
                 @Field("sendType")sendType: Int):Observable<String>

    //登陆状态校验验证码
    @POST("user/checkMobileCode")
    @FormUrlEncoded
    fun checkMobileCode(@Field("uid")uid: Int,
                 @Field("mobile")mobile: String,
                 @Field("code")code: String,
                 @Field("sendType")sendType: Int):Observable<String>

    //校验验证码
    @POST("checkMobileCode")
    @FormUrlEncoded
    fun checkMobileCode(@Field("mobile")mobile: String,
                                 @Field("code")code: String):Observable<String>

    //设置个人资料
    @POST("user/setData")
    @FormUrlEncoded
    fun setData(@Field("uid")uid:Int,
                @Field("height")height:String,
                @Field("weight")weight:String,
                @Field("day_aim")day_aim:String,
                @Field("sex")sex:Int):Observable<String>

    //获取个人资料
    @POST("user/info")
    @FormUrlEncoded
    fun userinfo(@Field("uid")uid:Int):Observable<String>

    //更新个人资料
    @POST("user/changeUserData")
    @FormUrlEncoded
    fun changeUserData(@Field("uid")uid:Int,
                @Field("avatar")avatar:String,
                @Field("nickname")nickname:String):Observable<String>

    //个人积分排行榜
    @POST("user/rank")
    @FormUrlEncoded
    fun rankList(@Field("uid")uid:Int,
                 @Field("page")page:Int,
                 @Field("pageSize")pageSize:Int,
                 @Field("day")day:String):Observable<String>

    //获取设置
    @POST("user/getSetting")
    @FormUrlEncoded
    fun getSet(@Field("uid")uid:Int):Observable<String>

    //修改设置
    @POST("user/setting")
    @FormUrlEncoded
    fun updateSet(@Field("uid")uid:Int,
                  @Field("voice_off")voice_off:Int,
                  @Field("voice_num")voice_num:Int,
                  @Field("time_off")time_off:Int,
                  @Field("time_num")time_num:Int):Observable<String>

    //修改密码
    @POST("user/changePassword")
    @FormUrlEncoded
    fun changePassword(@Field("uid")uid: Int,
                       @Field("password")password: String,
                       @Field("rePassword")rePassword: String):Observable<String>

    //验证旧密码
    @POST("user/checkPassword")
    @FormUrlEncoded
    fun checkPassword(@Field("uid")uid: Int,
                      @Field("password")password: String):Observable<String>

    //////设备/////////

    @POST("device/add")
    @FormUrlEncoded
    fun addDevice(@Field("uid")uid: Int,
                  @Field("name")name: String,
                  @Field("device_no")device_no: String):Observable<String>

    /**
     * Unlike addDevice, which sends a name and device_no, this call and updateName identify the
     * device by an integer id field alongside the uid.
     */
    @POST("device/delete")
    @FormUrlEncoded
    fun deleteDevice(@Field("uid")uid: Int,
                     @Field("id")id: Int):Observable<String>

    /**
     * Sends the uid, the integer id and the new name as three form fields in one POST.
     */
    @POST("device/updateName")
    @FormUrlEncoded
    fun updateName(@Field("uid")uid: Int,
                   @Field("id")id: Int,
                   @Field("name")name: String):Observable<String>



    /**
     * page and pageSize are sent exactly as given, with no defaults applied here, so the caller
     * chooses the page numbering.
     */
    @POST("device/lists")
    @FormUrlEncoded
    fun deviceList(@Field("uid")uid: Int,
                   @Field("page")page: Int,
                   @Field("pageSize")pageSize: Int):Observable<String>
   //上传数据
    @POST("skipData/add")
    @FormUrlEncoded
    fun addData(@Field("uid")uid: Int,
                   @Field("device_id")device_id: Int,
                   @Field("type")type: Int,
                   @Field("duration")duration: String,
                   @Field("num")num: String,
                   @Field("aim_num")aim_num: String,
                   @Field("aim_time")aim_time: String):Observable<String>

    //获取最后一次记录
    @POST("skipData/lastData")
    @FormUrlEncoded
    fun lastData(@Field("uid")uid: Int,
                 @Field("device_id")device_id: Int,
                @Field("type")type: Int):Observable<String>
    //获取日报
    @POST("skipData/statistics")
    @FormUrlEncoded
    fun dayData(@Field("uid")uid: Int,
                @Field("day")day: String,
                @Field("device_id")device_id: Int,
                @Field("type")type: Int):Observable<String>

    //    应用版本
    @POST("appVersion")
    @FormUrlEncoded
    fun appVersion(@Field("platform")platform:String):Observable<String>

    //单日记录
    @POST("SkipData/getListByDay")
    @FormUrlEncoded
    fun getListByDay(
        @Field("uid") uid:Int,
        @Field("day") day:String):Observable<String>

    /**
     * start, end and type go out as plain form values; no date format is checked on this side, and
     * the path keeps its capital S as written.
     */
    @POST("SkipData/getChartInfo")
    @FormUrlEncoded
    fun getChartInfo(
                      @Field("uid") uid:Int,
                      @Field("start") start:String,
                      @Field("end") end:String,
        @Field("type") type:Int):Observable<String>

    /**
     * Takes the same uid, start and end range as getChartInfo but sends no type field.
     */
    @POST("SkipData/statisticsByTime")
    @FormUrlEncoded
    fun statisticsByTime(
                      @Field("uid") uid:Int,
                      @Field("start") start:String,
                      @Field("end") end:String):Observable<String>


    @Multipart
    @POST("upload/file")
    fun uploadFile(@Query("uid") uid:Int,
                    @Part image: MultipartBody.Part):Observable<String>
}
