package com.belrevel.skipping.activities

import android.view.View
import com.belrevel.skipping.MyApp

/**
 * Posts BLE support or no support; the !! throws if MyApp.onCreate has not run.
 */
internal object CheckBleListener : View.OnClickListener {
    override fun onClick(v: View?) {
        MyApp.instance!!.checkBle()
    }
}
