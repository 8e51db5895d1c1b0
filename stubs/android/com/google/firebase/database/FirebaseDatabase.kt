// Stand-in for the Firebase Realtime Database client, which no registry here serves. It reads nodes
// over the database's REST form (GET <database url>/<path>.json); the database URL is the app's
// firebase_database_url string, which points at the shop backend stand-in on this machine.
package com.google.firebase.database

import android.app.Application

class FirebaseDatabase private constructor(private val url: String) {

    fun getReference(path: String) = DatabaseReference(url, path)

    companion object {
        /** The running app, as the real client finds it at start-up. */
        internal fun application() =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application

        @JvmStatic
        fun getInstance(): FirebaseDatabase {
            val app = application()
            val id = app.resources.getIdentifier("firebase_database_url", "string", app.packageName)
            return FirebaseDatabase(app.getString(id).trimEnd('/'))
        }
    }
}
