package com.belrevel.skipping.activities

import android.view.MotionEvent
import android.view.View
import kotlinx.android.synthetic.main.activity_free_practive.*

internal class Progress1TouchListener(private val activity: FreePracticeActivity) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                activity.touchFlag1 = true
                activity.version1++
                val current = activity.version1
                val max = activity.progress1.max.coerceAtLeast(1)
                Thread {
                    var step = 0
                    while (activity.touchFlag1 && current == activity.version1 && step < max) {
                        Thread.sleep(3000L / max)
                        step++
                        val value = step
                        activity.runOnUiThread { activity.progress1.progress = value }
                    }
                    if (activity.touchFlag1 && current == activity.version1) {
                        activity.runOnUiThread { activity.showResult() }
                    }
                }.start()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activity.touchFlag1 = false
                if (activity.progress1.progress < activity.progress1.max) {
                    activity.progress1.progress = 0
                    activity.onCon()
                }
            }
        }
        return true
    }
}
