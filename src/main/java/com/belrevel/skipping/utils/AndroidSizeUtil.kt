package com.belrevel.skipping.utils

import android.content.Context

object AndroidSizeUtil {
    fun getStatusBarHeight(context: Context?): Int {
        val res = (context ?: return 0).resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    fun px2dp(context: Context, size: Int): Float = size / context.resources.displayMetrics.density
}
