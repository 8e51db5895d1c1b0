// Stand-in for Firebase Cloud Messaging's service: a started intent with action
// com.google.firebase.MESSAGING_EVENT reaches onMessageReceived as a RemoteMessage of its string
// extras; one with com.google.firebase.messaging.NEW_TOKEN (extra "token") reaches onNewToken.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "com.google.firebase.MESSAGING_EVENT" -> {
                val extras = intent.extras
                // Every string extra becomes data; the real RemoteMessage leaves out reserved keys
                // such as from and those starting with google.
                val data = extras?.keySet()?.mapNotNull { key -> extras.getString(key)?.let { key to it } }
                onMessageReceived(RemoteMessage(data.orEmpty().toMap()))
            }
            "com.google.firebase.messaging.NEW_TOKEN" -> intent.getStringExtra("token")?.let { onNewToken(it) }
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }
}

/** A received message's data payload. */
class RemoteMessage(val data: Map<String, String>)
