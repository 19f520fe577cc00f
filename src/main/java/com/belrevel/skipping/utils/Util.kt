package com.belrevel.skipping.utils

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import java.net.URL
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Util {
    private fun format(fmt: Int) = SimpleDateFormat(
        when (fmt) {
            3 -> "yyyy-MM-dd"
            6 -> "yyyy-MM-dd HH:mm"
            10 -> "HH:mm"
            else -> "yyyy-MM-dd HH:mm:ss"
        }, Locale.getDefault()
    )

    fun isEmpty(s: String?): Boolean = s.isNullOrEmpty()

    fun getFormatDate(date: Date, fmt: Int): String = format(fmt).format(date)

    fun String2Integer(date: String, fmt: Int): Int =
        ((format(fmt).parse(date, ParsePosition(0))?.time ?: 0L) / 1000).toInt()

    fun Integer2String(seconds: Int, fmt: Int): String = format(fmt).format(Date(seconds * 1000L))

    fun loadServiceRoundImg(imageView: ImageView, url: String?, placeholder: Int) {
        imageView.setImageResource(placeholder)
        if (url.isNullOrEmpty()) return
        Thread {
            try {
                val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) } ?: return@Thread
                val drawable = RoundedBitmapDrawableFactory.create(imageView.resources, bitmap)
                drawable.isCircular = true
                imageView.post { imageView.setImageDrawable(drawable) }
            } catch (e: Exception) {
                LogUtil.e("api", e.toString())
            }
        }.start()
    }
}
