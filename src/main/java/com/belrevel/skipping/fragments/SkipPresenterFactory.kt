package com.belrevel.skipping.fragments

import com.belrevel.skipping.mvp.presenters.SkipPresenter

/**
 * Each call builds a new SkipPresenter; none is shared.
 */
internal object SkipPresenterFactory : () -> SkipPresenter {
    override fun invoke(): SkipPresenter {
        return SkipPresenter()
    }
}
