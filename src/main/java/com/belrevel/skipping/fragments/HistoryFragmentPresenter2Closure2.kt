package com.belrevel.skipping.fragments

import com.belrevel.skipping.mvp.presenters.UserInfoPresenter

internal object HistoryFragmentPresenter2Closure2 : () -> UserInfoPresenter {
    override fun invoke(): UserInfoPresenter {
        return UserInfoPresenter()
    }
}
