package com.belrevel.skipping.activities

import com.belrevel.skipping.mvp.presenters.TrainSetPresenter

internal object InfoActivityPresenterClosure2 : () -> TrainSetPresenter {
    override fun invoke(): TrainSetPresenter = TrainSetPresenter()
}
