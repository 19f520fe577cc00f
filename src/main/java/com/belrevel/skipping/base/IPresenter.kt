/*
 * Binds a presenter to a view; V is declared in because the view is only passed into the
 * presenter.
 */
package com.belrevel.skipping.base

interface IPresenter<in V : IBaseView> {
    fun attachView(mRootView: V)

    fun detachView()
}
