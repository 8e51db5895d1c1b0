/*
 * Tests the push-messaging service and the deep-link helpers. Messages go in as MESSAGING_EVENT
 * intents with string extras, each to a freshly created service, and the posted notifications come
 * back from the NotificationManager shadow. Content intents are compared as the list of intents
 * saved in the PendingIntent. The last intent in that list is launched to check where a tap leads.
 */
package com.misania.lafitah.customer

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.navigation.fragment.NavHostFragment
import com.misania.lafitah.customer.service.firebase.MyFirebaseMessagingService
import com.misania.lafitah.customer.ui.auth.AuthActivity
import com.misania.lafitah.customer.ui.home.HomeActivity
import com.misania.lafitah.customer.utils.NavDeepLinkUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest : AppTest() {

    /** A new instance each time, as the system usually makes for each message. */
    private val service get() = Robolectric.buildService(MyFirebaseMessagingService::class.java).create()

    /**
     * Each pair becomes a string extra. startCommand(0, 1) starts the service with no flags and
     * start id 1.
     */
    private fun push(vararg data: Pair<String, String>) = service.withIntent(
        Intent("com.google.firebase.MESSAGING_EVENT").apply { data.forEach { (k, v) -> putExtra(k, v) } }
    ).startCommand(0, 1)

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun posted(title: String): Notification {
        // Waits for a notification with this title, then requires it to be the only one. An extra
        // notification, such as one from an empty message, makes single() throw.
        assertTrue(settle { notifications().any { it.extras.getCharSequence(Notification.EXTRA_TITLE) == title } })
        return notifications().single()
    }

    /**
     * savedIntents holds every intent of a stacked PendingIntent in order. The last one is the
     * screen that opens on top.
     */
    private fun PendingIntent.intents() = shadowOf(this).savedIntents.toList()

    /**
     * Each intent is reduced to its class name and flags, so whole stacks can be compared with a
     * single equals.
     */
    private fun PendingIntent.stack() = intents().map { it.component?.className to it.flags }

    @Test
    fun newTokenIsSentForTheStoredUser() {
        storeUser()
        // The token travels in the "token" extra. The check waits until the backend records it
        // under the stored user's id, "1".
        service.withIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-1")).startCommand(0, 1)
        assertTrue(settle { backend.token("1") == "tok-1" })
    }

    @Test
    fun messageWithLinkOpensItInHome() {
        storeUser()
        val link = "http://localhost:8765/pages/offer/7"
        push("title" to "Offer", "body" to "Half price today", "redirect_link" to link)
        val notification = posted("Offer")
        assertEquals("fcm_lafitah_customer_channel", notification.channelId)
        assertEquals("Half price today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val intent = notification.contentIntent.intents().last()
        assertEquals(HomeActivity::class.java.name, intent.component?.className)
        // Launching with the tapped notification's intent must land on the redirect destination
        // and then load the pushed link.
        val home = launch(HomeActivity::class.java, intent)
        val nav = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.redirectFragment, nav.navController.currentDestination?.id)
        assertTrue(settle {
            (nav.childFragmentManager.primaryNavigationFragment?.view as? WebView)?.let { shadowOf(it).lastLoadedUrl } == link
        })
    }

    @Test
    fun messagesFromSeparateServiceInstancesAllStay() {
        // No user is stored. Two separately built services must not replace each other's
        // notification.
        push("title" to "First", "body" to "One")
        push("title" to "Second", "body" to "Two")
        assertTrue(settle { notifications().size == 2 })
    }

    @Test
    fun emptyMessagePostsNothingAndOneWithoutLinkOpensStart() {
        // A message with no title or body must post nothing. posted's single() check proves this.
        push()
        push("title" to "Hello", "body" to "News")
        val intents = posted("Hello").contentIntent.intents()
        // With no redirect_link, a tap opens the start screen instead of home.
        assertEquals(MainActivity::class.java.name, intents.last().component?.className)
    }

    @Test
    fun deepLinksBuildImmutableStacksOverStart() {
        with(NavDeepLinkUtils) {
            val start = app.navigateToStart()
            val auth = app.navigateToAuth()
            val store = app.navigateToPlayStore()
            for (pi in listOf(start, auth, store)) assertTrue(shadowOf(pi).isImmutable)
            val main = MainActivity::class.java.name to Intent.FLAG_ACTIVITY_NEW_TASK
            // Both stacks begin with MainActivity flagged NEW_TASK. The top intent carries
            // CLEAR_TOP and is MainActivity again for start, AuthActivity for auth.
            assertEquals(listOf(main, MainActivity::class.java.name to Intent.FLAG_ACTIVITY_CLEAR_TOP), start.stack())
            assertEquals(listOf(main, AuthActivity::class.java.name to Intent.FLAG_ACTIVITY_CLEAR_TOP), auth.stack())
            val market = shadowOf(store).savedIntent
            assertEquals(Intent.ACTION_VIEW, market.action)
            // No app store here, so the store page opens on the web.
            assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=${app.packageName}"), market.data)
        }
    }
}
