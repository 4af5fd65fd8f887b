package com.belsaren.globebill

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.belsaren.globebill.view.LaunchActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The README's start, not part of the suite: does the host's part. The stand-in server runs on a
 * loopback port, Robolectric creates LaunchActivity, and the screen's visible texts are printed
 * and drawn to target/launch.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start : HostTest() {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        println("LaunchActivity: " + texts(activity.window.decorView))
        val dialog = ShadowDialog.getLatestDialog()
        val top = if (dialog != null && dialog.isShowing) dialog.window!!.decorView else activity.window.decorView
        if (dialog != null && dialog.isShowing) println("Dialog: " + texts(top))
        File("target").mkdirs()
        File("target/launch.png").outputStream().use { snapshot(top).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/launch.png")
    }

    private fun snapshot(view: View): Bitmap {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            .also { view.draw(Canvas(it)) }
    }
}
