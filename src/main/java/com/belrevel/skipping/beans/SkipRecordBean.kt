/*
 * Totals for a time span: count, duration, calorie text and times, as delivered by
 * statisticsByTime.
 */
package com.belrevel.skipping.beans

data class SkipRecordBean(var num: Int = 0, var duration: Int = 0, var calorie: String = "", var times: Int = 0)
