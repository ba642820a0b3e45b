/*
 * Starts EndDutyService when the user is logged in and the stored duty status is 1, 4 or 5; any
 * other status, or a logged-out user, makes the broadcast do nothing. The start uses
 * startForegroundService from Android O on, and a failed start is printed and dropped.
 */
package com.veldevan.work360.broadcastreceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import com.veldevan.work360.servces.EndDutyService

class EndDutyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val sharedPref = context.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)

        // PREF_DUTY_STATUS defaults to 0, so a missing value never matches.
        if (sharedPref.getBoolean("PREF_ADMIN_LOGGED_IN", false)
            && (sharedPref.getInt(
                "PREF_DUTY_STATUS", 0
            ) == 1 ||
                    sharedPref.getInt(
                        "PREF_DUTY_STATUS", 0
                    ) == 5 ||
                    sharedPref.getInt("PREF_DUTY_STATUS", 0) == 4)
        ) {

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(Intent(context, EndDutyService::class.java))
                } else {
                    context.startService(Intent(context, EndDutyService::class.java))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

    }
}
