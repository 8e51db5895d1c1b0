/*
 * Thin wrappers that forward a rationale check to the given activity and build a
 * NotificationChannel from the passed values; noop does nothing.
 */
package com.misania.lafitah.customer

import android.app.NotificationChannel

object ApiOutlineHelper {

    fun shouldShowRationale(activity: MainActivity, permission: String): Boolean {
        return activity.shouldShowRequestPermissionRationale(permission)
    }

    fun createNotificationChannel(id: String?, name: CharSequence?, importance: Int): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }

    fun noop() {}
}
