package com.belrevel.skipping.activities

import android.app.Dialog
import android.view.View

/**
 * Any click closes the given dialog; the clicked view is not used.
 */
internal class DismissDialogListener(private val dialog : Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
