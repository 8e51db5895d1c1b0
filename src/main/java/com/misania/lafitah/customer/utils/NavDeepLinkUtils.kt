package com.misania.lafitah.customer.utils

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.navigation.NavDeepLinkBuilder
import com.misania.lafitah.customer.MainActivity
import com.misania.lafitah.customer.R
import com.misania.lafitah.customer.ui.auth.AuthActivity
import com.misania.lafitah.customer.ui.home.HomeActivity
import com.misania.lafitah.customer.ui.redirect.RedirectionFragmentArgs

/**
 * Builds PendingIntents for notifications, each immutable so the receiver cannot change the
 * wrapped intents.
 */
object NavDeepLinkUtils {

    /**
     * Extension function to navigate to HomeActivity using the Navigation Component.
     * This is typically used for handling navigation within the app based on notifications or deep links.
     *
     * @param redirectionLink The deep link or identifier that triggers navigation to a specific destination in the app.
     * @return A [PendingIntent] to navigate to the redirection destination when the notification is clicked.
     */
    fun Context.navigateToNotificationRedirect(redirectionLink: String): PendingIntent {
        // RedirectionFragmentArgs requires redirectionLink, so the redirect destination always
        // receives a link.
        return NavDeepLinkBuilder(this).setGraph(R.navigation.nav_home) // Navigation graph
            .setDestination(R.id.redirectFragment) // The destination to navigate to
            .setComponentName(HomeActivity::class.java) // The activity hosting the destination
            .setArguments(
                RedirectionFragmentArgs.Builder(redirectionLink).build().toBundle()
            ) // Pass redirection link as argument
            .createPendingIntent() // Create the PendingIntent to be used in notifications
    }

    /**
     * Extension function to navigate to MainActivity directly, without using the Navigation Component.
     * This is used for starting the main activity directly from the notification.
     *
     * @return A [PendingIntent] that starts the MainActivity.
     */
    fun Context.navigateToStart(): PendingIntent {
        // This is the last intent in the array, so it is the activity shown; mainIntent sits
        // beneath it in the back stack.
        val topIntent = Intent().apply {
            setClass(
                this@navigateToStart,
                MainActivity::class.java
            ) // Set the intent to start MainActivity
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // Clear activities above MainActivity
        }
        // The first intent of getActivities roots a new task, which needs FLAG_ACTIVITY_NEW_TASK
        // when launched from a notification rather than an activity.
        val mainIntent =
            Intent(this, MainActivity::class.java).apply { //if need to add more intent to backstack
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

        // Define the flag for PendingIntent to be immutable (Android S+)
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        }

        // Create and return the PendingIntent to start MainActivity when notification is clicked
        return PendingIntent.getActivities(
            this,
            0,
            arrayOf(mainIntent, topIntent),
            flag
        )
    }
    /**
     * Stacks AuthActivity on MainActivity, so Back from AuthActivity returns to MainActivity
     * rather than closing the task.
     */
    fun Context.navigateToAuth(): PendingIntent {
        val topIntent = Intent().apply {
            setClass(
                this@navigateToAuth,
                AuthActivity::class.java
            ) // Set the intent to start AuthActivity
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // Clear activities above AuthActivity
        }
        // Same root as navigateToStart; only the top intent differs between the two stacks.
        val mainIntent =
            Intent(this, MainActivity::class.java).apply { //if need to add more intent to backstack
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

        // Define the flag for PendingIntent to be immutable (Android S+)
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        }

        // Create and return the PendingIntent to start AuthActivity on top of MainActivity
        return PendingIntent.getActivities(
            this,
            0,
            arrayOf(mainIntent, topIntent),
            flag
        )
    }
    /**
     * Extension function to navigate to the Google Play Store page for the current app.
     * Uses the market:// URI scheme and falls back to the HTTPS URI when no app can open it.
     *
     * @return A [PendingIntent] to navigate to the Google Play Store page for the app.
     */
    fun Context.navigateToPlayStore(): PendingIntent {
        // Create an Intent to open the Google Play Store page for the app
        val playStoreIntent = try {
            // Preferred market:// URI scheme
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).also {
                if (it.resolveActivity(packageManager) == null) throw ActivityNotFoundException()
            }
        } catch (e: ActivityNotFoundException) {
            // Fallback to the https:// URI scheme
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            )
        }

        // Define the flag for PendingIntent to be immutable (Android S+)
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        }

        // Return the PendingIntent to launch the Play Store page when the user clicks on it
        return PendingIntent.getActivity(this, 0, playStoreIntent, flag)
    }


}
