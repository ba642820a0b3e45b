package com.veldevan.work360.dtos

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply envelope shared by the patrol-point, notification and alert calls.
 */
class PatrolPoints {

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("error")
    @Expose
    var error: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("response")
    @Expose
    var response: List<PatrolPointsResponse>? = null
}
