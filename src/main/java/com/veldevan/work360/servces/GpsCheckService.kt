package com.veldevan.work360.servces

import android.content.Intent
import com.veldevan.work360.util.AppConstants

/**
 * The 15-minute location check of a duty with location tracking (DutyRangeReceiver): a fresh fix
 * against the post, error 5 at the assigned location (or no radius), 6 outside it, 7 with GPS off.
 */
class GpsCheckService : TraceService(23) {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        takeFix(true) {
            val error = rangeError(
                it, AppConstants.WORKING_ASSIGN_LOCATION, AppConstants.WORKING_OUT_LOCATION,
                AppConstants.WORKING_ASSIGN_LOCATION, AppConstants.WORKING_GPS_OFF
            )
            trace(error, it, "Gpscheck alert", startId)
        }
        return START_NOT_STICKY
    }
}
