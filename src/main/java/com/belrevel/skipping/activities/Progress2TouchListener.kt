package com.belrevel.skipping.activities

import android.view.MotionEvent
import android.view.View
import com.belrevel.skipping.MyApp
import com.belrevel.skipping.base.Constants
import kotlinx.android.synthetic.main.activity_free_practive.*

internal class Progress2TouchListener(private val activity: FreePracticeActivity) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                activity.touchFlag2 = true
                activity.version2++
                val current = activity.version2
                val max = activity.progress2.max.coerceAtLeast(1)
                Thread {
                    var step = 0
                    while (activity.touchFlag2 && current == activity.version2 && step < max) {
                        Thread.sleep(3000L / max)
                        step++
                        val value = step
                        activity.runOnUiThread { activity.progress2.progress = value }
                    }
                    if (activity.touchFlag2 && current == activity.version2) {
                        activity.runOnUiThread { activity.showResult() }
                    }
                }.start()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activity.touchFlag2 = false
                if (activity.progress2.progress < activity.progress2.max) {
                    activity.progress2.progress = 0
                    MyApp.instance!!.writeIntoDevice(activity.ble!!, MyApp.STOP, Constants.BLE_STOP_SUC, Constants.BLE_STOP_FAIL)
                    activity.showProgress1()
                }
            }
        }
        return true
    }
}
