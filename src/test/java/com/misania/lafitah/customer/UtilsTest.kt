/*
 * Calls the utility extensions directly: the update popup, the confirm dialog, clearing the
 * preferences, and how downloadFile chooses a file name and MIME type. It also covers the
 * pre-Android-10 path, where a download from the home web view waits for storage permission.
 * Dialog checks read views from ShadowDialog's latest dialog, so each check must follow the dialog
 * it targets.
 */
package com.misania.lafitah.customer

import android.Manifest
import android.app.DownloadManager
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.MimeTypeMap
import android.webkit.WebView
import android.widget.TextView
import com.misania.lafitah.customer.data.dto.RememberModel
import com.misania.lafitah.customer.ui.auth.AuthActivity
import com.misania.lafitah.customer.ui.home.HomeActivity
import com.misania.lafitah.customer.utils.downloadFile
import com.misania.lafitah.customer.utils.showConfirmDialog
import com.misania.lafitah.customer.utils.showMessageUpdatePopup
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class UtilsTest : AppTest() {

    /**
     * Looks the view up in the most recently created dialog. It throws if no dialog has been shown
     * yet.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun updatePopupRunsItsActionOnceOnOkAndOnCancel() {
        val activity = launch(AuthActivity::class.java)
        var runs = 0
        activity.showMessageUpdatePopup("New version", "Please update") { runs++ }
        assertEquals("New version", dialogText(R.id.textView_title).text.toString())
        assertEquals("Update", dialogText(R.id.textViewButton_Ok).text.toString())
        // OK runs the action once and dismisses the popup.
        dialogText(R.id.textViewButton_Ok).performClick()
        assertEquals(1, runs)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        activity.showMessageUpdatePopup("New version", "Please update") { runs++ }
        // Cancelling a second popup also runs the action, so the count reaches 2. The test waits,
        // in case the cancel callback is posted.
        ShadowDialog.getLatestDialog().cancel()
        assertTrue(settle { runs == 2 })
    }

    @Test
    fun confirmDialogRunsTheChosenActionAndCancelRunsNone() {
        val activity = launch(AuthActivity::class.java)
        val chosen = mutableListOf<String>()
        // Only the positive action is given, so the negative button falls back to the label
        // "Cancel".
        activity.showConfirmDialog("Title", "Message", "Yes", onPositiveClick = { chosen += "yes" })
        assertEquals("Cancel", dialogText(R.id.textViewButton_negative).text.toString())
        // Positive adds "yes", negative adds "no", and the final cancel must add nothing, which
        // leaves exactly [yes, no].
        dialogText(R.id.textViewButton_positive).performClick()
        activity.showConfirmDialog("Title", "Message", "Yes", "No", { chosen += "yes" }, { chosen += "no" })
        dialogText(R.id.textViewButton_negative).performClick()
        activity.showConfirmDialog("Title", "Message", "Yes", "No", { chosen += "yes" }, { chosen += "no" })
        ShadowDialog.getLatestDialog().cancel()
        settle(500) { false }
        assertEquals(listOf("yes", "no"), chosen)
    }

    @Test
    fun clearDropsTheUserButKeepsRememberMeAndBaseUrl() = runBlocking {
        storeUser()
        prefs.saveUserRemember(RememberModel(true, "amina@example.com", "secret1"))
        // clear() removes the user only. Remember-me data and the base URL must survive.
        prefs.clear()
        assertNull(prefs.getUserDetail())
        assertEquals(RememberModel(true, "amina@example.com", "secret1"), prefs.getUserRemember())
        assertEquals(backend.apiUrl(), prefs.getBaseUrl())
    }

    @Test
    fun downloadTakesItsNameFromContentDispositionElseTheUrlAndItsTypeFromTheExtension() {
        // pdf is registered so that the extension lookup has an answer.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        // Worked cases: the quoted filename invoice.pdf beats the URL's a1, and the pdf extension
        // replaces octet-stream. For "inline" there is no filename, so report.txt comes from the
        // URL and text/plain is kept. With no disposition, the query is dropped to give guide.pdf,
        // typed from its extension.
        app.downloadFile("http://localhost:8765/files/a1", "attachment; filename=\"invoice.pdf\"", "application/octet-stream")
        app.downloadFile("http://localhost:8765/files/report.txt", "inline", "text/plain")
        app.downloadFile("http://localhost:8765/files/guide.pdf?token=7", null, "application/octet-stream")
        val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
        val first = shadowOf(manager.getRequest(0))
        assertEquals("invoice.pdf", first.title)
        assertEquals("application/pdf", first.mimeType)
        // Files go to a lafitah folder under the public Download directory.
        assertTrue(first.destination.path!!.endsWith("/Download/lafitah/invoice.pdf"))
        val second = shadowOf(manager.getRequest(1))
        assertEquals("report.txt", second.title)
        assertEquals("text/plain", second.mimeType)
        val third = shadowOf(manager.getRequest(2))
        assertEquals("guide.pdf", third.title)
        assertEquals("application/pdf", third.mimeType)
    }

    @Test
    fun belowAndroid10ADownloadWaitsForStoragePermission() {
        storeUser()
        val home = launch(HomeActivity::class.java)
        val webView = home.findViewById<WebView>(R.id.webView)
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is forced to Android 9 through reflection. finally restores the real value so
        // that later tests run at the usual level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            shadowOf(webView).downloadListener.onDownloadStart(
                "http://localhost:8765/files/menu.pdf", "", null, "application/pdf", 10)
            val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
            // Nothing is queued before storage permission is granted.
            assertEquals(0, manager.requestCount)
            val request = shadowOf(home).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
            // Granting the request resumes the held download. Its name comes from the URL, because
            // the disposition was null.
            home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_GRANTED))
            assertEquals("menu.pdf", shadowOf(manager.getRequest(0)).title)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }
}
