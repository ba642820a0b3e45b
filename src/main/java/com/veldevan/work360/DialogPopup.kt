/*
 * Shows a ringing, vibrating prompt over the lock screen that closes itself after a fixed time.
 * onCreate starts the default ringtone, shows a non-cancellable dialog, then starts a countdown
 * whose ticks each request vibration and whose end finishes the activity. Either dialog button
 * cancels the timer, stops ringtone and vibration, and finishes. onStop silences everything,
 * onRestart restarts the countdown and ringtone, and onDestroy dismisses the dialog.
 */
package com.veldevan.work360

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.content.SharedPreferences

class DialogPopup : Activity() {

     var dialog: Dialog? = null
    // Shared preference data

    protected var mPreferences: SharedPreferences? = null
    protected var mPrefEditor: SharedPreferences.Editor? = null

    private var currentRingtone: Ringtone? = null
    private var v: Vibrator? = null
    private var countDownTimer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // A failure to get or play the ringtone is only printed, so the prompt still appears
            // silently.
            val notification = RingtoneManager.getActualDefaultRingtoneUri(applicationContext.applicationContext, RingtoneManager.TYPE_RINGTONE)
            currentRingtone = RingtoneManager.getRingtone(applicationContext, notification)
            currentRingtone!!.play()
        } catch (ex1: Exception) {
            try {
                ex1.printStackTrace()
            } catch (ex: Exception) {
                Log.d("Exception", ex.toString())
                ex.printStackTrace()
                return
            }

        }

        try {
            // With cancel disabled and outside touches ignored, back presses and taps outside do
            // nothing; only a button or the timer's end closes the prompt.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setFinishOnTouchOutside(false)

            dialog = Dialog(this)
            dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setContentView(R.layout.activity_dialog_popup)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.setCancelable(false)
            dialog!!.show()
            mPreferences = getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
            mPrefEditor = mPreferences!!.edit()

            val window = window
            // These flags let the window appear over the keyguard, wake the screen and keep it lit
            // while the prompt is up.
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)

            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)

            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)

            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            dialog!!.findViewById<View>(R.id.no_tv).setOnClickListener {
                countDownTimer!!.cancel()

                if (currentRingtone != null) {
                    currentRingtone!!.stop()
                }
                v!!.cancel()
                finish()
            }



            // Does exactly what the other button does.
            dialog!!.findViewById<View>(R.id.yes_tv).setOnClickListener {
                countDownTimer!!.cancel()

                if (currentRingtone != null) {
                    currentRingtone!!.stop()
                }
                v!!.cancel()
                finish()
            }

            startTimer(20)
            // The vibrator is fetched here, after the timer has started.
            v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        } catch (e: Exception) {
            Log.d("Exception", e.toString())
            e.printStackTrace()

        }

    }

    private fun startTimer(minuti: Int) {
        // The argument is multiplied by 1000, so 20 gives 20000 ms; with a 500 ms interval that is
        // about 40 ticks, each asking for one second of vibration.
        countDownTimer = object : CountDownTimer((1000 * minuti).toLong(), 500) {
            override fun onTick(leftTimeInMilliseconds: Long) {
                v!!.vibrate(1000)
            }

            override fun onFinish() {
                finish()
            }
        }.start()
    }

    // When Stop Activity
    override fun onStop() {
        super.onStop()
        countDownTimer!!.cancel()

        if (currentRingtone != null) {
            currentRingtone!!.stop()
        }
        v!!.cancel()

    }

    // When Restart Activity
    override fun onRestart() {
        super.onRestart()
        // start() counts down the full duration again rather than resuming.
        countDownTimer!!.start()
        currentRingtone?.play()
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog!!.dismiss()
    }
}
