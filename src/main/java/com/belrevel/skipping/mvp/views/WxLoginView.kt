package com.belrevel.skipping.mvp.views

import com.belrevel.skipping.base.IBaseView
import com.belrevel.skipping.base.IPresenter
import com.belrevel.skipping.beans.UserInfo

interface WxLoginView {

    interface Presenter : IPresenter<View> {
        //获取用户信息
        fun wxLogin(code: String)
        fun loginByCode(mobile: String, code: String, nickname: String, avatar: String, open_id: String, source: String)
    }

    interface View : IBaseView {

        //展示用户信息
        fun showUserInfo(info: UserInfo)
    }

}
