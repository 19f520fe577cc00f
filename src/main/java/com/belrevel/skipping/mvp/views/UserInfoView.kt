package com.belrevel.skipping.mvp.views

import com.belrevel.skipping.base.IBaseView
import com.belrevel.skipping.base.IPresenter
import com.belrevel.skipping.beans.UserInfo
import java.io.File

interface UserInfoView {
    interface Presenter : IPresenter<View> {
        //获取用户信息
        fun getUserInfo(uid: Int)
        //发送验证码
        fun sendCode(uid: Int, mobile: String, sendType: Int)
        //验证验证码
        fun checkMobileCode(uid: Int, mobile: String, code: String, sendType: Int)
        //修改密码
        fun changePassword(uid: Int, password: String, rePassword: String)
        //修改用户信息
        fun changeUserData(uid: Int, avatar: String, nickname: String)
        //修改头像
        fun uploadFile(uid: Int, image: File)
        //验证旧密码
        fun checkPassword(uid: Int, password: String)
        //注销账号
        fun cancellation(uid: Int)
    }

    interface View : IBaseView {
        //展示用户信息
        fun showUserInfo(info: UserInfo)
        //展示头像图片地址
        fun showPath(path: String)
        //修改成功
        fun showChangeSuccess()
        //发送成功
        fun showCodeSuccess()
        //注销成功
        fun showCancelSuccess()
    }
}
