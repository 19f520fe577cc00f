/*
 * A page of results: paging counters, the items, and an optional mine entry of the same item type.
 */
package com.belrevel.skipping.base.rxjava

data class ExtendBaseList<T>(
    var total: Int, var per_page: Int, var current_page: Int, var last_page: Int, var data: List<T>, var mine: T?
)
