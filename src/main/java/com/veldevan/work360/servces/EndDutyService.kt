/*
 * Plays the default alarm ringtone and vibrates for 20000 ms while a high-priority full-screen
 * notification asks the user to end duty and opens DialogEndNow. onCreate fetches the vibrator
 * once. Each onStartCommand goes foreground, cancels the previous timer and ringtone, then starts
 * a new ringtone and a CountDownTimer whose 500 ms ticks vibrate. A "STOPFOREGROUND_ACTION" start,
 * the timer's onFinish and onDestroy each stop the ringtone, cancel vibration and leave the
 * foreground; onDestroy also cancels the timer.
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
import com.veldevan.work360.view.DialogEndNow

class EndDutyService : Service() {

    private var countDownTimer: CountDownTimer? = null
    /**
     * Set in onCreate before any start, so the ticks and stop paths use v!!.
     */
    private var v: Vibrator? = null
    private var currentRingtone:Ringtone? = null

    override fun onBind(intent: Intent?): IBinder? {
        TODO("Not yet implemented")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // From API 26 on this shows the channel-backed full-screen notification; otherwise it uses a
        // bare Notification() under id 114.
        if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChanel()
        }else {
            startForeground(
                114,
                Notification()
            )
        }

        // Cancelling the old timer and ringtone first makes a repeated start restart the alarm
        // instead of stacking a second one.
        countDownTimer?.cancel()
        currentRingtone?.stop()
        // Uses the user's default alarm sound. getRingtone can return null, which the ?. calls
        // allow.
        val notificationSound = RingtoneManager.getActualDefaultRingtoneUri(applicationContext.applicationContext, RingtoneManager.TYPE_ALARM)
        currentRingtone = RingtoneManager.getRingtone(applicationContext, notificationSound)
        currentRingtone?.play()

        // 1000 * 20 = 20000 ms, the same span as the notification's setTimeoutAfter(20000).
        startTimer(20)
        // Checked after the restart, so this branch stops the ringtone just started; stopSelf then
        // leads to onDestroy, which cancels the timer.
        if (intent?.action == "STOPFOREGROUND_ACTION") {
            currentRingtone?.stop()
            v!!.cancel()
            stopForeground(true)
            stopSelf()
        }

        // When the system kills the service, a sticky restart calls this with a null intent and
        // replays the alarm.
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        v = getSystemService(VIBRATOR_SERVICE) as Vibrator
    }

    private fun startTimer(minuti: Int) {
        val totalCountTime = 1000 * minuti
        val countDownInterval: Long = 500

        countDownTimer = object :
            CountDownTimer(totalCountTime.toLong(), countDownInterval) {
            override fun onTick(leftTimeInMilliseconds: Long) {
                // Each 500 ms tick asks for 1000 ms of vibration, so it runs without gaps; 20000
                // ms gives about 40 ticks.
                v!!.vibrate(1000)
            }


            override fun onFinish() {
                currentRingtone?.stop()
                v!!.cancel()
                stopForeground(true)
                stopSelf()


            }
        }
        countDownTimer?.start()
    }


    private fun createNotificationChanel() {

        // SINGLE_TOP plus CLEAR_TOP reuses a DialogEndNow already on top instead of stacking a new
        // one.
        val notificationIntent = Intent(this, DialogEndNow::class.java)
        notificationIntent.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP
        ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // API 31 and above need an explicit mutability flag. No extras are attached, so
        // FLAG_UPDATE_CURRENT below that level has nothing to refresh.
        val pendingIntent: PendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    this, 0,
                    notificationIntent, PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            }

        // The same string resource is used as the id of the channel created below, so the
        // notification posts to that channel.
        val NOTIFICATION_CHANNEL_ID = getString(R.string.default_notification_channel)
        val notificationBuilder =
            NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notif_small_icon)
                .setContentTitle("work360")
                .setContentText("Please end duty")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setAutoCancel(true)
                .setTimeoutAfter(20000)
                .setOngoing(true)
                .setFullScreenIntent(pendingIntent, true)
        val notification = notificationBuilder.build()
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val importance = NotificationManager.IMPORTANCE_HIGH
        // Always true here, because createNotificationChanel is called only from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                NotificationChannels.EMERGENCY_CHANNEL,
                importance
            )
            channel.setShowBadge(false)
            notificationManager.createNotificationChannel(channel)
        }
        // The channel has to exist before startForeground posts the notification under id 3336.
        startForeground(3336, notification)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This also cancels the timer, which the stop action leaves running until the service is
        // destroyed.
        countDownTimer!!.cancel()
        v!!.cancel()
        currentRingtone?.stop()
        stopForeground(true)
        stopSelf()
    }
}
