package com.belrevel.skipping.fragments

import com.belrevel.skipping.mvp.presenters.SkipPresenter

internal object HistoryFragmentPresenterClosure2 : () -> SkipPresenter {
    override fun invoke(): SkipPresenter {
        return SkipPresenter()
    }
}
