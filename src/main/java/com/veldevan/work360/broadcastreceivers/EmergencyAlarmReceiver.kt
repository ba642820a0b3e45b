/*
 * Handles incoming push broadcasts and, only while PREF_ADMIN_LOGGED_IN is true in the VIVID_PREF
 * preferences, turns the pushed extras into service starts. A title containing "emergency" starts
 * EmergencyService with the message as the intent action, unless either kiosk flag is set. A
 * message equal to "location_request" starts AlarmService in on-demand mode, and a message equal
 * to "logout" starts LogoutServerCall. The three checks are independent, so one push can start
 * more than one service: an emergency title with a "logout" message starts both EmergencyService
 * and LogoutServerCall.
 */
package com.veldevan.work360.broadcastreceivers

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.util.Log

import androidx.legacy.content.WakefulBroadcastReceiver

import com.veldevan.work360.servces.AlarmService
import com.veldevan.work360.servces.EmergencyService
import com.veldevan.work360.servces.LogoutServerCall
import com.veldevan.work360.view.EmergencyDialogActivity

/**
 * broadcast receiver class
 * receives push broadcasts and, when the admin is logged in, starts the
 * emergency, on-demand location or logout service
 */
class EmergencyAlarmReceiver: WakefulBroadcastReceiver() {

    /**
     * Reloaded from the VIVID_PREF file at the start of every onReceive, so it is non-null
     * whenever the !! reads below run.
     */
    protected var mPreferences: SharedPreferences? = null
    protected var mPrefEditor: SharedPreferences.Editor? = null

    companion object {
        /**
         * Action string of the push broadcast; onReceive never compares the incoming intent's
         * action with it.
         */
        const val intentAction = "com.parse.push.intent.RECEIVE"
        private const val TAG = "MyCustomReceiver"
    }


    override fun onReceive(context: Context, intent: Intent) {
        mPreferences = context.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
        mPrefEditor = mPreferences!!.edit()
        Log.i(TAG, "onReceive: $intent")

        // With the default of false, a missing login flag drops the push without starting
        // anything.
        if (mPreferences!!.getBoolean("PREF_ADMIN_LOGGED_IN", false)) {

            val intent1 = Intent(context, EmergencyDialogActivity::class.java)
            if (intent.getStringExtra("custom_title") != null) {
                // Case-insensitive substring match, so a title such as "EMERGENCY ALERT" passes;
                // the null check above lets the !! hold.
                if (intent.getStringExtra("custom_title")?.lowercase()!!.contains("emergency")) {
                    try {

                        // Either kiosk flag being true suppresses the emergency service entirely,
                        // while the location and logout checks below still run.
                        if (!mPreferences!!.getBoolean(
                                "PREF_ADMIN_KIOSK",
                                false
                            ) && !mPreferences!!.getBoolean("PREF_ADMIN_KIOSK_AUTO", false)
                        ) {
                            // From Android O on, a service started while the app may be in the
                            // background must be started with startForegroundService, and the
                            // service then has to promote itself to the foreground.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val intent1 = Intent(context, EmergencyService::class.java)
                                // The pushed message is passed as the intent action, which is null
                                // if the push carried no custom_message.
                                intent1.action = intent.getStringExtra("custom_message")
                                context.startForegroundService(intent1)
                            } else {
                                val intent1 = Intent(context, EmergencyService::class.java)
                                intent1.action = intent.getStringExtra("custom_message")
                                context.startService(intent1)
                            }
                        }
                    } catch (e: Exception) {
                        // A failed start, such as one refused by a background-start restriction,
                        // is only printed, and the location and logout checks still run.
                        e.printStackTrace()
                    }
                }
            }
            if (intent.getStringExtra("custom_message") != null && intent.getStringExtra("custom_message").equals("location_request", ignoreCase = true)) {
                val intent1 = Intent(context, AlarmService::class.java)
                // The extra INTENT_ON_DEMAND with the value "yes" marks this start as coming from
                // a location_request push.
                intent1.putExtra("INTENT_ON_DEMAND", "yes")
                try {
                    // As for the emergency service, a background start from O on must go through
                    // startForegroundService. Any exception is printed and dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(intent1)
                    } else {
                        context.startService(intent1)
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            // This is an exact, case-insensitive match like the location request, so "logout" and
            // "LOGOUT" both start LogoutServerCall, but " logout" with a leading space does not.
            if (intent.getStringExtra("custom_message") != null && intent.getStringExtra("custom_message").equals("logout", ignoreCase = true)) {
                val logoutIntent = Intent(context, LogoutServerCall::class.java)
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(logoutIntent)
                    } else {
                        context.startService(logoutIntent)
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
    }
}
