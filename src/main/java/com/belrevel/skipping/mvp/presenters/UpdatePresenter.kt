package com.belrevel.skipping.mvp.presenters

import com.aliao.mm.base.rxjava.BasePresenter
import com.belrevel.skipping.beans.AppVersionBean
import com.belrevel.skipping.mvp.models.UpdateModel
import com.belrevel.skipping.mvp.views.UpdateView

class UpdatePresenter : BasePresenter<UpdateView.View>(), UpdateView.Presenter {

    val model: UpdateModel by lazy { UpdateModel() }

    override fun appVersion(platform: String) {
        request<AppVersionBean>(model.appVersion(platform), AppVersionBean::class.java) { view, bean -> view.showAppVersion(bean.data) }
    }
}
