/*
 * Sends LoginModel requests for codes, logins and password reset, and routes each reply to a
 * LoginView callback.
 */
package com.belrevel.skipping.mvp.presenters

import com.aliao.mm.base.rxjava.BasePresenter
import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.mvp.models.LoginModel
import com.belrevel.skipping.mvp.views.LoginView

class LoginPresenter : BasePresenter<LoginView.View>(), LoginView.Presenter {

    val model: LoginModel by lazy { LoginModel() }

    override fun sendCode(mobile: String) {
        // The server's errmsg text is shown as the success message, as resetPassword does too.
        request<Any>(model.sendCode(mobile), Any::class.java) { view, bean -> view.showSuccess(bean.errmsg) }
    }

    override fun loginByCode(mobile: String, code: String) {
        // Both login paths pass the full UserInfo, including its token, to showUserInfo; nothing
        // is stored here.
        request<UserInfo>(model.loginByCode(mobile, code), UserInfo::class.java) { view, bean -> view.showUserInfo(bean.data) }
    }

    override fun loginByPassword(mobile: String, password: String) {
        request<UserInfo>(model.loginByPassword(mobile, password), UserInfo::class.java) { view, bean -> view.showUserInfo(bean.data) }
    }

    override fun resetPassword(mobile: String, password: String, rePassword: String) {
        request<Any>(model.resetPassword(mobile, password, rePassword), Any::class.java) { view, bean -> view.showSuccess(bean.errmsg) }
    }

    override fun checkCode(mobile: String, code: String) {
        // Only success matters here; the reply body is ignored.
        request<Any>(model.checkCode(mobile, code), Any::class.java) { view, _ -> view.checkSuccess() }
    }
}
