// Stand-in for the Realtime Database's node reference (see FirebaseDatabase.kt).
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.URL
import kotlin.concurrent.thread

class DatabaseReference internal constructor(private val url: String, private val path: String) {

    private var synced = false

    fun child(path: String) = DatabaseReference(url, "${this.path}/$path")

    /** A synced node keeps its last value, which is delivered when the server can't be read. */
    fun keepSynced(keepSynced: Boolean) {
        synced = keepSynced
    }

    /**
     * Delivers the current value on the main thread, then again on each change, found by polling
     * the server while the app runs and the listener isn't removed; a failed read calls onCancelled
     * and ends the listener.
     */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        val main = Handler(Looper.getMainLooper())
        val app = FirebaseDatabase.application()
        synchronized(listening) { listening += listener }
        thread(isDaemon = true, name = "database $path") {
            var last: String? = null
            while (FirebaseDatabase.application() === app && isListening(listener)) {
                val json = try {
                    URL("$url/$path.json").readText().also { synchronized(cache) { cache[path] = it } }
                } catch (e: IOException) {
                    val cached = if (synced) synchronized(cache) { cache[path] } else null
                    // Unlike the real client, which waits out network loss and calls onCancelled
                    // only for refused reads such as permission denial, here a failed read ends
                    // the listener. The exception is a synced node's very first read, which falls
                    // back to the cached value.
                    if (cached == null || last != null) {
                        main.post { listener.onCancelled(DatabaseError("Read of $path failed: ${e.message}")) }
                        break
                    }
                    cached
                }
                if (json != last) {
                    last = json
                    main.post { if (isListening(listener)) listener.onDataChange(DataSnapshot(json)) }
                }
                Thread.sleep(POLL_MILLIS)
            }
        }
        return listener
    }

    /** The listener gets no more values, and its polling ends. */
    fun removeEventListener(listener: ValueEventListener) {
        synchronized(listening) { listening -= listener }
    }

    private fun isListening(listener: ValueEventListener) = synchronized(listening) { listener in listening }

    private companion object {
        const val POLL_MILLIS = 500L
        val cache = mutableMapOf<String, String>()
        val listening = mutableSetOf<ValueEventListener>()
    }
}
