package com.belrevel.skipping.activities

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.belrevel.skipping.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColorResource

/**
 * Selecting man sets isMan to 1, highlights the man option, greys the woman option and sets up the
 * next button.
 */
internal class ManClickListener(private val activity: InfoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        with(activity) {
            activity.isMan = 1
            findViewById<ImageView>(R.id.iv_show).setImageResource(R.mipmap.info_ms)
            findViewById<FrameLayout>(R.id.fl_man).backgroundResource = R.drawable.shape_corner10_blue
            findViewById<TextView>(R.id.tv_man).textColorResource = R.color.text_color_blue
            findViewById<FrameLayout>(R.id.fl_woman).backgroundResource = R.drawable.shape_corner10_f2
            findViewById<TextView>(R.id.tv_woman).textColorResource = R.color.text_color_gray

            findViewById<TextView>(R.id.tv_next).backgroundResource = R.drawable.shape_corner8_blue
            // Each click sets this listener again, replacing any earlier one on tv_next.
            findViewById<TextView>(R.id.tv_next).setOnClickListener {
                activity.setWeightView()
            }
        }
    }
}
