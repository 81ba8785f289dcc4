/*
 * Unlike AppTest, starts no stub server, so it shows what the app draws with nothing to answer it.
 */
package com.renmeria.sigieapafa

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Starts the app as its launcher does, prints the texts on screen and saves target/start.png. Not part of `mvn test`. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val container = activity.findViewById<android.view.ViewGroup>(R.id.mainContainer)
        (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<TextView>()
            .forEach { println(it.text.ifEmpty { "[${it.hint}]" }) }
        val screen = activity.window.decorView
        // The NATIVE graphics mode set on the class is what lets draw produce real pixels here.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
