/*
 * Voice and time settings: both switches default to 0, voice_num to 50 and time_num to 10.
 */
package com.belrevel.skipping.beans

data class TrainSetBean(var voice_off: Int = 0, var voice_num: Int = 50, var time_off: Int = 0, var time_num: Int = 10)
