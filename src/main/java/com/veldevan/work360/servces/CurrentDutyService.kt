/*
 * Plays the user's default alarm ringtone and vibrates for 25000 ms while a high-priority
 * full-screen notification, which opens DutyTimeActivity, keeps the service in the foreground.
 * onCreate fetches the vibrator once. Each onStartCommand goes foreground, tears down any earlier
 * ringtone and timer, then starts a fresh ringtone and a CountDownTimer whose ticks drive the
 * vibration. The timer's onFinish, a start whose action is "STOPFOREGROUND_ACTION", and onDestroy
 * each stop the ringtone, cancel vibration and leave the foreground, and onDestroy also cancels
 * the timer. The three fields are shared between onStartCommand, the timer callbacks and
 * onDestroy.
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
import com.veldevan.work360.view.DutyTimeActivity

class CurrentDutyService : Service() {


    /**
     * Assigned by startTimer on every start and cancelled in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Fetched in onCreate, which runs before any onStartCommand, so the timer callbacks and stop
     * paths dereference it with !!.
     */
    private var v: Vibrator? = null
    private var currentRingtone:Ringtone? = null

    override fun onBind(intent: Intent?): IBinder? {
        TODO("Not yet implemented")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // API level 26 and above get the channel-backed full-screen notification. Levels below
        // 26 start in the foreground with a bare Notification() under id 113.
        if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChanel()
        }else {
            startForeground(
                113,
                Notification()
            )
        }

        // Stopping the old ringtone and timer first makes a repeated start restart the 25000 ms
        // alarm instead of layering a second ringtone and timer.
        currentRingtone?.stop()
        countDownTimer?.cancel()
        // getRingtone can return null for this URI, which the ?. calls here tolerate.
        val notificationSound = RingtoneManager.getActualDefaultRingtoneUri(applicationContext.applicationContext, RingtoneManager.TYPE_ALARM)
        currentRingtone = RingtoneManager.getRingtone(applicationContext, notificationSound)
        currentRingtone?.play()

        // 1000 * 25 = 25000 ms, the same span as the notification's setTimeoutAfter(25000).
        startTimer(25)
        // The stop action is checked after the alarm has been restarted, so this branch silences
        // what was just started; stopSelf then leads to onDestroy, which cancels the timer.
        if (intent?.action == "STOPFOREGROUND_ACTION") {
            if (currentRingtone!=null){
                currentRingtone!!.stop()
            }
            v!!.cancel()
            stopForeground(true)
            stopSelf()
        }

        // After the system kills the service, START_STICKY recreates it and calls this with a null
        // intent, which replays the alarm.
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        v = getSystemService(VIBRATOR_SERVICE) as Vibrator
    }

    private fun startTimer(minuti: Int) {
        // Example: minuti 25 gives 25000 ms, which is about 50 ticks at the 500 ms interval.
        val totalCountTime = 1000 * minuti
        val countDownInterval: Long = 500

        countDownTimer = object :
            CountDownTimer(totalCountTime.toLong(), countDownInterval) {
            override fun onTick(leftTimeInMilliseconds: Long) {
                // Each tick requests 1000 ms of vibration, longer than the 500 ms interval, so
                // vibration has no gaps while the timer runs.
                v!!.vibrate(1000)
            }


            override fun onFinish() {
                if (currentRingtone != null){
                    currentRingtone!!.stop()
                }
                v!!.cancel()
                stopForeground(true)
                stopSelf()


            }
        }
        countDownTimer?.start()
    }


    private fun createNotificationChanel() {

        // SINGLE_TOP plus CLEAR_TOP brings an existing DutyTimeActivity to the top instead of
        // stacking a new copy.
        val notificationIntent = Intent(this, DutyTimeActivity::class.java)
        notificationIntent.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP
        ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // API 31 and above require an explicit mutability flag. No extras are attached, so only
        // the target and request code 0 identify this PendingIntent.
        val pendingIntent: PendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    this, 0,
                    notificationIntent, PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

        val NOTIFICATION_CHANNEL_ID = getString(R.string.default_notification_channel)
        val notificationBuilder =
            NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notif_small_icon)
                .setContentTitle("work360")
                .setContentText("Please start duty")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setAutoCancel(true)
                .setTimeoutAfter(25000)
                .setOngoing(true)
                .setFullScreenIntent(pendingIntent, true)
        val notification = notificationBuilder.build()
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val importance = NotificationManager.IMPORTANCE_HIGH
        // Always true here, because onStartCommand calls this method only from API 26 on. Creating
        // a channel that already exists keeps the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                NotificationChannels.EMERGENCY_CHANNEL,
                importance
            )
            channel.setShowBadge(false)
            notificationManager.createNotificationChannel(channel)
        }
        // The channel must exist before this call posts the notification under id 3335.
        startForeground(3335, notification)

    }


    override fun onDestroy() {
        super.onDestroy()
        countDownTimer!!.cancel()
        v!!.cancel()
        if (currentRingtone != null){
            currentRingtone!!.stop()
        }
        stopForeground(true)
        stopSelf()
    }

}
