package com.belrevel.skipping.mvp.views

import com.belrevel.skipping.base.IBaseView
import com.belrevel.skipping.base.IPresenter
import com.belrevel.skipping.beans.AppVersionBean

interface UpdateView {

    interface Presenter : IPresenter<View> {
        fun appVersion(platform: String)
    }

    interface View : IBaseView {
        fun showAppVersion(version: AppVersionBean)
    }

}
