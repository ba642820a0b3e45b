package com.veldevan.work360.servces

import android.content.Intent
import com.veldevan.work360.util.AppConstants

/**
 * Network lost (GpsOffReceiver): caches a "Netoff alert" row, error 10 (NETWORK_OFF), with the last
 * fix, which NetworkOffService sends once a network is back.
 */
class NetNoPopService : TraceService(19) {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        takeFix(false) {
            cache(AppConstants.NETWORK_OFF, it, "Netoff alert")
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }
}
