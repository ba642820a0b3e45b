/*
 * Sounds a looping raw alarm tune and vibrates for 20000 ms while a full-screen notification opens
 * EmergencyDialogActivity, passing the start intent's action string as the message. onStartCommand
 * stores that action, goes foreground, replaces any earlier player and timer, and starts new ones.
 * It fetches the vibrator only on starts whose action isn't "STOPFOREGROUND_ACTION". That stop
 * action, the timer's onFinish and onDestroy all end in clearAlarms, which releases the player,
 * cancels the timer and vibration, and stops the service. mPlayer, countDownTimer, v and message
 * are shared by onStartCommand, the timer callbacks and clearAlarms.
 */
package com.veldevan.work360.servces

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ContentResolver
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.os.Vibrator

import androidx.core.app.NotificationCompat

import com.veldevan.work360.R
import com.veldevan.work360.view.EmergencyDialogActivity

class EmergencyService : Service() {


    private var countDownTimer: CountDownTimer? = null
    private var mPlayer: MediaPlayer? = null
    private var v: Vibrator? = null
    /**
     * Holds the start intent's action. Any action other than the stop action becomes the text
     * handed to the dialog.
     */
    private var message: String? = null

    override fun onBind(intent: Intent?): IBinder? {
        TODO("Not yet implemented")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Must be set before createNotificationChanel runs, because that method copies it into the
        // EMERGENCY_MSG extra.
        message = intent?.action


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChanel()
        } else {
            startForeground(
                1,
                Notification()
            )
        }
        // Releasing the previous player and cancelling the old timer makes a repeated start
        // restart the 20000 ms alarm instead of playing two tunes at once.
        mPlayer?.release()
        countDownTimer?.cancel()
        mPlayer = MediaPlayer.create(this, R.raw.emrgncy_alrm_tune)
        // Looping keeps the tune playing until clearAlarms stops it, either at the timer's end or
        // on a stop action.
        mPlayer!!.isLooping = true
        mPlayer!!.start()
        // 1000 * 20 = 20000 ms, matching setTimeoutAfter(20000) on the notification.
        startTimer(20)
        if (intent?.action == "STOPFOREGROUND_ACTION") {
            clearAlarms()
        } else {
            // The vibrator is fetched here, not in onCreate, so v may still be null on the stop
            // path; clearAlarms therefore uses v?.cancel().
            v = getSystemService(VIBRATOR_SERVICE) as Vibrator

        }

        // A sticky restart delivers a null intent, so message becomes null and the alarm replays.
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
    }


    private fun startTimer(minuti: Int) {
        val totalCountTime = 1000 * minuti
        val countDownInterval: Long = 500

        countDownTimer = object :
            CountDownTimer(totalCountTime.toLong(), countDownInterval) {
            override fun onTick(leftTimeInMilliseconds: Long) {
                // Requesting 1000 ms every 500 ms keeps the vibration continuous, which is about
                // 40 ticks over 20000 ms.
                v!!.vibrate(1000)
            }


            override fun onFinish() {
                // Natural end of the alarm. It takes the same teardown path as the stop action.
                clearAlarms()
            }
        }
        countDownTimer?.start()
    }


    private fun createNotificationChanel() {

        val notificationIntent = Intent(this, EmergencyDialogActivity::class.java)
        // The dialog reads the message from this extra, and the value may be null.
        notificationIntent.putExtra("EMERGENCY_MSG", message)
        notificationIntent.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP
        ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_UPDATE_CURRENT makes a matching PendingIntent (same target, request code 0) take
        // the newest extras, so the dialog gets the latest message. API 31+ also requires an
        // explicit mutability flag.
        val pendingIntent: PendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    this, 0,
                    notificationIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                PendingIntent.getActivity(
                    this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

        val NOTIFICATION_CHANNEL_ID = getString(R.string.default_notification_channel_id)
        // Builds the android.resource URI for the raw resource emrgncy_alrm_tune, the same tune
        // MediaPlayer plays in onStartCommand.
        val uri =
            Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + "raw" + "/" + "emrgncy_alrm_tune")
        val notificationBuilder =
            NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notif_small_icon)
                .setContentTitle(resources.getString(R.string.app_name))
                .setContentText("Emergency Alert")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setSound(uri)
                .setAutoCancel(true)
                .setOngoing(true)
                .setTimeoutAfter(20000)
                .setFullScreenIntent(pendingIntent, true)
        val notification = notificationBuilder.build()
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val importance = NotificationManager.IMPORTANCE_HIGH
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                NotificationChannels.EMERGENCY_CHANNEL,
                importance
            )
            channel.setShowBadge(false)
            // Creating a channel that already exists leaves the user's settings for it unchanged.
            notificationManager.createNotificationChannel(channel)
        }
        // This path uses foreground id 2; the path below API 26 uses 1.
        startForeground(2, notification)

    }

    /**
     * Any exception is printed and swallowed, so callers such as
     * onDestroy never see it. Steps after the failing one are skipped.
     */
    fun clearAlarms() {
        try {
            mPlayer?.stop()
            mPlayer?.release()
            // Clearing the reference after release lets the next start's mPlayer?.release() and
            // later passes through here skip the player.
            mPlayer = null
            countDownTimer?.cancel()
            v?.cancel()
            stopForeground(true)
            stopSelf()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // By this point a stop action or onFinish has usually cleared mPlayer already, so the
        // player steps are skipped on this pass.
        clearAlarms()
    }
}
