/*
 * Runs an alarm as a foreground service. Each start command posts a high-priority full-screen
 * notification that opens AlarmDialogPopUp, plays the default alarm ringtone and starts a
 * countdown that vibrates on every tick. Any ringtone and countdown from an earlier start are
 * stopped first, so repeated starts replace them rather than stack them. clearAlarms tears
 * everything down and is reached from three places: a STOPFOREGROUND_ACTION intent, the countdown
 * finishing, and onDestroy. The vibrator field is set only on starts that are not stop starts, and
 * the timer's ticks read it.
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

class AlarmDialogPopupService : Service() {
    /**
     * Read by the countdown's ticks. It stays null until the first start command whose action is
     * not STOPFOREGROUND_ACTION.
     */
    private var v: Vibrator?=null
    private var currentRingtone: Ringtone? = null
    private var countDownTimer: CountDownTimer? = null

    override fun onBind(intent: Intent?): IBinder {
        TODO("Not yet implemented")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // From API 26 on, the channel and full-screen notification are built. Lower versions
        // start in the foreground with a bare Notification.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            createNotificationChanel() } else {
           startForeground(115, Notification())
        }

        // The fields are reassigned below, so the sound and countdown from a previous start are
        // stopped here while they can still be reached.
        currentRingtone?.stop()
        countDownTimer?.cancel()
        // Looks up the user's current alarm sound. The safe calls below let a null ringtone pass
        // without playing.
        val notification: Uri? = RingtoneManager.getActualDefaultRingtoneUri(applicationContext.applicationContext, RingtoneManager.TYPE_ALARM)
        currentRingtone = RingtoneManager.getRingtone(applicationContext, notification)
        currentRingtone?.play()
        // startTimer treats this value as seconds, so 20 becomes 20,000 ms, which matches the
        // notification's 20,000 ms timeout.
        val timerInMinutes = 20
        startTimer(timerInMinutes)

        // Sound and countdown were already started above, so a stop intent starts them briefly
        // before clearAlarms stops them.
        if(intent?.action == "STOPFOREGROUND_ACTION"){
            clearAlarms()
        }
        else{

            // This is set after startTimer but before any tick. CountDownTimer.start only posts a
            // message to its handler, so the first onTick runs after this method returns on the
            // main thread.
            v = getSystemService(VIBRATOR_SERVICE) as Vibrator

        }

        // On a sticky restart the intent is null. Its action then does not match the stop action,
        // and the alarm sounds again.
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
    }


    /**
     * stopSelf leads to onDestroy, which calls this method again, so these steps run a second time
     * on objects that are already stopped.
     */
    fun clearAlarms()
    {
        try{

            currentRingtone?.stop()
            countDownTimer!!.cancel()
            v?.cancel()
            stopForeground(true)
            stopSelf()
        }
        catch (ex:Exception){
            ex.printStackTrace()
        }
    }


    private fun startTimer(minutes: Int) {
        // For example, 20 gives 20 * 1 * 1000 = 20,000 ms, which is about 40 ticks at 500 ms.
        val timerDurationMillis = minutes * 1 * 1000L // Duration in milliseconds (the argument counts seconds)
        val intervalMillis = 500L // Vibrate every half second

        countDownTimer = object : CountDownTimer(timerDurationMillis, intervalMillis) {
            override fun onTick(millisUntilFinished: Long) {
                // A 1,000 ms vibration is requested every 500 ms, so each request comes before the
                // previous one would end.
                v!!.vibrate(1000)


            }

            override fun onFinish() {

                // When the full duration passes without a stop intent, the alarm tears itself
                // down.
                clearAlarms()

            }
        }

        countDownTimer!!.start()
    }



    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChanel() {

        val notificationIntent = Intent(this, com.veldevan.work360.view.AlarmDialogPopUp::class.java)
        notificationIntent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        val pendingIntent: PendingIntent
        // From API 31 a PendingIntent must state its mutability, so FLAG_MUTABLE is given there.
        // Older versions use FLAG_UPDATE_CURRENT.
        pendingIntent = if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.S){
            PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_MUTABLE)
        }
        else{
            PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val id = getString(R.string.default_notification_channel)

        // The channel id comes from a string resource and is shared with the channel created
        // below. CLEAR_TOP with SINGLE_TOP makes an AlarmDialogPopUp already on top receive the
        // new intent instead of a second copy being opened.
        val notificationBuilder = NotificationCompat.Builder(this, id)
            .setSmallIcon(R.drawable.ic_notif_small_icon)
            .setContentTitle("work360")
            .setContentText("Live alarm dialog")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setAutoCancel(true)
            .setTimeoutAfter(20000L)
            .setOngoing(true)   // This makes the notification unswipable
            .setFullScreenIntent(pendingIntent,true)
        var notification: Notification = notificationBuilder.build()



        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(id, NotificationChannels.EMERGENCY_CHANNEL, NotificationManager.IMPORTANCE_HIGH)
            channel.setShowBadge(false)
            // Creating a channel whose id already exists only updates its name and description, so
            // later starts keep any importance the user has set.
            manager.createNotificationChannel(channel)
        }
        // This comes after the channel is created because on API 26 and later a notification
        // posted to a channel that does not exist is not shown.
        startForeground(3337, notification)


    }


    override fun onDestroy() {
        super.onDestroy()
        clearAlarms()
    }


}
