package com.belrevel.skipping.mvp.presenters

import com.aliao.coslock.base.rxjava.exception.StatusCode
import com.aliao.mm.base.rxjava.BasePresenter
import com.google.gson.reflect.TypeToken
import com.belrevel.skipping.base.BaseBean
import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.mvp.models.WxLoginModel
import com.belrevel.skipping.mvp.views.WxLoginView
import com.belrevel.skipping.utils.GsonUtils
import com.belrevel.skipping.utils.LogUtil

class WxLoginPresenter : BasePresenter<WxLoginView.View>(), WxLoginView.Presenter {

    val model:WxLoginModel by lazy {
        WxLoginModel()
    }

    override fun wxLogin(code: String) {
        checkViewAttached()
        val subscription = model.wxLogin(code)
                .subscribe({
                    var view = mRootVIew
                    if (view != null) {
                        LogUtil.i("api","da ====== "+it)
                        val t = object : TypeToken<BaseBean<UserInfo>>() {}.type
                        var extendBase: BaseBean<UserInfo> = GsonUtils.fromJson(it, t)
                        if (extendBase.statusCode == StatusCode.API_SUCCESS && extendBase.errno == StatusCode.ERROR_SUCCESS) {
                            view.showUserInfo(extendBase.data!!)
                        }else{
                            view.showError(extendBase.errmsg)
                        }
                    }
                }, {
                    var view = mRootVIew
                    if (view != null && it.cause != null) {
                        view.showError(throwException(it.cause!!))
                    }
                })
        addSubscription(subscription)
    }

    override fun loginByCode(mobile: String, code: String, nickname: String, avatar: String, open_id: String, source: String) {
        checkViewAttached()
        val subscription = model.loginByCode(mobile, code, nickname, avatar, open_id, source)
                .subscribe({
                    var view = mRootVIew
                    if (view != null) {
                        LogUtil.i("api","da ====== "+it)
                        val t = object : TypeToken<BaseBean<UserInfo>>() {}.type
                        var extendBase: BaseBean<UserInfo> = GsonUtils.fromJson(it, t)
                        if (extendBase.statusCode == StatusCode.API_SUCCESS && extendBase.errno == StatusCode.ERROR_SUCCESS) {
                            view.showUserInfo(extendBase.data!!)
                        }else{
                            view.showError(extendBase.errmsg)
                        }
                    }
                }, {
                    var view = mRootVIew
                    if (view != null && it.cause != null) {
                        view.showError(throwException(it.cause!!))
                    }
                })
        addSubscription(subscription)
    }


}
