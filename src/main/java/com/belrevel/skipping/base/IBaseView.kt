/*
 * Callbacks that every MVP view offers for a plain success or error message.
 */
package com.belrevel.skipping.base

interface IBaseView {
    fun showSuccess(msg: String)

    fun showError(msg: String)
}
