/*
 * When the device has a network connection and location enabled, starts LocationBngServices, then
 * after 3 seconds compares the stored current position with the first duty's position. Both
 * positions come from VIVID_PREF: the duties as JSON under PREF_DUTIES and the current fix as
 * latitude and longitude strings. Outside the duty's maxRadius plus 4 metres, only
 * LocationBngServices is stopped. Inside it, or when no positive radius is known, both location
 * services are stopped and BoundaryCheckService is started again for a logged-in user with duty
 * status 0.
 */
package com.veldevan.work360.broadcastreceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.veldevan.work360.dtos.Duties
import com.veldevan.work360.dtos.DutiesResponse
import com.veldevan.work360.servces.BoundaryCheckService
import com.veldevan.work360.servces.LocationBngServices
import com.veldevan.work360.util.Utils
import com.google.gson.Gson

class LocationCheckReceiver: BroadcastReceiver(){

    override fun onReceive(context: Context, intent: Intent) {

        if(Utils.checkNetConnection(context) && Utils.isLocationEnabledOrNot(context)){

            // These preferences are also read inside the delayed block, so values written during
            // the 3-second wait are seen there.
            val sharedPref = context.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(Intent(context, LocationBngServices::class.java))
        }else{
            context.startService(Intent(context, LocationBngServices::class.java))
        }
        // The check runs on the main looper 3000 ms after LocationBngServices is started, and
        // onReceive returns before it runs.
        Handler(Looper.getMainLooper()).postDelayed({


            val dutyResponse = sharedPref.getString("PREF_DUTIES", "")
            // An empty or missing duty list skips the check, leaving LocationBngServices running.
            if (dutyResponse!!.isNotEmpty()) {
                val dutiesResponse: List<DutiesResponse>? = Gson().fromJson(
                    sharedPref.getString("PREF_DUTIES", ""),
                    Duties::class.java
                ).response
                // Only the first duty is used; an empty or null response gives a null duty with
                // coordinates of 0.0.
                val loginDuty = dutiesResponse?.firstOrNull()
                val latitudeDuty : Double = loginDuty?.latitude ?: 0.0
                val longitudeDuty : Double = loginDuty?.longitude ?: 0.0
                // Stored as strings; a missing key parses to 0.0.
                val latitudeNow : Double = sharedPref.getString("latitude", "0.0")!!.toDouble()
                val longitudeNow : Double = sharedPref.getString("longitude", "0.0")!!.toDouble()
                // Haversine formula: a is the squared half-chord, c is the central angle in
                // radians, and dist comes out in metres. For example, points 0.001 degrees of
                // latitude apart give 6371000 m x 0.00001745 rad, about 111 m.
                val earthRadius = 6371//kilometers
                val dLat = Math.toRadians(latitudeNow - latitudeDuty)
                val dLng = Math.toRadians(longitudeNow - longitudeDuty)
                val sindLat = Math.sin(dLat / 2)
                val sindLng = Math.sin(dLng / 2)
                val a = Math.pow(sindLat, 2.0) + (Math.pow(sindLng, 2.0)
                        * Math.cos(Math.toRadians(latitudeDuty)) * Math.cos(Math.toRadians(latitudeNow)))
                val c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
                val dist = (earthRadius * c*1000.0)
                // A null duty, or a null or non-positive maxRadius, takes the else branch below.
                if((loginDuty?.maxRadius ?: 0.0) > 0.0){
                    // Adds 4 metres of slack around the radius: with maxRadius 100, a distance of
                    // 104 m counts as inside and 104.1 m as outside.
                    if(dist > loginDuty!!.maxRadius!! + 4.0){

                        try {
                            // Outside the boundary only the tracking service is stopped, and
                            // BoundaryCheckService is left as it is.
                            context.stopService(Intent(context, LocationBngServices::class.java))
                        }catch (ex: Exception){
                            ex.printStackTrace()
                        }
                    }else{
                        try {
                            // Both services are stopped first, so any running BoundaryCheckService
                            // is ended before the start below.
                            context.stopService(Intent(context, LocationBngServices::class.java))
                            context.stopService(Intent(context, BoundaryCheckService::class.java))
                        }catch (ex: Exception){
                            ex.printStackTrace()
                        }
                        // Restarts only for a logged-in user whose duty status is 0; otherwise
                        // both services stay stopped.
                        if (sharedPref.getBoolean(
                                "PREF_ADMIN_LOGGED_IN",
                                false
                            ) && sharedPref.getInt("PREF_DUTY_STATUS", 0) == 0
                        ) {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    context.startForegroundService(Intent(context, BoundaryCheckService::class.java))
                                } else {
                                    context.startService(Intent(context, BoundaryCheckService::class.java))
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                }else{
                    // Without a usable radius, the same stop-and-restart as the inside case is
                    // applied.
                    try {
                        context.stopService(Intent(context, LocationBngServices::class.java))
                        context.stopService(Intent(context, BoundaryCheckService::class.java))
                    }catch (ex: Exception){
                        ex.printStackTrace()
                    }
                    if (sharedPref.getBoolean(
                            "PREF_ADMIN_LOGGED_IN",
                            false
                        ) && sharedPref.getInt("PREF_DUTY_STATUS", 0) == 0
                    ) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                context.startForegroundService(Intent(context, BoundaryCheckService::class.java))
                            } else {
                                context.startService(Intent(context, BoundaryCheckService::class.java))
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            }
        }, 3000)
        }
    }

}
