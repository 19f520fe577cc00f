// Small stand-in for Anko's view helpers (not the real library): only the members this app calls.
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException()
    set(v) = setImageResource(v)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException()
    set(v) = setBackgroundResource(v)

var TextView.textColor: Int
    get() = throw UnsupportedOperationException()
    set(v) = setTextColor(v)

var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException()
    set(v) = setTextColor(ContextCompat.getColor(context, v))

inline fun <reified T : View> View.find(id: Int): T = findViewById<T>(id)
