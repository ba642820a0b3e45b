package com.veldevan.work360.dutyattandance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply to a start or end of duty; status is "true" on success.
 */
class StartEndDutyResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null
}
