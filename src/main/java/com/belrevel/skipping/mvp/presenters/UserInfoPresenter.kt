package com.belrevel.skipping.mvp.presenters

import com.aliao.mm.base.rxjava.BasePresenter
import com.belrevel.skipping.beans.UserInfo
import com.belrevel.skipping.mvp.models.UserInfoModel
import com.belrevel.skipping.mvp.views.UserInfoView
import java.io.File

class UserInfoPresenter : BasePresenter<UserInfoView.View>(), UserInfoView.Presenter {

    val model: UserInfoModel by lazy { UserInfoModel() }

    override fun getUserInfo(uid: Int) {
        request<UserInfo>(model.getUserInfo(uid), UserInfo::class.java) { view, bean -> view.showUserInfo(bean.data) }
    }

    override fun sendCode(uid: Int, mobile: String, sendType: Int) {
        request<Any>(model.sendCode(uid, mobile, sendType), Any::class.java) { view, bean -> view.showSuccess(bean.errmsg) }
    }

    override fun checkMobileCode(uid: Int, mobile: String, code: String, sendType: Int) {
        request<Any>(model.checkMobileCode(uid, mobile, code, sendType), Any::class.java) { view, _ -> view.showCodeSuccess() }
    }

    override fun changePassword(uid: Int, password: String, rePassword: String) {
        request<Any>(model.changePassword(uid, password, rePassword), Any::class.java) { view, _ -> view.showChangeSuccess() }
    }

    override fun changeUserData(uid: Int, avatar: String, nickname: String) {
        request<Any>(model.changeUserData(uid, avatar, nickname), Any::class.java) { view, _ -> view.showChangeSuccess() }
    }

    override fun uploadFile(uid: Int, image: File) {
        request<String>(model.uploadFile(uid, image), String::class.java) { view, bean -> view.showPath(bean.data) }
    }

    override fun checkPassword(uid: Int, password: String) {
        request<Any>(model.checkPassword(uid, password), Any::class.java) { view, bean -> view.showSuccess(bean.errmsg) }
    }

    override fun cancellation(uid: Int) {
        request<Any>(model.cancellation(uid), Any::class.java) { view, _ -> view.showCancelSuccess() }
    }
}
