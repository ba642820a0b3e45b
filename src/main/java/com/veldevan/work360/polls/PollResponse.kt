package com.veldevan.work360.polls

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply to the polls request. Read-only, so callers can smart-cast the list after a null check.
 */
class PollResponse {
    @SerializedName("status")
    @Expose
    val status: String? = null

    @SerializedName("response")
    @Expose
    val response: List<PollModel>? = null
}
