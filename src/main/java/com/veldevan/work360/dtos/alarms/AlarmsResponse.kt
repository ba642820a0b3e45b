package com.veldevan.work360.dtos.alarms

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of "{dutyId}/traceDetails": the times at which the duty's alarms go off. Gson fills the
 * vals; Utils reads them without null checks once status is "true".
 */
class AlarmsResponse {

    @SerializedName("status")
    @Expose
    val status: String? = null

    @SerializedName("response")
    @Expose
    val response: List<AlarmTime>? = null
}

/**
 * One alarm time; month is 1-based and sent as a string.
 */
class AlarmTime {

    @SerializedName("month")
    @Expose
    val month: String = "0"

    @SerializedName("year")
    @Expose
    val year: Int = 0

    @SerializedName("day")
    @Expose
    val day: Int = 0

    @SerializedName("hour")
    @Expose
    val hour: Int = 0

    @SerializedName("minute")
    @Expose
    val minute: Int = 0
}
