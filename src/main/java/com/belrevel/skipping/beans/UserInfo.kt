/*
 * A user profile with login token and body data; sex defaults to 1, the same default
 * DeviceFragment uses for SEX.
 */
package com.belrevel.skipping.beans

data class UserInfo(
    var uid: Int = 0, var mobile: String = "", var token: String = "", var nickname: String = "", var avatar: String = "",
    var sex: Int = 1, var weight: String = "", var height: String = "", var day_aim: Int = 0
)
