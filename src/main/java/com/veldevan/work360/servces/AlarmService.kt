package com.veldevan.work360.servces

import android.content.Intent
import com.veldevan.work360.util.AppConstants

/**
 * Track types 3 and 4 (AlarmReceiver): AlarmDialogPopUp's trace without the popup. Error 0 inside
 * the post's radius, 1 outside, 4 when the duty has no radius, 9 with GPS off. An alarm waits for
 * a fresh fix; an admin's on-demand request (INTENT_ON_DEMAND "yes", EmergencyAlarmReceiver) is
 * answered at once with the last one.
 */
class AlarmService : TraceService(21) {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        takeFix(intent?.getStringExtra(AppConstants.INTENT_ON_DEMAND) != "yes") {
            trace(rangeError(it, AppConstants.STARTING_WITH_IN_RANGE, AppConstants.STARTING_OUT_OF_RANGE, AppConstants.NO_MAXRADIUS_IN_API_RESPONCE, AppConstants.DUTY_LIVE_GPSOFF), it, "Live alert", startId)
        }
        return START_NOT_STICKY
    }
}
