package com.belrevel.skipping.mvp.views

import com.belrevel.skipping.base.BaseList
import com.belrevel.skipping.base.IBaseView
import com.belrevel.skipping.base.IPresenter
import com.belrevel.skipping.beans.DeviceInfo

interface DeviceView{

    interface Presenter : IPresenter<View> {
        fun deviceList(uid: Int, page: Int, pageSize: Int)

        fun updateName(uid: Int, id: Int, name: String)

        fun addDevice(uid: Int, name: String, device_no: String, position: Int)

        fun deleteDevice(uid: Int, id: Int)
    }

    interface View : IBaseView {
        fun showDevice(devices: BaseList<DeviceInfo>)

        fun updateSuccess()

        fun addSuccess(device_id: Int, position: Int)

        fun deleteSuccess()

        fun addFail(position: Int)
    }

}
