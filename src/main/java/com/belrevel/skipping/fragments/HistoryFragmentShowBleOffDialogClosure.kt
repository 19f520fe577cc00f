package com.belrevel.skipping.fragments

import android.app.Dialog
import android.view.View

internal class HistoryFragmentShowBleOffDialogClosure(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
