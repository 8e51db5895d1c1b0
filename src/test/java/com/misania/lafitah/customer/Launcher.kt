/*
 * Starts the app from its launch intent and follows each activity that a screen starts, until
 * about ten seconds of looper time have passed. It then dumps the text of every visible TextView
 * on the final screen, flat and in view-tree order.
 */
package com.misania.lafitah.customer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app in its host, as a device would: `mvn test -Dtest=Launcher`, with the backend
 * stand-in running. Prints the screen it settles on. Not one of the tests (Surefire skips the name).
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // Granting up front means the start screen raises no notification-permission request.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        var activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Each round runs 100 ms of main-looper time, then sleeps 50 ms of real time so that
        // background threads can post results. A newly started activity becomes the one followed.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            shadowOf(activity).nextStartedActivity?.let { activity = start(it) }
        }
        println("Screen: ${activity.javaClass.name}")
        print(activity.window.decorView, "  ")
    }

    /**
     * The activity class comes from the intent's component name. An intent without a component
     * fails here.
     */
    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(activityClass, intent).setup().get()
    }

    private fun print(view: View, indent: String) {
        // A view that isn't visible is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // Empty text falls back to the hint, so blank input fields still print something.
        if (view is TextView) println("$indent${view.javaClass.simpleName}: ${view.text.ifEmpty { view.hint ?: "" }}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
    }
}
