/*
 * Receives push-messaging events for the app. A new registration token is posted to the backend on
 * an IO coroutine, together with the stored user id. A non-empty data message becomes a
 * high-priority notification whose tap intent opens either a deep link or the start destination.
 * The notification channel is created in onCreate, which runs before the service's message
 * callbacks, because on API 26+ notifications are posted to CHANNEL_ID. Notification ids come from
 * a counter in the companion object, so each posted notification gets the next id.
 */
package com.misania.lafitah.customer.service.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.misania.lafitah.customer.R
import com.misania.lafitah.customer.data.UserPreferences
import com.misania.lafitah.customer.data.dto.TokenRequest
import com.misania.lafitah.customer.data.network.AuthApi
import com.misania.lafitah.customer.data.network.RemoteDataSource
import com.misania.lafitah.customer.utils.NavDeepLinkUtils
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    private val coroutineScopeMain = CoroutineScope(Dispatchers.Main)

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        sendTokenToBackend(token)
    }

    /**
     * A new RemoteDataSource and UserPreferences are built on every call. The work runs on the IO
     * scope so the network request stays off the main thread. Any exception from preferences, the
     * API build or the request is caught and only logged, so a failed upload is not retried here.
     */
    private fun sendTokenToBackend(token: String) {
        coroutineScope.launch {
        try {
            val context = applicationContext
            val remoteDataSource = RemoteDataSource()
            val userPreferences = UserPreferences(context)
            val baseUrl = userPreferences.getBaseUrl()
            // Apply base URL if exists
            if (baseUrl.isNotEmpty()) {
                remoteDataSource.setBaseUrl(baseUrl)
            }
            val authApi = remoteDataSource.buildApi(AuthApi::class.java)

            val userDetail = userPreferences.getUserDetail()

            // With no stored user detail, or a null user_id, the coroutine returns without sending
            // anything, and this token is not uploaded by this method.
            val userId = userDetail?.user_id ?: return@launch

            val request = TokenRequest(
                registrationId = token,
                deviceOs = "android",
                userId = userId
            )

            val response = authApi.sendTokenToBackend(request)

            // Only a code of exactly 200 counts as success; any other code logs the response
            // message as a failure.
            if (response.code == 200) {
                Timber.d("Token sent successfully")
            } else {
                Timber.e("Failed to send token: ${response.message}")
            }

        } catch (e: Exception) {
            Timber.e(e, "Exception while sending token")
        }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Timber.d("onMessageReceived  Message data :: ${remoteMessage.data}")
        try {
            // Only data payloads produce a notification, and a message with an empty data map is
            // logged and dropped.
            if (remoteMessage.data.isNotEmpty()) {
                sendNotification(remoteMessage.data)
            }
        } catch (e: Exception) {
            Timber.d("onMessageReceived  Message data :: ${e.message}")
        }
    }

    /**
     * Missing keys fall back to empty strings, so a message with no title or body still posts a
     * notification with blank text. The builder is configured synchronously, and the content
     * intent and notify call happen later inside the coroutine.
     */
    private fun sendNotification(dataMap: Map<String, String>) {
        // Parse the received data
        val notificationType = getMapValue(dataMap, NOTIFICATION_TYPE_KEY, "")
        val redirectLink = getMapValue(dataMap, "redirect_link", "")
        val title = getMapValue(dataMap, TITLE_KEY, "")
        val body = getMapValue(dataMap, BODY_KEY, "")
        val orderId = getMapValue(dataMap, ORDER_ID_KEY, "")

        // Initialize the NotificationCompat.Builder
        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.lafitah_logo)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setTicker(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setWhen(System.currentTimeMillis())
            .setGroup(GROUP_COMMON)
        // Set redirect functionality
        coroutineScope.launch {
            Log.d("testUrl", redirectLink)
            // A non-empty redirect_link is turned into an intent by
            // navigateToNotificationRedirect, while an empty or absent link yields the
            // start-destination intent.
            val intent = if (redirectLink.isNotEmpty()) {
                with(NavDeepLinkUtils) {
                    this@MyFirebaseMessagingService.navigateToNotificationRedirect(redirectLink)
                }
            } else
                with(NavDeepLinkUtils) { this@MyFirebaseMessagingService.navigateToStart() }
            notificationBuilder.setContentIntent(intent)
            // Trigger the notification
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // The counter is shared by all service instances, so a recreated service reuses no id
            // and no shown notification is replaced.
            notificationManager.notify(getNotificationID(), notificationBuilder.build())
        }
    }

    /**
     * incrementAndGet returns the value after incrementing, so the first id is 1, then 2, and so
     * on.
     */
    fun getNotificationID(): Int {
        return notificationCounter.incrementAndGet()
    }

    /**
     * A missing key gives defaultValue, or an empty string when defaultValue is null. For example,
     * with {"title":"Hi"}, key "body" and default "" the result is "", while key "title" gives
     * "Hi".
     */
    private fun getMapValue(
        map: Map<String, String>,
        key: String,
        defaultValue: String? = null
    ): String {
        var result = defaultValue.orEmpty()

        if (map.containsKey(key)) {
            // Get the value for the key using map indexing
            result = map[key] ?: defaultValue.orEmpty()
        }

        return result
    }


    private fun createNotificationChannel() {
        // Notification channels exist only from API 26, so on older versions nothing is created
        // and the builder's channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ this channel importance governs how the notification is shown, not the
            // builder's PRIORITY_HIGH.
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance).apply {
                description = CHANNEL_DESC
                setShowBadge(true)
                enableLights(true)
                lightColor = Color.GREEN
                enableVibration(true)
                vibrationPattern = longArrayOf(100, 200, 300, 400, 500)
            }

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel whose id already exists only updates its name and description and
            // keeps the user's settings, so this can run on every onCreate.
            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object {
        // Notification Channel Constants
        val CHANNEL_ID = "fcm_lafitah_customer_channel"
        val CHANNEL_NAME = "Lafitah_Notifications"
        val CHANNEL_DESC = "Channel for all notifications"
        const val NOTIFICATION_TYPE_KEY = "notification_type"
        const val ORDER_ID_KEY = "order_id"
        const val TITLE_KEY = "title"
        const val BODY_KEY = "body"
        const val GROUP_COMMON = "common-group"

        /**
         * The counter is process-wide, starts at 0 and begins again from 0 when the process
         * restarts.
         */
        private val notificationCounter = AtomicInteger(0)
    }

}
