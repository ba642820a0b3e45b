/*
 * Handles an alarm broadcast by choosing which tracking service to start, based on values in the
 * VIVID_PREF preferences. With fine location permission, the receiver first reads the last known
 * location asynchronously. A mock location starts FakeGpsService, unless the track type is 2; a
 * real location or no location goes to the default response. Without that permission the receiver
 * goes straight to the default response. That response picks a service by PREF_TRACK_TYPE when the
 * admin is logged in and the duty status allows it; otherwise it clears the alert flag and cancels
 * the alarms. Every service start is gated by SERVICE_MULTIPLE_CHECK, which this receiver only
 * ever sets to true.
 */
package com.veldevan.work360.broadcastreceivers

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import com.veldevan.work360.servces.AlarmDialogPopupService
import com.veldevan.work360.servces.AlarmService
import com.veldevan.work360.servces.FakeGpsService
import com.veldevan.work360.util.Utils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import java.io.IOException

class AlarmReceiver : BroadcastReceiver() {
    /**
     * All three fields are set anew on each onReceive. The other methods use them with !!, so they
     * must only run after onReceive has assigned them.
     */
    var fusedLocationProviderClient: FusedLocationProviderClient? = null
    var mPrefEditor: SharedPreferences.Editor? = null
    var mPreferences: SharedPreferences? = null

    override fun onReceive(context: Context, intent: Intent) {
        // Initialization
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
        mPreferences =
            context.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
        mPrefEditor = mPreferences?.edit()
        // Only fine permission leads to the location check. getFakeGps also accepts coarse
        // permission, but with only coarse granted the receiver takes the default path here.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            getFakeGps(context)
        } else {
            getDefaultResponse(context)
        }
    }

    /**
     * Example: admin logged in, duty status 5, track type 2 starts AlarmDialogPopupService, unless
     * SERVICE_MULTIPLE_CHECK is already true. Duty status 2 instead takes the else branch and
     * cancels the alarms.
     */
    private fun getDefaultResponse(context: Context) {
        // Duty status values 1, 5 and 4 count as on duty. Any other value, including the default 0
        // for a missing key, takes the else branch.
        if (mPreferences!!.getBoolean("PREF_ADMIN_LOGGED_IN", false) && (mPreferences!!.getInt(
                "PREF_DUTY_STATUS", 0
            ) == 1
                    || mPreferences!!.getInt(
                "PREF_DUTY_STATUS", 0
            ) == 5
                    || mPreferences!!.getInt(
                "PREF_DUTY_STATUS", 0
            ) == 4
                    )
        ) {
            // Track types 3 and 4 both start AlarmService, and 2 starts AlarmDialogPopupService.
            // Any other value starts nothing and cancels nothing.
            if (mPreferences!!.getInt("PREF_TRACK_TYPE", 0) == 3) {// Alarm Service
                if (!mPreferences!!.getBoolean(
                        "SERVICE_MULTIPLE_CHECK",
                        false
                    )
                ) {
                    // The flag is written before the start is tried, so a later broadcast finds it
                    // true and skips the start.
                    mPrefEditor!!.putBoolean("SERVICE_MULTIPLE_CHECK", true).apply()
                    try {
                        // From API 26, a service started from a background receiver must go
                        // through startForegroundService, and the service is then expected to call
                        // startForeground promptly. Older versions use plain startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(
                                Intent(
                                    context,
                                    AlarmService::class.java
                                )
                            )
                        } else {
                            context.startService(Intent(context, AlarmService::class.java))
                        }
                    } catch (e: Exception) {
                        // A failed start is only logged, and the receiver carries on without
                        // retrying.
                        e.printStackTrace()
                    }
                }
            } else if (mPreferences!!.getInt("PREF_TRACK_TYPE", 0) == 2) {// Alert Dialog Service
                if (!mPreferences!!.getBoolean(
                        "SERVICE_MULTIPLE_CHECK",
                        false
                    )
                ) {
                    mPrefEditor!!.putBoolean("SERVICE_MULTIPLE_CHECK", true).apply()
                    // Only this branch also sets SERVICE_MULTIPLE to false.
                    mPrefEditor!!.putBoolean("SERVICE_MULTIPLE", false).apply()
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(
                                Intent(
                                    context,
                                    AlarmDialogPopupService::class.java
                                )
                            )
                        } else {
                            context.startService(
                                Intent(
                                    context,
                                    AlarmDialogPopupService::class.java
                                )
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (mPreferences!!.getInt("PREF_TRACK_TYPE", 0) == 4) {// Track 15 Service
                if (!mPreferences!!.getBoolean(
                        "SERVICE_MULTIPLE_CHECK",
                        false
                    )
                ) {
                    mPrefEditor!!.putBoolean("SERVICE_MULTIPLE_CHECK", true).apply()
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(
                                Intent(
                                    context,
                                    AlarmService::class.java
                                )
                            )
                        } else {
                            context.startService(Intent(context, AlarmService::class.java))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            // When not on duty or not logged in, the alert flag is cleared and the alarms listed
            // in PREF_ALARM_TIMES are cancelled.
            mPrefEditor!!.putBoolean("PREF_ALERT_CHECK", false).apply()
            Utils.cancelAlarms(context, mPreferences!!.getString("PREF_ALARM_TIMES", ""))
        }
    }

    /**
     * The location result arrives later in a listener, after onReceive has returned, so the
     * service start or default response happens outside the broadcast call.
     */
    private fun getFakeGps(context: Context) {
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            fusedLocationProviderClient?.lastLocation?.addOnCompleteListener {
                // Both an unsuccessful task and a device with no cached location give null here.
                val currentLocation = if (it.isSuccessful) it.result else null
                // Without a last known location there is no mock check, only the default response.
                if (currentLocation != null) {
                    try {
                        // Track type 2 is excluded, so with the dialog service a mock location is
                        // handled by getDefaultResponse like a real one.
                        if (currentLocation.isFromMockProvider && mPreferences!!.getInt(
                                "PREF_TRACK_TYPE",
                                0
                            ) != 2
                        ) { // Fake Gps Service
                            if (!mPreferences!!.getBoolean(
                                    "SERVICE_MULTIPLE_CHECK",
                                    false
                                )
                            ) {
                                mPrefEditor!!.putBoolean(
                                    "SERVICE_MULTIPLE_CHECK",
                                    true
                                ).apply()
                                try {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        context.startForegroundService(
                                            Intent(
                                                context,
                                                FakeGpsService::class.java
                                            )
                                        )
                                    } else {
                                        context.startService(
                                            Intent(
                                                context,
                                                FakeGpsService::class.java
                                            )
                                        )
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            getDefaultResponse(context)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                } else {
                    getDefaultResponse(context)
                }
            }
        }
    }
}
