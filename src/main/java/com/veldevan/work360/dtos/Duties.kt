package com.veldevan.work360.dtos

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply envelope of the duty lists: status "true"/"false", error "Unauthorized" when the token is
 * refused, and the duties.
 */
class Duties {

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
    var response: List<DutiesResponse>? = null
}
