/*
 * Any broadcast it receives, whatever its action or extras, sets AppConstants.screenPauseStatus to
 * true; nothing here sets it back to false.
 */
package com.veldevan.work360.broadcastreceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.veldevan.work360.util.AppConstants

class ScreenPassReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        AppConstants.screenPauseStatus.value = true
    }
}
