/*
 * Small helpers shared across screens: showing, hiding and dimming views, showing snackbars,
 * turning a failed API Resource into a snackbar, starting an activity on a fresh task, reading the
 * version name, and detaching a database listener when its owner is destroyed. Most top-level
 * functions have an extension twin that simply calls them.
 */
package com.misania.lafitah.customer.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.android.material.snackbar.Snackbar
import com.misania.lafitah.customer.data.network.Resource

/** Removes the listener from the node when the owner is destroyed, so no listener outlives it. */
fun LifecycleOwner.removeOnDestroy(node: DatabaseReference, listener: ValueEventListener) =
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) node.removeEventListener(listener)
    })

fun visible(view: View, isVisible: Boolean) {
    // Hiding uses GONE rather than INVISIBLE, so a hidden view gives up its space in the layout.
    view.visibility = if (isVisible) View.VISIBLE else View.GONE
}

@JvmName("visibleView")
fun View.visible(isVisible: Boolean) = visible(this, isVisible)

/** A disabled view is also dimmed, so its state shows. */
fun enable(view: View, enabled: Boolean) {
    view.isEnabled = enabled
    // Alpha 0.5 marks the disabled state, and enabling restores full opacity of 1.
    view.alpha = if (enabled) 1f else 0.5f
}

@JvmName("enableView")
fun View.enable(enabled: Boolean) = enable(this, enabled)

/**
 * The snackbar stays up for LENGTH_LONG. The Retry action appears only when action is non-null,
 * and tapping it runs the action, after which the snackbar is dismissed.
 */
fun View.snackbar(message: String, action: (() -> Unit)? = null) {
    val snackbar = Snackbar.make(this, message, Snackbar.LENGTH_LONG)
    action?.let { snackbar.setAction("Retry") { it() } }
    snackbar.show()
}

/**
 * The activity's content root serves as the snackbar's anchor view.
 */
fun handleApiError(activity: Activity, failure: Resource.Failure, retry: (() -> Unit)? = null) =
    showApiError(activity.findViewById(android.R.id.content), failure, retry)

/**
 * requireView throws IllegalStateException when the fragment has no view at that moment.
 */
fun handleApiError(fragment: Fragment, failure: Resource.Failure, retry: (() -> Unit)? = null) =
    showApiError(fragment.requireView(), failure, retry)

/**
 * The extension and the two-argument handleApiError would share one JVM signature, hence the
 * separate name.
 */
@JvmName("handleApiErrorFragment")
fun Fragment.handleApiError(failure: Resource.Failure, retry: (() -> Unit)? = null) =
    handleApiError(this, failure, retry)

/** A network failure offers Retry; a server error shows its body's text, or its code. */
private fun showApiError(view: View, failure: Resource.Failure, retry: (() -> Unit)?) {
    // Only a network failure passes retry on, so a server error never offers Retry.
    if (failure.isNetworkError) {
        view.snackbar("Please check your internet connection", retry)
    } else {
        val text = failure.errorBody?.string()
        // For example, a failure with code 404 and an empty or blank body shows "Error code: 404",
        // while a non-blank body is shown as it is.
        view.snackbar(if (text.isNullOrBlank()) "Error code: ${failure.errorCode}" else text)
    }
}

/** Starts the activity as a new task, clearing the old one, so Back does not return. */
fun startNewActivity(activity: Activity, activityClass: Class<out Activity>) {
    activity.startActivity(Intent(activity, activityClass).apply {
        // NEW_TASK together with CLEAR_TASK finishes every activity in the existing task before
        // the new one starts.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    })
}

/**
 * Renamed on the JVM to avoid clashing with startNewActivity(Activity, Class).
 */
@JvmName("startNewActivityFrom")
fun Activity.startNewActivity(activityClass: Class<out Activity>) = startNewActivity(this, activityClass)

/**
 * Flags 0 requests no extra package details. A missing package gives null instead of an exception,
 * and versionName itself may also be null.
 */
fun getAppVersionName(context: Context): String? = try {
    context.packageManager.getPackageInfo(context.packageName, 0).versionName
} catch (e: PackageManager.NameNotFoundException) {
    null
}
