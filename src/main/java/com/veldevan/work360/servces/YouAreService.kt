/*
 * Keeps the app in the foreground with an ongoing "on duty" notification that opens
 * AdminHomeActivity when tapped. On each start it registers channel "123" (Android O and above),
 * builds the notification on that channel and calls startForeground with id 1. It returns
 * START_STICKY so the system restarts it after a kill.
 */
package com.veldevan.work360.servces

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.veldevan.work360.R
import com.veldevan.work360.view.AdminHomeActivity

class YouAreService :Service(){
    override fun onBind(intent: Intent?): IBinder? {
        TODO("Not yet implemented")
    }

    /**
     * The intent is not read, so a restart that passes null is handled.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Create a notification for the service and display it.
        createNotificationChanel()

        val notificationIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent(this, AdminHomeActivity::class.java)
        } else {
            Intent(this, AdminHomeActivity::class.java)
        }
        // Android 12 and above need an explicit mutability flag, so FLAG_IMMUTABLE is used. Older
        // versions use FLAG_UPDATE_CURRENT on request code 0, which updates an existing matching
        // PendingIntent.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                this,
                0, notificationIntent, PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        val notification =
            NotificationCompat.Builder(this, "123")
                .setSmallIcon(R.mipmap.android_icon_round)
                .setContentTitle(resources.getString(R.string.app_name))
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setContentText(resources.getString(R.string.you_on_duty))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).build()
        // The channel must exist before this call on Android O and above, so
        // createNotificationChanel runs first.
        startForeground(1, notification)

        return START_STICKY
    }

    /**
     * Creating a channel whose id already exists does not duplicate it, so repeated starts can
     * call this safely.
     */
    private fun createNotificationChanel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "simplified coding"
            val importance: Int = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("123", name, importance)
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager = getSystemService(NotificationManager::class.java)!!
            notificationManager.createNotificationChannel(channel)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
