package com.belrevel.skipping.activities

import com.belrevel.skipping.mvp.presenters.TrainSetPresenter

/**
 * Each call builds a new TrainSetPresenter; none is shared.
 */
internal object TrainSetPresenterFactory : () -> TrainSetPresenter {
    override fun invoke(): TrainSetPresenter = TrainSetPresenter()
}
