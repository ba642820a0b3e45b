/*
 * Runs a prompt to start duty as a foreground service. Each start command posts a high-priority
 * full-screen notification that opens LocationCheckActivity, plays the default alarm ringtone and
 * runs a 20,000 ms countdown that vibrates every 500 ms. Any sound and countdown from an earlier
 * start are stopped before the new ones begin, so repeated starts replace them. Teardown is
 * written out inline in three places: a STOPFOREGROUND_ACTION intent, the countdown finishing, and
 * onDestroy. Each of them stops sound, vibration and timer and then the service.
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
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.os.Vibrator

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.veldevan.work360.R
import com.veldevan.work360.view.visitors.LocationCheckActivity

class BoundaryCheckService : Service() {
    /**
     * Read by the countdown's ticks. It is assigned only on start commands that are not stop
     * starts.
     */
    private var v: Vibrator?=null
    private var currentRingtone: Ringtone? = null
    private var countDownTimer: CountDownTimer? = null
    override fun onBind(intent: Intent?): IBinder? {
        TODO("Not yet implemented")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // From API 26 the channel is built. Lower versions start in the
        // foreground with a bare Notification.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            createNotificationChanel() } else {
           startForeground(112, Notification())
        }

        // The fields are reassigned just below, so the previous start's sound and countdown are
        // stopped while they are still referenced.
        currentRingtone?.stop()
        countDownTimer?.cancel()
        // Resolves the user's current alarm sound. The safe calls let a null ringtone pass without
        // playing.
        val notification: Uri? = RingtoneManager.getActualDefaultRingtoneUri(applicationContext.applicationContext, RingtoneManager.TYPE_ALARM)
        currentRingtone = RingtoneManager.getRingtone(applicationContext, notification)
        currentRingtone?.play()
        // startTimer reads this value as seconds: 20 becomes 20,000 ms.
        val timerInMinutes = 20
        startTimer(timerInMinutes)

        // The new sound and countdown were started above, so this branch cancels them again before
        // leaving the foreground and stopping.
        if(intent?.action == "STOPFOREGROUND_ACTION"){
            countDownTimer?.cancel()
            currentRingtone?.stop()
            v?.cancel()
            stopForeground(true)
            stopSelf()

        }
        else{

            // The first tick is delivered through the timer's handler after this method returns,
            // so v is set by then.
            v = getSystemService(VIBRATOR_SERVICE) as Vibrator

        }

        // After a sticky restart the intent is null, so the else branch runs and the prompt sounds
        // again.
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()

    }


    private fun startTimer(minutes: Int) {
        // For example, 20 * 1 * 1000 = 20,000 ms, which gives about 40 ticks at the 500 ms
        // interval below.
        val timerDurationMillis = minutes * 1 * 1000L // Duration in milliseconds (the argument counts seconds)
        val intervalMillis = 500L // Vibrate every half second

        countDownTimer = object : CountDownTimer(timerDurationMillis, intervalMillis) {
            // Every 500 ms a 1,000 ms vibration is requested, so each request comes before the
            // last one would end.
            override fun onTick(millisUntilFinished: Long) {

                // Task to be executed at each interval
                v!!.vibrate(1000)

            }

            // This is reached only if no stop intent cancelled the countdown during its 20,000 ms.
            override fun onFinish() {
                // Task to be executed when the timer finishes
                currentRingtone?.stop()
                v!!.cancel()
                stopForeground(true)
                // Stopping the service leads to onDestroy, which repeats these steps on objects
                // that are already stopped.
                stopSelf()

            }
        }

        countDownTimer!!.start()
    }


    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChanel() {

        // CLEAR_TOP with SINGLE_TOP hands the intent to a LocationCheckActivity already on top
        // instead of opening another.
        val notificationIntent = Intent(this, LocationCheckActivity::class.java)
        notificationIntent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        val pendingIntent: PendingIntent
        // From API 31 a PendingIntent must declare mutability, so FLAG_MUTABLE is used there and
        // FLAG_UPDATE_CURRENT is used below that.
        pendingIntent = if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.S){
            PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_MUTABLE)
        }
        else{
            PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        }

        val id = getString(R.string.default_notification_channel)

        // Unlike the alarm popup, this notification is not set ongoing. It times out after 20,000
        // ms, the same length as the countdown.
        val notificationBuilder = NotificationCompat.Builder(this, id)
            .setSmallIcon(R.drawable.ic_notif_small_icon)
            .setContentTitle("work360")
            .setContentText("Please start your duty")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setAutoCancel(true)
            .setTimeoutAfter(20000L)
            .setFullScreenIntent(pendingIntent,true)
        var notification: Notification = notificationBuilder.build()



        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If this id already exists, only the name and description are updated, so an
            // importance the user has changed is kept.
            val channel = NotificationChannel(id, NotificationChannels.EMERGENCY_CHANNEL, NotificationManager.IMPORTANCE_HIGH)
            channel.setShowBadge(false)
            manager.createNotificationChannel(channel)
        }
        // startForeground needs a nonzero id. It runs after the channel exists so that the
        // notification can be shown.
        startForeground(3444, notification)


    }


    override fun onDestroy() {
        super.onDestroy()
        // Runs after the stopSelf calls above and also when the system destroys the service, so
        // timer, vibration and sound are stopped here as well.
        countDownTimer!!.cancel()
        v?.cancel()
        currentRingtone?.stop()

        stopForeground(true)
        stopSelf()
    }
}
