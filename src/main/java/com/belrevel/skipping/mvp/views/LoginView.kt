package com.belrevel.skipping.mvp.views

import com.belrevel.skipping.base.IBaseView
import com.belrevel.skipping.base.IPresenter
import com.belrevel.skipping.beans.UserInfo

interface LoginView {
    interface Presenter : IPresenter<View> {
        //获取验证码
        fun sendCode(mobile: String)
        //验证码登录
        fun loginByCode(mobile: String, code: String)
        //密码登录
        fun loginByPassword(mobile: String, password: String)
        //重置密码
        fun resetPassword(mobile: String, password: String, rePassword: String)
        //验证手机号
        fun checkCode(mobile: String, code: String)
    }

    interface View : IBaseView {
        //登录成功
        fun showUserInfo(info: UserInfo)
        //重置密码成功
        fun showChangeSuccess()
        //验证手机号成功
        fun checkSuccess()
    }
}
