/*
 * Raises a next-duty alert made of a high-priority foreground notification whose full-screen
 * intent opens BeforeActivity, plus the default alarm ringtone and repeated vibration, all stopped
 * after 25 seconds. Each start command stops any ringtone still playing, plays it again and
 * restarts the timer. The timer's ticks vibrate the phone, and its finish stops sound, vibration
 * and the service. A start with action STOPFOREGROUND_ACTION ends the alert at once, and onDestroy
 * repeats the same cleanup.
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
import com.veldevan.work360.view.BeforeActivity

/*
    Fire next duty alert
 */
class NextDutyService : Service() {
    /**
     * Held so that a new start or onDestroy can cancel the running countdown before it vibrates
     * again.
     */
    private var countDownTimer: CountDownTimer? = null
    private var v: Vibrator? = null
    private var currentRingtone: Ringtone? = null

    override fun onBind(intent: Intent?): IBinder {
        TODO("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()
        v = getSystemService(VIBRATOR_SERVICE) as Vibrator
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The check includes API 26, so every API level that needs a channel creates one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChanel()
        } else {
            // Below API 26 no channel is needed, so an empty Notification with id 112 is enough to
            // enter the foreground.
            startForeground(112, Notification())
        }
        // Play the default alarm ringtone
        val notification = RingtoneManager.getActualDefaultRingtoneUri(
            applicationContext.applicationContext,
            RingtoneManager.TYPE_ALARM
        )
        // Stopping the previous ringtone keeps repeated starts from playing two alarms at once.
        currentRingtone?.stop()
        currentRingtone = RingtoneManager.getRingtone(applicationContext, notification)
        currentRingtone?.play()

        // 25 × 1000 gives 25000 ms, matching the notification's setTimeoutAfter(25000).
        startTimer(25)

        // v is assigned in onCreate, so the stop path can use it on any instance.
        if (intent?.action == "STOPFOREGROUND_ACTION") {
            // The ringtone and timer were already started above. stopSelf leads to onDestroy,
            // which cancels that timer.
            currentRingtone?.stop()
            v!!.cancel()
            stopForeground(true)
            stopSelf()
        }

        // START_STICKY lets the system recreate the service after killing it, and such a restart
        // delivers a null intent, hence intent?.
        return START_STICKY
    }

    private fun startTimer(minuti: Int) {
        countDownTimer?.cancel()
        // Ticks every 500 ms, so 25 seconds give about 50 ticks. Each tick asks for a 1000 ms
        // vibration, so the pulses overlap into one continuous buzz.
        countDownTimer = object : CountDownTimer((minuti * 1000).toLong(), 500) {
            override fun onTick(millisUntilFinished: Long) {
                // Vibrate phone with ringtone
                v!!.vibrate(1000)
            }

            override fun onFinish() {
                currentRingtone?.stop()
                v!!.cancel()
                stopForeground(true)
                stopSelf()
            }
        }.start()
    }

    //Notification creation for Alert
    private fun createNotificationChanel() {
        val notActivity = Intent(this, BeforeActivity::class.java)
        // With these flags, an existing BeforeActivity on top of its task is reused instead of a
        // new copy being stacked.
        notActivity.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        var pendingIntent: PendingIntent? = null
        // From API 31 every PendingIntent must state FLAG_MUTABLE or FLAG_IMMUTABLE. Earlier
        // levels use FLAG_UPDATE_CURRENT, which refreshes an existing intent with request code 0.
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                this, 0, notActivity,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(
                this, 0, notActivity,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        // The same string is both the builder's channel id and the channel's id, so the
        // notification posts to the channel created below.
        val mNotificationId = getString(R.string.default_notification_channel)
        val mBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, mNotificationId)
                .setSmallIcon(R.drawable.ic_notif_small_icon) //set icon for notification
                .setContentTitle("work360") //set title of notification
                .setContentText("Duty to start soon") //this is notification message
                .setPriority(NotificationCompat.PRIORITY_HIGH) // this is priority for notification
                .setCategory("call")
                .setAutoCancel(true) // makes auto cancel of notification
                .setTimeoutAfter(25000)
                .setFullScreenIntent(pendingIntent, true)
        val notification = mBuilder.build()
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            // IMPORTANCE_HIGH lets the alert appear as heads-up. Once a channel exists, later
            // calls with a new importance do not change it.
            val mChannel = NotificationChannel(
                mNotificationId, NotificationChannels.EMERGENCY_CHANNEL,
                importance
            )
            mChannel.setShowBadge(false)
            notificationManager.createNotificationChannel(mChannel)
        }
        // Posts the notification and puts the service in the foreground with id 3334.
        startForeground(3334, notification)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops the ticks from vibrating after the service is gone.
        countDownTimer!!.cancel()
        v!!.cancel()
        currentRingtone?.stop()
        stopForeground(true)
        stopSelf()
    }
}
