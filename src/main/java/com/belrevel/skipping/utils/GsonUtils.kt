/*
 * Shares one Gson instance to parse JSON into a caller-supplied Type.
 */
package com.belrevel.skipping.utils

import com.google.gson.Gson
import java.lang.reflect.Type

object GsonUtils {
    private val gson = Gson()

    fun <T> fromJson(json: String, type: Type): T = gson.fromJson(json, type)
}
