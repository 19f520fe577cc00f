/*
 * Starts MainActivity in Robolectric. If it launched another screen, that screen is built from the
 * recorded intent instead. The result is measured and laid out at 720×1280, drawn into an ARGB
 * bitmap, written to target/start.png, and its class name is printed.
 */
package com.belrevel.skipping

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.belrevel.skipping.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Hosts the app for scripts/start.sh: opens the launcher and saves a screenshot of the screen it reaches. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val next = shadowOf(main).nextStartedActivity
        // Only the first started activity is followed; anything it starts in turn is not built.
        val shown = if (next == null) main else Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out Activity>, next).setup().get()
        val view = shown.window.decorView
        // The decor view has no size until it is measured and laid out, so drawing before these
        // two calls would produce an empty image.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("reached ${shown.javaClass.simpleName}")
    }
}
