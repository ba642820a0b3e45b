/*
 * Holds the display name that NextDutyService gives its emergency alert channel.
 */
package com.veldevan.work360.servces

object NotificationChannels {
    //notification channel declare
    var EMERGENCY_CHANNEL: CharSequence = "Work360 Emergency"
}
