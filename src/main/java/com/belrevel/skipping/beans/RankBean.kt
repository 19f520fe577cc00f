/*
 * One ranking entry: user id, nickname, avatar, count and rank, all with defaults.
 */
package com.belrevel.skipping.beans

data class RankBean(var uid: Int = 0, var nickname: String = "", var avatar: String = "", var num: Int = 0, var rank: Int = 0)
