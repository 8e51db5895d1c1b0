/*
 * Drives the auth screens end to end through AuthActivity's navigation graph against the shared
 * backend: login, remembered-credential prefill, error display, forgot password and reset. Each
 * test stores the backend URL as the base URL before launch, types into fields by id, and clicks.
 * It then waits on the looper for a destination, a toast, a snackbar or a backend state before
 * asserting.
 */
package com.misania.lafitah.customer

import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.misania.lafitah.customer.data.dto.RememberModel
import com.misania.lafitah.customer.ui.auth.AuthActivity
import com.misania.lafitah.customer.ui.home.HomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AuthTest : AppTest() {

    /**
     * The account that the backend accepts with the password secret1.
     */
    private val amina = "amina@example.com"

    /**
     * The base URL is stored before launch, because the screens' repositories read it while their
     * views are being created.
     */
    private fun auth(): AuthActivity {
        runBlocking { prefs.saveBaseUrl(backend.apiUrl()) }
        return launch(AuthActivity::class.java)
    }

    /**
     * A 20-second limit, twice settle's default, for flows that make more than one network round
     * trip.
     */
    private fun wait(until: () -> Boolean) = settle(20_000, until)

    /**
     * Finds the nav host by id and uses its controller to read destinations and back stack
     * arguments.
     */
    private fun AuthActivity.nav() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * Null until the graph has a destination.
     */
    private fun AuthActivity.at() = nav().currentDestination?.id
    private fun AuthActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun AuthActivity.text(id: Int) = findViewById<EditText>(id).text.toString()
    /**
     * settle { true } runs one 50 ms looper slice, so click handlers and fragment transactions
     * queued on the main thread run before the next step.
     */
    private fun AuthActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        settle { true }
    }
    /**
     * Because several screens reuse the id login_ib, this reads the button on whichever screen is
     * showing.
     */
    private fun AuthActivity.loginEnabled() = findViewById<View>(R.id.login_ib).isEnabled

    private fun AuthActivity.logIn(email: String, password: String) {
        type(R.id.editTextTextEmailAddress, email)
        type(R.id.editTextTextPassword, password)
        click(R.id.login_ib)
    }

    /**
     * Goes through the forgot-password screen and asserts that the reset screen was reached, so
     * callers can assume they are on it.
     */
    private fun AuthActivity.toReset(email: String = amina) {
        click(R.id.textViewForgotPassword)
        type(R.id.editTextTextEmailAddress, email)
        click(R.id.login_ib)
        assertTrue(wait { at() == R.id.resetPasswordFragment })
    }

    /**
     * The submit button on the reset screen also has the id login_ib.
     */
    private fun AuthActivity.reset(otp: String, password: String, retype: String) {
        type(R.id.editTextOtp, otp)
        type(R.id.editTextTextNewPassword, password)
        type(R.id.editTextTextRetypePassword, retype)
        click(R.id.login_ib)
    }

    /**
     * Remember is switched on before logging in, so the saved remembered credentials match what
     * was typed. Waiting for the backend to hold a token for user 1 comes first; then the test
     * checks that HomeActivity was started, that the token the app stored locally equals the
     * backend's, and that the user detail and remember data were saved.
     */
    @Test
    fun loginSendsTokenSavesUserAndRememberThenGoesHome() {
        val a = auth()
        a.click(R.id.remember_cn)
        a.logIn(amina, "secret1")
        assertTrue(wait { backend.token("1") != null })
        val next = started(a)
        // Only the class name is compared, and intents without a component were already skipped by
        // started.
        assertEquals(HomeActivity::class.java.name, next?.component?.className)
        val token = app.getSharedPreferences("messaging_stand_in", 0).getString("token", null)
        assertNotNull(token)
        assertEquals(token, backend.token("1"))
        runBlocking {
            assertEquals("1", prefs.getUserDetail()?.user_id)
            assertEquals(RememberModel(true, amina, "secret1"), prefs.getUserRemember())
        }
    }

    /**
     * The button is enabled only with both fields non-blank. Two spaces in the email field count
     * as empty, and so does an empty password.
     */
    @Test
    fun loginButtonEnabledOnlyWithBothFields() {
        val a = auth()
        assertFalse(a.loginEnabled())
        a.type(R.id.editTextTextEmailAddress, amina)
        assertFalse(a.loginEnabled())
        a.type(R.id.editTextTextPassword, "secret1")
        assertTrue(a.loginEnabled())
        a.type(R.id.editTextTextEmailAddress, "  ")
        assertFalse(a.loginEnabled())
        a.type(R.id.editTextTextEmailAddress, amina)
        a.type(R.id.editTextTextPassword, "")
        assertFalse(a.loginEnabled())
    }

    /**
     * A remembered entry with the flag true prefills both fields and enables login; the same data
     * with the flag false leaves both fields empty.
     */
    @Test
    fun rememberedCredentialsPrefillOnlyWhenRemembered() {
        runBlocking { prefs.saveUserRemember(RememberModel(true, "omar@example.com", "secret2")) }
        val a = auth()
        assertTrue(wait { a.text(R.id.editTextTextEmailAddress) == "omar@example.com" })
        assertEquals("secret2", a.text(R.id.editTextTextPassword))
        assertTrue("prefilled login button disabled", a.loginEnabled())

        runBlocking { prefs.saveUserRemember(RememberModel(false, "omar@example.com", "secret2")) }
        val b = auth()
        // settle(1000) { false } only runs the looper for about a second, giving any late prefill
        // time to appear before the test asserts that none did.
        settle(1000) { false }
        assertEquals("", b.text(R.id.editTextTextEmailAddress))
        assertEquals("", b.text(R.id.editTextTextPassword))
    }

    /**
     * A rejected password shows the server's text as a toast, starts no activity, stays on the
     * login screen with the progress bar gone, and stores neither a token nor a user.
     */
    @Test
    fun wrongPasswordShowsServerTextAndStoresNothing() {
        val a = auth()
        a.logIn(amina, "wrong")
        assertTrue(wait { ShadowToast.getTextOfLatestToast() == "Invalid email or password" })
        settle(1000) { false }
        assertNull(shadowOf(a).nextStartedActivity)
        assertEquals(R.id.loginFragment, a.at())
        assertEquals(View.GONE, a.findViewById<View>(R.id.progressbar).visibility)
        assertNull(backend.token("1"))
        runBlocking { assertNull(prefs.getUserDetail()) }
    }

    /**
     * The base URL uses a different port from the backend's, so the call fails before any response
     * arrives and the network-error snackbar appears.
     */
    @Test
    fun loginFailureShowsTheError() {
        runBlocking { prefs.saveBaseUrl("http://localhost:8766/api.php/") }
        val a = launch(AuthActivity::class.java)
        a.logIn(amina, "secret1")
        assertTrue(wait { snackbarText(a) == "Please check your internet connection" })
        assertNull(shadowOf(a).nextStartedActivity)
        runBlocking { assertNull(prefs.getUserDetail()) }
    }

    /**
     * The email is typed with spaces around it, yet the toast and the userEmail argument show it
     * without them, and the backend has issued a code for it.
     */
    @Test
    fun forgotPasswordSendsCodeAndOpensResetWithTheEmail() {
        val a = auth()
        a.toReset(" $amina ")
        assertEquals("A one-time code was sent to $amina", ShadowToast.getTextOfLatestToast())
        assertEquals(amina, a.nav().currentBackStackEntry?.arguments?.getString("userEmail"))
        assertNotNull(backend.lastCode(amina))
    }

    /**
     * An email the backend does not know leaves the app on the forgot-password screen with the
     * server's text in a snackbar; signin_tv then leads back to login.
     */
    @Test
    fun unknownEmailShowsSnackbarAndSignInGoesBack() {
        val a = auth()
        a.click(R.id.textViewForgotPassword)
        a.type(R.id.editTextTextEmailAddress, "nobody@example.com")
        a.click(R.id.login_ib)
        assertTrue(wait { snackbarText(a) == "No account for this email" })
        assertEquals(R.id.forgotPasswordFragment, a.at())
        a.click(R.id.signin_tv)
        assertEquals(R.id.loginFragment, a.at())
    }

    /**
     * Uses the code the backend last issued. Afterwards the app is back on login, and logging in
     * with the new password returns code 200.
     */
    @Test
    fun resetChangesPasswordAndReturnsToLogin() {
        val a = auth()
        a.toReset()
        a.reset(backend.lastCode(amina), "newpass1", "newpass1")
        assertTrue(wait { a.at() == R.id.loginFragment })
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast())
        assertEquals(200, login(amina, "newpass1").code)
    }

    /**
     * A mismatch is caught before anything is sent: the snackbar is checked right after the click
     * with no wait, the backend's last code is unchanged, the old password still logs in, and the
     * app stays on the reset screen.
     */
    @Test
    fun mismatchedPasswordsSendNothing() {
        val a = auth()
        a.toReset()
        val code = backend.lastCode(amina)
        a.reset(code, "newpass1", "newpass2")
        assertEquals("Passwords do not match. Please re-enter your password to confirm.", snackbarText(a))
        settle(1000) { false }
        assertEquals(code, backend.lastCode(amina))
        assertEquals(200, login(amina, "secret1").code)
        assertEquals(R.id.resetPasswordFragment, a.at())
    }

    /**
     * A code the backend did not issue gives the server's snackbar text, leaves the password
     * unchanged, and back_tv returns to the forgot-password screen.
     */
    @Test
    fun wrongCodeShowsServerTextAndBackGoesToForgot() {
        val a = auth()
        a.toReset()
        a.reset("00000", "newpass1", "newpass1")
        assertTrue(wait { snackbarText(a) == "Invalid or expired code" })
        assertEquals(R.id.resetPasswordFragment, a.at())
        assertEquals(200, login(amina, "secret1").code)
        a.click(R.id.back_tv)
        assertEquals(R.id.forgotPasswordFragment, a.at())
    }
}
