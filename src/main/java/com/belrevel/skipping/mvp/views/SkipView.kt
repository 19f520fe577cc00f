package com.belrevel.skipping.mvp.views

import com.belrevel.skipping.base.IBaseView
import com.belrevel.skipping.base.IPresenter
import com.belrevel.skipping.beans.SkipBean
import com.belrevel.skipping.beans.SkipDataBean

interface SkipView {

    interface Presenter : IPresenter<View> {
        fun addData(uid: Int,
                    device_id: Int,
                    type: Int,
                    duration: String,
                    num: String,
                    aim_num: String,
                    aim_time: String)

        fun dayData(uid: Int,
                    day: String, device_id: Int, type: Int)

        fun lastData(uid: Int,
                     device_id: Int, type: Int)

    }

    interface View : IBaseView {
        fun showData(bean: SkipDataBean)

        fun showDatas(list:List<SkipBean>)
    }

}
