// Stand-in for Firebase Cloud Messaging's client, which needs Google's servers: the token is made
// and kept on this device, and topics are kept beside it. Tasks are the real play-services-tasks.
package com.google.firebase.messaging

import android.app.Application
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import java.util.concurrent.Executors

class FirebaseMessaging private constructor() {

    private val executor = Executors.newSingleThreadExecutor()

    private fun store() = (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
        .invoke(null) as Application).getSharedPreferences("messaging_stand_in", Context.MODE_PRIVATE)

    val token: Task<String>
        get() = Tasks.call(executor) {
            val store = store()
            store.getString(TOKEN, null) ?: UUID.randomUUID().toString().also {
                store.edit().putString(TOKEN, it).apply()
            }
        }

    /**
     * Any topic string is stored as given; the real client rejects names outside its allowed topic
     * pattern with IllegalArgumentException.
     */
    fun subscribeToTopic(topic: String): Task<Void> = Tasks.call<Void>(executor) {
        val store = store()
        store.edit().putStringSet(TOPICS, store.getStringSet(TOPICS, emptySet())!! + topic).apply()
        null
    }

    companion object {
        private const val TOKEN = "token"
        private const val TOPICS = "topics"
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
