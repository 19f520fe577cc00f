/*
 * Adds two dialogs and a hex formatter for training screens; both dialogs report back through a
 * CountDownListener.
 */
package com.belrevel.skipping.base

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.widget.TextView
import com.belrevel.skipping.R

abstract class BaseTrainActivity : BaseActivity() {

    interface CountDownListener {
        fun onFinish()

        fun onQuit()

        fun onCon()
    }

    fun showDownDialog(l: CountDownListener) {
        val dialog = Dialog(this, R.style.TransparentDialog)
        val tv = TextView(this)
        tv.text = "3"
        tv.textSize = 120f
        tv.gravity = Gravity.CENTER
        tv.setTextColor(Color.WHITE)
        dialog.setContentView(tv)
        // The dialog is not cancelable, so Back cannot close it before the countdown finishes.
        dialog.setCancelable(false)
        dialog.show()
        // 3500 ms with 1000 ms ticks shows 3, 2 and 1 at about 3.5 s, 2.5 s and 1.5 s left. A tick
        // under 1000 ms is skipped by the check below, so 1 stays shown until onFinish closes the
        // dialog and calls l.onFinish.
        object : CountDownTimer(3500, 1000) {
            override fun onTick(m: Long) {
                if (m >= 1000) tv.text = (m / 1000).toString()
            }

            override fun onFinish() {
                dialog.dismiss()
                l.onFinish()
            }
        }.start()
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button: the negative one calls
     * onQuit and the positive one calls onCon.
     */
    fun showLessTenDialog(l: CountDownListener) {
        AlertDialog.Builder(this)
            .setMessage("跳绳次数少于10次，本次记录将不会保存")
            .setCancelable(false)
            .setNegativeButton("结束") { _, _ -> l.onQuit() }
            .setPositiveButton("继续") { _, _ -> l.onCon() }
            .show()
    }

    /**
     * Eight uppercase hex digits, zero-padded: 255 gives 000000FF and -1 gives FFFFFFFF.
     */
    fun suitHex(target: Int): String = String.format("%08X", target)
}
