/*
 * One skipping record. duration defaults to the string "0", while the other string fields start
 * empty.
 */
package com.belrevel.skipping.beans

data class SkipDataBean(
    var id: Int = 0, var type: Int = 0, var num: Int = 0, var duration: String = "0", var calorie: String = "",
    var speed: String = "", var create_time: String = "", var aim_num: String = "", var aim_time: String = ""
)
