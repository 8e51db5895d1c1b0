/*
 * Base class for Robolectric tests that run against one backend server. The server starts lazily
 * on first use, is shared by every test in the JVM, and is reset before each test. Helpers advance
 * the fake main looper while real network threads run, wait for started activities, log in
 * directly through the app's own Retrofit API, store a user the way a login does, and read any
 * snackbar that is showing.
 */
package com.misania.lafitah.customer

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.ShopBackend
import com.misania.lafitah.customer.data.UserPreferences
import com.misania.lafitah.customer.data.dto.login.LoginRequest
import com.misania.lafitah.customer.data.network.AuthApi
import com.misania.lafitah.customer.data.network.RemoteDataSource
import com.misania.lafitah.customer.data.responses.LoginResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the tests share: the backend stand-in in-process, on the port the app's settings name. */
abstract class AppTest {
    /**
     * Every access goes through the lazy companion value, so the server starts once on first use
     * and stays up across test classes.
     */
    val backend: ShopBackend get() = shared
    /**
     * prefs are built from this same application that launched activities use, so values stored
     * here are the ones the app reads.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs by lazy { UserPreferences(app) }

    /**
     * Runs before every test, so each test starts from the backend's reset state.
     */
    @Before
    fun resetBackend() = backend.reset()

    /** Material's SnackbarManager outlives the test: a snackbar still up runs out, so none waits behind it. */
    @After
    fun letSnackbarsRunOut() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

    /** Runs the main looper (fake clock) and lets real threads work, until the condition holds. */
    fun settle(maxMillis: Long = 10000, until: () -> Boolean): Boolean {
        // The deadline uses wall-clock time, while each pass advances the looper's fake clock by
        // 50 ms. A 10-second limit can therefore cover much more simulated time than real time.
        val end = System.currentTimeMillis() + maxMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The condition is checked after each idle pass, so a condition that is always true
            // runs exactly one 50 ms slice.
            if (until()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(10)
        }
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the activity returned is
     * already on screen.
     */
    fun <T : Activity> launch(activityClass: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activityClass, intent).setup().get()

    /** The next activity of this app that the given one starts, waited for. */
    fun started(activity: Activity): Intent? {
        // The intent is captured from inside the settle lambda, so it is still available after
        // waiting ends.
        var next: Intent? = null
        settle {
            // This drains the queue of started activities and keeps the first intent whose
            // component is set. Intents read along the way are consumed, and the sequence stops
            // when the queue returns null.
            next = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }
            next != null
        }
        return next
    }

    /**
     * Bypasses the UI: the same Retrofit API as the app is built against the backend's URL and
     * called synchronously inside runBlocking.
     */
    fun login(email: String = "amina@example.com", password: String = "secret1"): LoginResponse = runBlocking {
        RemoteDataSource().apply { setBaseUrl(backend.apiUrl()) }.buildApi(AuthApi::class.java)
            .login(LoginRequest(email, password))
    }

    /** The app as it stands after a login: base URL and user stored. */
    fun storeUser(baseUrl: String = backend.apiUrl()): LoginResponse = login().also {
        // The base URL is saved before the user detail, and both saves finish before storeUser
        // returns.
        runBlocking { prefs.saveBaseUrl(baseUrl); prefs.saveUserDetail(it) }
    }

    /** Live-node listeners still held, seen as the database stand-in's polling threads. */
    fun liveUrlListeners() = Thread.getAllStackTraces().keys.count { it.name == "database Lafitah/base_url_android_live" }

    /**
     * Returns null when no snackbar is showing.
     */
    fun snackbarText(activity: Activity): String? =
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    fun snackbarAction(activity: Activity): View =
        activity.window.decorView.findViewById(com.google.android.material.R.id.snackbar_action)

    companion object {
        // Started at most once per JVM because of lazy. The fixed port is the one that apiUrl and
        // the tests' stored base URLs point at.
        private val shared by lazy { ShopBackend.start(8765) }
    }
}
