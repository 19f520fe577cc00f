package com.belrevel.skipping.fragments

import android.view.View
import com.belrevel.skipping.MyApp

internal object HistoryFragmentSetBlOffClosure : View.OnClickListener {
    override fun onClick(view: View) {
        MyApp.instance!!.checkBle()
    }
}
