package com.belrevel.skipping.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object FileUtil {
    fun createViewBitmap(view: View): Bitmap? {
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
