/*
 * Runs the app once in a test JVM and reports what ends up on screen. start owns the whole
 * sequence, and it calls settle after each activity change and texts for the output. The server
 * must be running and its URL published as a system property before any activity is built. The
 * server is stopped only after the image is written.
 */
package com.bratanor.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (README): runs the app in its host, Robolectric. Starts the stand-in backend, creates the
 * Application and the launcher activity from the manifest (or the activity named by -Dlaunch.activity), follows the
 * activities it starts, lets the main looper settle, prints the screen's visible texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        val server = BackendServer().apply { start() }
        // Set before any activity starts, so it is in place for app code that reads it.
        System.setProperty("bratanor.base.url", server.baseUrl)
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Sets up PicassoProvider before any activity is built.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // An unset or empty property falls back to the manifest's launcher activity, and the !!
        // operators fail at once if there is none.
        val name = System.getProperty("launch.activity").orEmpty().ifEmpty {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className
        }
        var activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>).setup().get()
        // Runs 20 passes, each settling first so that started activities are recorded. A pass with
        // no new activity, or none with a resolvable class, moves on to the next pass instead of
        // stopping.
        repeat(20) {
            settle()
            val next = shadowOf(activity).nextStartedActivity ?: return@repeat
            val cls = next.component?.className?.let { Class.forName(it) } ?: return@repeat
            // Builds the next activity with a copy of the started intent, so its extras reach it.
            activity = Robolectric.buildActivity(cls as Class<Activity>, Intent(next)).setup().get()
        }
        settle()
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.name}")
        texts(root).forEach { println("  $it") }
        // Width and height are clamped to at least 1, because a bitmap with a zero dimension
        // cannot be created.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bitmap)
        root.draw(canvas)
        // A showing dialog is printed and drawn centred over the screen, offset by half the size
        // difference on each axis.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            println("Dialog:")
            texts(dialog).forEach { println("  $it") }
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        // The target directory must already exist, or opening the stream fails.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote target/screen.png")
        server.stop()
    }

    /**
     * Each of the 30 rounds advances the main looper's clock by 50 ms and sleeps 50 ms in real
     * time, about 1.5 s of each, so both scheduled main-thread work and background threads can
     * progress.
     */
    private fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /**
     * Collects the non-blank texts of shown TextViews depth-first in child order, skipping hidden
     * subtrees entirely.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
