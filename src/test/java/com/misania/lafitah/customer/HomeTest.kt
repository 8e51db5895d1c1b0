/*
 * Robolectric tests of the home screen with a user already stored: the header's name, email and
 * picture, the pages the web view opens from the header buttons, downloads started from a page,
 * logout when accepted and when refused, and the reaction to a new live base URL. The helpers
 * reach the current WebView through the nav host's primary fragment, and they read Glide's request
 * from the picture's view tag. Every wait goes through settle, because page loads, image loads and
 * backend calls finish after launch. Each test stores the user before it calls home().
 */
package com.misania.lafitah.customer

import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.request.Request
import com.google.gson.JsonPrimitive
import com.misania.lafitah.customer.data.dto.RememberModel
import com.misania.lafitah.customer.ui.auth.AuthActivity
import com.misania.lafitah.customer.ui.home.HomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    private fun home(): HomeActivity = launch(HomeActivity::class.java)

    /**
     * This is null until the nav host has a primary fragment whose root view is a WebView, so
     * callers poll it inside settle instead of reading it once.
     */
    private fun HomeActivity.webView(): WebView? =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment?.view as? WebView

    /**
     * Glide keeps the request in the view's tag under its custom-target key. The cast throws if no
     * load was ever started on this view.
     */
    private fun HomeActivity.picture() = findViewById<ImageView>(R.id.circleImageView_home_profilePic)
        .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as Request

    /**
     * This holds once the web view exists and its last loaded URL equals url. While the web view
     * is missing, the left side is null, so the wait goes on.
     */
    private fun HomeActivity.opens(url: String) = settle { webView()?.let { shadowOf(it).lastLoadedUrl } == url }

    @Test
    fun showsTheUserAndOpensTheirPages() {
        // storeUser returns the saved user, and its page URLs are the expected values below.
        val user = storeUser()
        val home = home()
        assertEquals("Amina", home.findViewById<TextView>(R.id.textView_home_username).text.toString())
        assertEquals("amina@example.com", home.findViewById<TextView>(R.id.textView_home_userEmail).text.toString())
        val picture = home.findViewById<ImageView>(R.id.circleImageView_home_profilePic)
        // The image loads asynchronously. Once the request completes, the drawable must come from
        // somewhere other than the placeholder resource.
        assertTrue(settle { home.picture().isComplete })
        assertNotEquals(R.drawable.profile_pic_placeholder, shadowOf(picture.drawable).createdFromResId)
        // The homepage is the first page. Each click after it replaces the loaded URL, and the
        // last click, on the home button, brings the homepage back.
        assertTrue(home.opens(user.homepage_url))
        picture.performClick()
        assertTrue(home.opens(user.profile_url))
        home.findViewById<TextView>(R.id.imageButton_notification).performClick()
        assertTrue(home.opens(user.notification_url))
        home.findViewById<TextView>(R.id.imageButton_home).performClick()
        assertTrue(home.opens(user.homepage_url))
    }

    @Test
    fun pictureThatCannotLoadShowsThePlaceholder() {
        // The user is saved again with a picture path on the local backend that the test expects
        // to fail.
        runBlocking { prefs.saveUserDetail(storeUser().copy(profileimage_url = "http://localhost:8765/none.png")) }
        val home = home()
        // First the test waits for the request to stop running. A request that has stopped but is
        // not complete has failed, which is different from one still loading.
        assertTrue(settle { !home.picture().isRunning })
        assertFalse(home.picture().isComplete)
        val picture = home.findViewById<ImageView>(R.id.circleImageView_home_profilePic)
        assertEquals(R.drawable.profile_pic_placeholder, shadowOf(picture.drawable).createdFromResId)
    }

    @Test
    fun downloadFromAPageGoesToDownloadsLafitah() {
        storeUser()
        val home = home()
        assertTrue(settle { home.webView() != null })
        // The quoted filename in Content-Disposition names the file, not the URL's last segment
        // "report".
        shadowOf(home.webView()).downloadListener.onDownloadStart("http://localhost:8765/files/a/report",
            "test-agent", "attachment; filename=\"report.pdf\"", "application/pdf", 10)
        val request = shadowOf(shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(0))
        assertEquals("report.pdf", request.title)
        assertEquals("application/pdf", request.mimeType)
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        assertEquals(Uri.fromFile(File(downloads, "lafitah/report.pdf")), request.destination)
        // No permission was requested, so at this test's SDK level the download is queued at once.
        assertNull(shadowOf(home).lastRequestedPermission)
    }

    @Test
    fun logoutClearsOnlyTheUserAndOpensLogin() {
        storeUser()
        // Remember-me data is stored so the test can show that logout leaves it in place.
        runBlocking { prefs.saveUserRemember(RememberModel(true, "amina@example.com", "secret1")) }
        val home = home()
        home.findViewById<TextView>(R.id.imageButton_home_logout).performClick()
        assertEquals(AuthActivity::class.java.name, started(home)?.component?.className)
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast())
        runBlocking {
            assertNull(prefs.getUserDetail())
            assertEquals(backend.apiUrl(), prefs.getBaseUrl())
            assertEquals("amina@example.com", prefs.getUserRemember()?.email)
        }
    }

    @Test
    fun refusedLogoutShowsTheTextAndKeepsTheUser() {
        // The backend refuses logout for user_id 99, as the expected "Unknown user" toast shows.
        val user = storeUser().copy(user_id = "99")
        runBlocking { prefs.saveUserDetail(user) }
        val home = home()
        home.findViewById<TextView>(R.id.imageButton_home_logout).performClick()
        assertTrue(settle { ShadowToast.getTextOfLatestToast() == "Unknown user" })
        // The condition never holds, so this only lets queued work run, giving a wrong navigation
        // or finish time to show up.
        settle(500) { false }
        assertNull(shadowOf(home).nextStartedActivity)
        assertFalse(home.isFinishing)
        runBlocking { assertEquals(user, prefs.getUserDetail()) }
    }

    @Test
    fun recreatedHomeKeepsOneLiveUrlListener() {
        storeUser()
        // recreate() replaces the first activity with a new instance. Once the old one is torn
        // down, exactly one listener must remain.
        Robolectric.buildActivity(HomeActivity::class.java).setup().recreate()
        assertTrue(settle { liveUrlListeners() == 1 })
    }

    @Test
    fun newLiveBaseUrlIsSavedAndLogsOut() {
        storeUser()
        val home = home()
        // A second with no change proves that an unchanged live URL starts nothing by itself.
        settle(1000) { false }
        assertNull(shadowOf(home).nextStartedActivity)
        val newUrl = "http://localhost:8765/new/api.php/"
        // Changing this backend node is what the home screen's listener reacts to: it saves the
        // URL, drops the user and opens login.
        backend.putNode("Lafitah/base_url_android_live", JsonPrimitive(newUrl))
        assertEquals(AuthActivity::class.java.name, started(home)?.component?.className)
        runBlocking {
            assertEquals(newUrl, prefs.getBaseUrl())
            assertNull(prefs.getUserDetail())
        }
    }
}
