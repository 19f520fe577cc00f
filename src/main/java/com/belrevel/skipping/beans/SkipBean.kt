/*
 * Wraps one integer value, zero by default; SkipPresenter.dayData receives a list of these.
 */
package com.belrevel.skipping.beans

data class SkipBean(var value: Int = 0)
