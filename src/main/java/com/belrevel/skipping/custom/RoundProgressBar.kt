/*
 * Draws a circular progress ring: a full grey track, with a blue arc that starts at twelve o'clock
 * and runs clockwise over the stored percentage.
 */
package com.belrevel.skipping.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class RoundProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var maxValue = 100
    private var percent = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setMax(max: Int) {
        maxValue = max
    }

    fun setCurrent(current: Int) {
        // Turns a count into a percent of maxValue: with max 200, a current of 50 gives 25, which
        // draws as a 90-degree sweep. Call setMax first, because the ratio uses the max at the
        // time of the call.
        setProgress(current * 100f / maxValue)
    }

    fun setProgress(percent: Float) {
        // Clamped to 0..100 so the arc never sweeps more than a full circle.
        this.percent = percent.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val size = minOf(width, height).toFloat()
        val stroke = size / 10
        // The radius keeps half the stroke inside the shorter side. A 200 by 300 view gets a
        // stroke of 20 and a radius of 90, so the ring's outer edge sits at 100 and touches the
        // narrow edges.
        val r = (size - stroke) / 2
        rect.set(width / 2f - r, height / 2f - r, width / 2f + r, height / 2f + r)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = Color.parseColor("#E5E5E5")
        canvas.drawArc(rect, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#4682F2")
        // -90 degrees is twelve o'clock. At 3.6 degrees per percent, 100 maps to 360.
        canvas.drawArc(rect, -90f, percent * 3.6f, false, paint)
    }
}
