package com.belrevel.skipping.activities

import com.belrevel.skipping.mvp.presenters.DevicePresenter

/**
 * Each call builds a new DevicePresenter; none is shared.
 */
internal object DevicePresenterFactory : () -> DevicePresenter {
    override fun invoke(): DevicePresenter {
        return DevicePresenter()
    }
}
