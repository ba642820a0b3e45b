/*
 * Raises a 45-second alarm as a foreground service. It plays the default alarm ringtone, vibrates
 * repeatedly and shows a high-priority full-screen notification that opens LoginActivity. Each
 * start request stops any ringtone and countdown left from before and starts new ones. An intent
 * with the action "STOPFOREGROUND_ACTION" instead ends the alarm and the service at once. The
 * ringtone, countdown and vibrator are fields, so a later start request or onDestroy can stop what
 * an earlier request began.
 */
package com.veldevan.work360.servces

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.os.Vibrator
import androidx.core.app.NotificationCompat
import com.veldevan.work360.R
import com.veldevan.work360.view.LoginActivity

class LogoutService : Service() {
    /**
     * Replaced on each start request. onDestroy cancels it so onTick stops vibrating.
     */
    private var mCountDownTimer:CountDownTimer?=null
    private  var currentRingtone: Ringtone?=null
     private  var v: Vibrator?=null
    override fun onBind(intent: Intent?): IBinder? {
        TODO("Not yet implemented")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            createNotificationChanel()
        }
        else startForeground(116,Notification())

        val defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(
            applicationContext.applicationContext, RingtoneManager.TYPE_ALARM
        )

        // Stopping the old ringtone and countdown first keeps a second start from leaving a stale
        // alarm or a second vibration loop running.
        currentRingtone?.stop()
        mCountDownTimer?.cancel()
        currentRingtone  = RingtoneManager.getRingtone(applicationContext, defaultRingtoneUri)
        currentRingtone?.play()
        // 45 seconds here matches the notification's setTimeoutAfter(45000).
        startTimer(45)




        // The vibrator is set in onCreate, so a stop intent can cancel it on any instance.
        if (intent?.action == "STOPFOREGROUND_ACTION") {
            // A stop request still passes through the start steps above, so this silences the
            // ringtone and vibration they just began.
            currentRingtone?.stop()
            v!!.cancel()

            stopForeground(true)
            stopSelf()

        }


        return START_STICKY
    }





    override fun onCreate() {
        super.onCreate()
        v = getSystemService(VIBRATOR_SERVICE) as Vibrator


    }

    private fun startTimer(minuti: Int) {
        // For 45, this gives 45 * 1000 = 45000 ms with a tick every 500 ms, about 90 ticks. Each
        // tick asks for 1000 ms of vibration, so the requests overlap and the vibration feels
        // nearly continuous.
        mCountDownTimer = object : CountDownTimer((minuti * 1000).toLong(), 500) {

            override fun onTick(p0: Long) {
                v!!.vibrate(1000)
            }

            // Ends the alarm the same way the stop action does.
            override fun onFinish() {
                currentRingtone?.stop()
                v!!.cancel()
                stopForeground(true)
                stopSelf()
            }
        }
        (mCountDownTimer as CountDownTimer).start()
    }

    private fun createNotificationChanel() {


        val intent = Intent(this, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // From Android S on, a PendingIntent must state its mutability, so FLAG_MUTABLE is used
        // there and FLAG_UPDATE_CURRENT on older versions. Both use request code 0.
        val fullScreenPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_MUTABLE
        ) else PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The channel is created under this id further down, before startForeground posts the
        // notification.
        val channelId = getString(R.string.default_notification_channel)
        val notification = NotificationCompat.Builder(this, channelId) // don't forget create a notification channel first
            .setSmallIcon(R.drawable.ic_notif_small_icon)
            .setContentTitle("work360")
            .setContentText("logout")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setAutoCancel(true)
            .setTimeoutAfter(45000)
            .setOngoing(true)
            .setFullScreenIntent(fullScreenPendingIntent, true)
            .build()

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from O on. Below O, onStartCommand uses an empty notification with
        // id 116 instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(
                channelId,
                NotificationChannels.EMERGENCY_CHANNEL,
                importance
            )
            mChannel.setShowBadge(false)
            notificationManager.createNotificationChannel(mChannel)
        }
        // Id 3338 puts the service in the foreground with this full-screen notification.
        startForeground(3338, notification)
    }

    override fun onDestroy() {
        super.onDestroy()
        mCountDownTimer!!.cancel()
        v!!.cancel()
        currentRingtone?.stop()


        stopForeground(true)
        stopSelf()


    }

}
