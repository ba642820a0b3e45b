/*
 * Handles a broadcast by restarting GpsCheckService, or by starting FakeGpsService instead when
 * the last known location comes from a mock provider. It uses the VIVID_PREF preferences and the
 * same SERVICE_MULTIPLE_CHECK flag that AlarmReceiver uses. onReceive first tries to stop
 * GpsCheckService. With fine permission it then checks the last location asynchronously; without
 * it, it goes straight to getDefaultResponse. getDefaultResponse starts GpsCheckService again only
 * when PREF_LOC_TRACK is true and its duty condition holds.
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
import com.veldevan.work360.servces.FakeGpsService
import com.veldevan.work360.servces.GpsCheckService
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import java.io.IOException

class DutyRangeReceiver : BroadcastReceiver() {
    /**
     * These fields are assigned in onReceive for each broadcast. The private methods use the
     * preference fields with !! and rely on that order.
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
        // This stop runs synchronously, before the location callback fires. A GpsCheckService
        // start from that callback therefore comes after the stop. On the no-permission path, the
        // start in getDefaultResponse also comes after this stop.
        try {
            context.stopService(Intent(context, GpsCheckService::class.java))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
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

    private fun getDefaultResponse(context: Context) {
        if (mPreferences!!.getBoolean("PREF_ADMIN_LOGGED_IN", false)
            && (mPreferences!!.getInt(
                "PREF_DUTY_STATUS", 0
            ) == 1 || mPreferences!!.getInt("PREF_DUTY_STATUS", 0) == 5) || mPreferences!!.getInt(
                "PREF_DUTY_STATUS", 0
            ) == 4
        ) {
            // GpsCheckService has no SERVICE_MULTIPLE_CHECK guard, unlike FakeGpsService below, so
            // each qualifying broadcast starts it again after the stop in onReceive.
            if (mPreferences!!.getBoolean("PREF_LOC_TRACK", false)) {
                try {
                    // On API 26 and later, a background start has to use startForegroundService,
                    // which expects the service to call startForeground soon after.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(
                            Intent(
                                context,
                                GpsCheckService::class.java
                            )
                        )
                    } else {
                        context.startService(
                            Intent(
                                context,
                                GpsCheckService::class.java
                            )
                        )
                    }
                } catch (e: Exception) {
                    // A failed start is only printed, so GpsCheckService stays stopped from the
                    // earlier stop.
                    e.printStackTrace()
                }
            }
        }
    }

    private fun getFakeGps(context: Context) {
        // Accepts fine or coarse permission, though onReceive calls this only after fine
        // permission is confirmed.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Unlike in AlarmReceiver, a mock location here starts FakeGpsService whatever the
            // track type is.
            fusedLocationProviderClient?.lastLocation?.addOnCompleteListener {
                // Null when the task failed or the device has no cached location.
                val currentLocation = if (it.isSuccessful) it.result else null
                if (currentLocation != null) {
                    try {
                        if (currentLocation.isFromMockProvider) { // Fake Gps Service
                            if (!mPreferences!!.getBoolean(
                                    "SERVICE_MULTIPLE_CHECK",
                                    false
                                )
                            ) {
                                // The flag is set before the start is tried. While it is true,
                                // later mock readings do not start FakeGpsService. GpsCheckService
                                // is not restarted either, because the mock branch never calls
                                // getDefaultResponse.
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
                }
            }
        }
    }
}
