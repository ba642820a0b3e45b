/*
 * Starts a duty service chosen by the dutytime extra: "1" starts CurrentDutyService and "2" starts
 * NextDutyService. Either start needs duty status 0 and a non-zero PREF_USER_ID in VIVID_PREF. It
 * uses startForegroundService from Android O on.
 */
package com.veldevan.work360.broadcastreceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import com.veldevan.work360.servces.CurrentDutyService
import com.veldevan.work360.servces.NextDutyService

class NextDutyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val dutytype: String? = intent.getStringExtra("dutytime")
        val sharedPref = context.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)

        val editor = sharedPref.edit()


        // Kotlin's String?.equals accepts a null receiver, so a missing extra matches neither
        // value and nothing starts.
        if (dutytype.equals("1", ignoreCase = true)) {

            if (sharedPref.getInt("PREF_DUTY_STATUS", 0) == 0
                && sharedPref.getInt("PREF_USER_ID", 0) != 0
            ) {
                // These starts are not wrapped in try/catch, so an exception from a refused start
                // propagates out of onReceive.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(Intent(context, CurrentDutyService::class.java))
                } else {
                    context.startService(Intent(context, CurrentDutyService::class.java))
                }
            }


        } else if (dutytype.equals("2", ignoreCase = true)) {

            if (sharedPref.getInt("PREF_DUTY_STATUS", 0) == 0
                && sharedPref.getInt("PREF_USER_ID", 0) != 0
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(Intent(context, NextDutyService::class.java))
                } else {
                    context.startService(Intent(context, NextDutyService::class.java))
                }
            }

        }

    }
}
