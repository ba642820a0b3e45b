package com.veldevan.work360.servces

import android.content.Intent
import com.veldevan.work360.util.AppConstants

/**
 * Started when the last fix came from a mock provider (AlarmReceiver, DutyRangeReceiver,
 * AlarmDialogPopUp): reports that position with error 12 (FAKE_GPS).
 */
class FakeGpsService : TraceService(22) {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        takeFix(false) { trace(AppConstants.FAKE_GPS, it, "Fakegps alert", startId) }
        return START_NOT_STICKY
    }
}
