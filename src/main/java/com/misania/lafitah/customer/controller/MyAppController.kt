/*
 * Application subclass that, when the process starts, subscribes the device to a Firebase Cloud
 * Messaging topic so it can receive version status notifications. onCreate calls the private
 * subscription helper after super.onCreate.
 */
package com.misania.lafitah.customer.controller

import android.app.Application
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

class MyAppController: Application() {
    override fun onCreate() {
        super.onCreate()
        subscribeToFirebaseTopic()
    }


    //register topic to receive firebase notifications based on app version status
    private fun subscribeToFirebaseTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic("customerapp_verison_update_live").addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Only a successful subscription is logged; otherwise nothing is printed.
                println("Subscribed to release topic")
            }
        }

    }

    private fun  onDebugTopicSubscribed(task: Task<Void>) {
        if (task.isSuccessful) {
            println("Subscribed to debug topic")
        }
    }

}
