/*
 * Receives Firebase Cloud Messaging messages and turns notification payloads into either an
 * immediate emergency dialog or a system notification. onMessageReceived first loads the
 * "VIVID_PREF" preferences into mPreferences. It then routes the notification by title: an
 * emergency title opens EmergencyDialogActivity right away, and any other title goes to
 * sendNotification with the click action. sendNotification picks the tap target through call() or
 * callAc(), and both read kiosk flags from mPreferences. Those helpers therefore depend on
 * onMessageReceived having run first.
 */
package com.veldevan.work360.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.veldevan.work360.R
import com.veldevan.work360.autokiosk.AutoBaseKioskActivity
import com.veldevan.work360.kiosk.KioskSearchActivity
import com.veldevan.work360.view.AdminHomeActivity
import com.veldevan.work360.view.EmergencyDialogActivity
import com.veldevan.work360.view.MyDutiesActivity
import com.veldevan.work360.view.SplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Reassigned on every received message. call() and callAc() assert it non-null, so they work
     * only after onMessageReceived has set it.
     */
    protected var mPreferences: SharedPreferences? = null
    protected var mPrefEditor: SharedPreferences.Editor? = null

    companion object {
        private var TAG = "MyFirebaseMsgService"
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Must come before sendNotification, whose destination helpers read the kiosk flags from
        // these preferences.
        mPreferences = applicationContext.getSharedPreferences("VIVID_PREF", MODE_PRIVATE)
        Log.d(TAG, "From: " + remoteMessage.from)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            val customMessage = remoteMessage.data["custom_message"]

            Log.d(TAG, "Message data payload: " + remoteMessage.data)
        }

        // Check if message contains a notification payload.
        val notification = remoteMessage.notification
        // A message with no notification payload, or one whose title is null, shows nothing to the
        // user and is only logged.
        if (notification != null) {
            if (notification.title != null) {
                Log.d(TAG, "Message Notification Body: " + notification.body)
                // Case is ignored, so a title of "EMERGENCY ALERT!" also opens the dialog instead
                // of posting a notification.
                if (notification.title.equals("Emergency alert!", ignoreCase = true)) {
                    val i = Intent(this, EmergencyDialogActivity::class.java)
                    i.putExtra("EMERGENCY_MSG", notification.body)
                    i.putExtra("EMERGENCY_MSG", notification.body)
                    // A service has no activity task of its own, so starting an activity from it
                    // needs NEW_TASK. Adding MULTIPLE_TASK lets each alert start in a fresh task.
                    i.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    startActivity(i)
                } else {
                    // If clickAction is null, the !! throws. The catch then swallows it, so the
                    // message produces no notification and the service does not crash.
                    try {
                        sendNotification(notification.body, notification.clickAction!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Called when the FCM registration token is refreshed.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")

        sendRegistrationToServer()
    }

    private fun sendRegistrationToServer() {
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private fun sendNotification(messageBody: String?, redirectedTo: String) {
        // SplashActivity stays the target whenever redirectedTo matches none of the five actions
        // below, such as an empty or unknown click action.
        var intent = Intent(this, SplashActivity::class.java)

        // Only OPEN_DUTIES_SCREEN goes through call(), which falls back to the duties screen. The
        // other four actions all use callAc(), which falls back to admin home.
        when (redirectedTo) {
            "OPEN_DUTIES_SCREEN" -> {
                intent = call()
            }
            "OPEN_HOME_SCREEN" -> {
                intent = callAc()
            }
            "OPEN_WORK_SCREEN" -> {
                intent = callAc()
            }
            "OPEN_INBOX_SCREEN" -> {
                intent = callAc()
            }
            "OPEN_OTHER_SCREEN" -> {
                intent = callAc()
            }
        }
        // If the target activity is already in the task, CLEAR_TOP removes the activities above it
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // From Android 12 (S) on, a PendingIntent must state its mutability, so that branch passes
        // FLAG_MUTABLE. Older versions use FLAG_ONE_SHOT, which lets the intent fire only once.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                this, 0 /* Request code */, intent,
                PendingIntent.FLAG_MUTABLE
            )

        } else {
            PendingIntent.getActivity(
                this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT
            )

        }
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.android_icon_round)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri).setContentIntent(pendingIntent)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every message. Creating a channel with an existing id is allowed, and
            // the system keeps that channel's user-set importance.
            val channel = NotificationChannel(
                channelId,
                "Channel human readable title",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.setShowBadge(false)
            notificationManager.createNotificationChannel(channel)
        }

        // The id is fixed at 0, so each new notification replaces the one before it rather than
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }

    /**
     * PREF_ADMIN_KIOSK is checked first and wins over PREF_ADMIN_KIOSK_AUTO. A missing key reads
     * as false, so with neither flag set the target is AdminHomeActivity.
     */
    private fun callAc(): Intent {
        var intent: Intent = if (mPreferences!!.getBoolean(
                "PREF_ADMIN_KIOSK",
                false
            )
        ) {
            Intent(this, KioskSearchActivity::class.java)
        } else if (mPreferences!!.getBoolean(
                "PREF_ADMIN_KIOSK_AUTO",
                false
            )
        ) {
            Intent(this, AutoBaseKioskActivity::class.java)
        } else {
            Intent(this, AdminHomeActivity::class.java)
        }
        return intent
    }

    /**
     * Uses the same kiosk precedence as callAc() and differs only in its fallback,
     * MyDutiesActivity.
     */
    private fun call(): Intent {
        var intent: Intent = if (mPreferences!!.getBoolean(
                "PREF_ADMIN_KIOSK",
                false
            )
        ) {
            Intent(this, KioskSearchActivity::class.java)
        } else if (mPreferences!!.getBoolean(
                "PREF_ADMIN_KIOSK_AUTO",
                false
            )
        ) {
            Intent(this, AutoBaseKioskActivity::class.java)
        } else {
            Intent(this, MyDutiesActivity::class.java)
        }
        return intent
    }
}
