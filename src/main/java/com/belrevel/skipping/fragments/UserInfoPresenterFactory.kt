package com.belrevel.skipping.fragments

import com.belrevel.skipping.mvp.presenters.UserInfoPresenter

/**
 * Each call builds a new UserInfoPresenter; none is shared.
 */
internal object UserInfoPresenterFactory : () -> UserInfoPresenter {
    override fun invoke(): UserInfoPresenter {
        return UserInfoPresenter()
    }
}
