package com.belrevel.skipping.fragments

import android.app.Dialog
import android.view.View
import com.belrevel.skipping.MyApp

/**
 * Closes the dialog first, then checks BLE support again; the !! throws if MyApp is not created.
 */
internal class DismissAndCheckBleListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        MyApp.instance!!.checkBle()
    }
}
