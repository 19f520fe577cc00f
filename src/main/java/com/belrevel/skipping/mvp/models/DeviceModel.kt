package com.belrevel.skipping.mvp.models

import com.aliao.mm.base.rxjava.SchedulerUtils
import com.belrevel.skipping.api.RetrofitManager
import io.reactivex.Observable

class DeviceModel {

    fun  addDevice(uid:Int,name:String,device_no:String): Observable<String> {
        return RetrofitManager.service.addDevice(uid,name,device_no).compose(SchedulerUtils.ioToMain())
    }

    fun  deviceList(uid:Int,page:Int,pageSize:Int): Observable<String> {
        return RetrofitManager.service.deviceList(uid,page,pageSize).compose(SchedulerUtils.ioToMain())
    }
    fun  updateName(uid:Int,id:Int,name:String): Observable<String> {
        return RetrofitManager.service.updateName(uid,id,name).compose(SchedulerUtils.ioToMain())
    }

    fun deleteDevice(uid: Int, id: Int): Observable<String> {
        return RetrofitManager.service.deleteDevice(uid, id).compose(SchedulerUtils.ioToMain())
    }
}
