/*
 * Backs DeviceView with list, rename, add and delete requests on DeviceModel. Rename and delete
 * report only success, and DeviceFragment answers each by reloading the list.
 */
package com.belrevel.skipping.mvp.presenters

import com.aliao.mm.base.rxjava.BasePresenter
import com.belrevel.skipping.base.BaseList
import com.belrevel.skipping.beans.DeviceInfo
import com.belrevel.skipping.mvp.models.DeviceModel
import com.belrevel.skipping.mvp.views.DeviceView
import com.google.gson.reflect.TypeToken

class DevicePresenter : BasePresenter<DeviceView.View>(), DeviceView.Presenter {

    val model: DeviceModel by lazy { DeviceModel() }

    override fun deviceList(uid: Int, page: Int, pageSize: Int) {
        // A TypeToken is needed here because BaseList is generic and its item type must survive
        // erasure.
        val t = object : TypeToken<BaseList<DeviceInfo>>() {}.type
        request<BaseList<DeviceInfo>>(model.deviceList(uid, page, pageSize), t) { view, bean -> view.showDevice(bean.data) }
    }

    override fun updateName(uid: Int, id: Int, name: String) {
        request<Any>(model.updateName(uid, id, name), Any::class.java) { view, _ -> view.updateSuccess() }
    }

    override fun addDevice(uid: Int, name: String, device_no: String, position: Int) {
        // This is the only call here that passes a failure callback. position is handed back to
        // both addSuccess and addFail so the caller can match the result to its item, and success
        // also carries the new device id.
        request<DeviceInfo>(model.addDevice(uid, name, device_no), DeviceInfo::class.java, { view, _ -> view.addFail(position) }) { view, bean ->
            view.addSuccess(bean.data.id, position)
        }
    }

    override fun deleteDevice(uid: Int, id: Int) {
        request<Any>(model.deleteDevice(uid, id), Any::class.java) { view, _ -> view.deleteSuccess() }
    }
}
