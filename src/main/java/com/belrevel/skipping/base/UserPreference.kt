/*
 * Reads and writes user fields in the private SharedPreferences file named user, under the key
 * constants below.
 */
package com.belrevel.skipping.base

import android.content.Context
import android.content.SharedPreferences
import com.belrevel.skipping.MyApp

object UserPreference {
    const val TOKEN = "token"
    const val USERID = "uid"
    const val MOBILE = "mobile"
    const val NICK = "nickname"
    const val AVATAR = "avatar"
    const val SEX = "sex"
    const val WEIGHT = "weight"
    const val HEIGHT = "height"
    const val SPEEK = "speek"

    /**
     * This is fetched from MyApp.instance on every access, so any read or write throws if that
     * instance is still null.
     */
    private val sp: SharedPreferences
        get() = MyApp.instance!!.getSharedPreferences("user", Context.MODE_PRIVATE)

    /**
     * The elvis operator keeps the return type non-null, because the platform getter is declared
     * nullable.
     */
    fun getString(key: String, def: String): String = sp.getString(key, def) ?: def

    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)

    /**
     * apply writes in the background. Passing a null value removes the key, so later reads return
     * their default.
     */
    fun putString(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    fun putInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    /**
     * Clears every key in the user file, including any not listed here.
     */
    fun deleteSharePreferences() {
        sp.edit().clear().apply()
    }
}
