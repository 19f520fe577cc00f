/*
 * One training record, used for daily lists and chart ranges; the targets are kept as strings.
 */
package com.belrevel.skipping.beans

data class TrainRecordBean(
    var type: Int = 0, var num: Int = 0, var duration: Int = 0, var calorie: String = "", var create_time: String = "",
    var aim_num: String = "", var aim_time: String = ""
)
