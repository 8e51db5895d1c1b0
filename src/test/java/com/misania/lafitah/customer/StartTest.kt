/*
 * Tests MainActivity's start-up path: the notification-permission request, the comparison of the
 * stored base URL with the live one, the version check and its update prompts, and the retry after
 * a failed check. Each test shapes the backend first, through storeUser, newVersion or putNode,
 * and only then launches, because the checks run on start. started(main) reports where the start
 * screen went.
 */
package com.misania.lafitah.customer

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import backend.ShopBackend
import com.google.gson.JsonPrimitive
import com.misania.lafitah.customer.ui.auth.AuthActivity
import com.misania.lafitah.customer.ui.home.HomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    /**
     * Granting first lets start-up go on without a permission prompt. Passing false leaves the
     * request pending for the test to answer.
     */
    private fun start(grant: Boolean = true): MainActivity {
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        return launch(MainActivity::class.java)
    }

    /**
     * Edits the backend's android version record before launch. app_version "2.0" stands as the
     * newer release, status "0" suppresses the prompt, and notify_type "1" gives a forced prompt
     * while "0" gives an optional one.
     */
    private fun newVersion(status: String, notifyType: String) = backend.version("android").run {
        addProperty("app_version", "2.0")
        addProperty("status", status)
        addProperty("notify_type", notifyType)
    }

    @Test
    fun newLiveUrlIsSavedAndClearsTheUserThenLoginOpens() {
        // The stored URL differs from backend.apiUrl(). Start-up therefore saves the live URL,
        // clears the user and opens login instead of home.
        storeUser(baseUrl = "http://localhost:8765/old/api.php/")
        val main = start()
        assertEquals(AuthActivity::class.java.name, started(main)?.component?.className)
        runBlocking {
            assertEquals(backend.apiUrl(), prefs.getBaseUrl())
            assertNull(prefs.getUserDetail())
        }
        // The topic set is read from the messaging_stand_in preferences. The subscription happens
        // asynchronously, so the test waits for it.
        val topics = app.getSharedPreferences("messaging_stand_in", 0)
        assertTrue(settle { topics.getStringSet("topics", null)?.contains("customerapp_verison_update_live") == true })
    }

    @Test
    fun storedUserOnTheSameUrlGoesHome() {
        storeUser()
        val next = started(start())
        assertEquals(HomeActivity::class.java.name, next?.component?.className)
        // Going home clears the task, so Back cannot return to the start screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next!!.flags)
        runBlocking { assertNotNull(prefs.getUserDetail()) }
    }

    @Test
    fun startThatHasGoneOnStopsListeningToTheLiveUrl() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The controller is kept so the activity can be destroyed after it has moved on to login.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(AuthActivity::class.java.name, started(main.get())?.component?.className)
        main.destroy()
        assertTrue(settle { liveUrlListeners() == 0 })
    }

    @Test
    fun deniedNotificationPermissionStillGoesOn() {
        val main = start(grant = false)
        // The request is raised asynchronously. The denial is sent back with the same request
        // code, as the system would send it.
        assertTrue(settle { shadowOf(main).lastRequestedPermission != null })
        val request = shadowOf(main).lastRequestedPermission
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(AuthActivity::class.java.name, started(main)?.component?.className)
        assertEquals("Notification permission denied", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun forcedUpdateOffersOnlyUpdateWhichOpensTheStore() {
        newVersion(status = "1", notifyType = "1")
        val main = start()
        assertTrue(settle { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        // A forced update has no negative button, so the user can't skip it.
        assertNull(dialog.findViewById(R.id.textViewButton_negative))
        dialog.findViewById<android.widget.TextView>(R.id.textViewButton_Ok).performClick()
        // Update opens the store page for this package and finishes the start screen.
        assertEquals("market://details?id=com.misania.lafitah.customer", shadowOf(main).nextStartedActivity.dataString)
        assertTrue(main.isFinishing)
    }

    @Test
    fun liveUrlChangingAgainPromptsOncePerAnswer() {
        newVersion(status = "1", notifyType = "1")
        start()
        assertTrue(settle { ShadowDialog.getShownDialogs().size == 1 })
        // A change of the live URL while the prompt is showing brings exactly one more prompt. The
        // quiet second that follows proves no third one appears.
        backend.putNode("Lafitah/base_url_android_live", JsonPrimitive("http://localhost:8765/new/api.php/"))
        assertTrue(settle { ShadowDialog.getShownDialogs().size >= 2 })
        settle(1000) { false }
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun optionalUpdateLaterGoesOn() {
        newVersion(status = "1", notifyType = "0")
        val main = start()
        assertTrue(settle { ShadowDialog.getLatestDialog()?.isShowing == true })
        val later = ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.textViewButton_negative)
        assertEquals("Later", later.text.toString())
        later.performClick()
        assertEquals(AuthActivity::class.java.name, started(main)?.component?.className)
    }

    @Test
    fun newVersionWithStatusOffGoesOnWithoutPrompt() {
        newVersion(status = "0", notifyType = "1")
        val main = start()
        assertEquals(AuthActivity::class.java.name, started(main)?.component?.className)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun failedVersionCheckShowsRetryAndRetryAsksAgain() {
        // No server listens on port 8766 yet, so the version check against this live URL fails.
        backend.putNode("Lafitah/base_url_android_live", JsonPrimitive("http://localhost:8766/api.php/"))
        val main = start()
        assertTrue(settle { snackbarText(main) == "Please check your internet connection" })
        assertNull(shadowOf(main).nextStartedActivity)
        // A server is started on 8766 only now, so the retry succeeds. It is stopped in finally so
        // that no other test finds it running.
        val second = ShopBackend.start(8766)
        try {
            snackbarAction(main).performClick()
            assertEquals(AuthActivity::class.java.name, started(main)?.component?.className)
        } finally {
            second.stop()
        }
    }
}
