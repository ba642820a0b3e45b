/*
 * After the device boots, restores the alarms that the preferences say should be active. It first
 * clears two scheduling flags. Then, only for duty status 1, 5 or 4, it sets the calendar alarms
 * for track types 2 and 3 and the location check-up when PREF_LOC_TRACK is on. One second later it
 * sets the fifteen-minute alarm for track type 4. An exception while scheduling is printed and
 * ends the remaining work.
 */
package com.veldevan.work360.broadcastreceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.veldevan.work360.util.Utils

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, "onReceive - Intent Action: " + intent.action)
        // Other actions that reach this receiver are only logged.
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            setAlarm(context)
        }
    }

    /**
     * Public and does not check the intent action itself, so any caller with a Context can trigger
     * the same rescheduling.
     */
    fun setAlarm(context: Context) {
        var mPrefEditor: SharedPreferences.Editor? = null
        val mPreferences =
            context.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
        mPrefEditor = mPreferences?.edit()
        // A reboot drops every alarm, so the flags saying they are set no longer hold.
        mPrefEditor!!.remove("LOCATION_CHECK_UP_TIME").remove("FIFTEEN_MIN_ALARM_SET").apply()
        try {
            if (mPreferences.getInt(
                    "PREF_DUTY_STATUS",
                    0
                ) == 1 || mPreferences.getInt("PREF_DUTY_STATUS", 0) == 5 || mPreferences.getInt(
                    "PREF_DUTY_STATUS", 0
                ) == 4
            ) {
                if (mPreferences.getInt(
                        "PREF_TRACK_TYPE",
                        0
                    ) == 2 || mPreferences.getInt("PREF_TRACK_TYPE", 0) == 3
                ) {
                    // When AUTO_KIOSK_BOL is true, neither PREF_ALERT_CHECK nor the calendar
                    // alarms are set.
                    if (!mPreferences.getBoolean("AUTO_KIOSK_BOL", false)) {
                        mPrefEditor!!.putBoolean("PREF_ALERT_CHECK", true).apply()
                        Utils.setupCalendarBasedAlarms(
                            context,
                            mPreferences.getString("PREF_ALARM_TIMES", "")
                        )
                    }
                }
                if (mPreferences.getBoolean("PREF_LOC_TRACK", false)) {
                    // LOCATION_CHECK_UP_TIME being true means a check-up is already scheduled
                    // since the boot, so it is not set again.
                    if (!mPreferences.getBoolean("LOCATION_CHECK_UP_TIME", false)) {
                        Utils.setupNextLocationCheckUp(context)
                    }
                }
                // The fifteen-minute alarm is set one second later on the main thread, after
                // onReceive has returned. FIFTEEN_MIN_ALARM_SET prevents setting it twice after boot.
                Handler(Looper.getMainLooper()).postDelayed({
                    // Preferences are read when the delayed block runs, so values changed during
                    // that second take effect. An exception thrown here is outside the try block
                    // below.
                    if (mPreferences.getInt(
                            "PREF_TRACK_TYPE",
                            0
                        ) == 4&& !mPreferences.getBoolean("FIFTEEN_MIN_ALARM_SET", false)
                    ) {
                        Utils.setupAlarmForNextFifteenMin(context)
                    }
                }, 1000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private val TAG = BootReceiver::class.java.simpleName
    }
}
