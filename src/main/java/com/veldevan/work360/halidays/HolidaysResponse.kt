/*
 * Gson model of the holiday list reply; status and list stay null when absent.
 */
package com.veldevan.work360.halidays

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HolidaysResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("response")
    @Expose
    var response: List<HolidayModel>? = null
}
