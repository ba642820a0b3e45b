/*
 * Gson reply of the follow-ups call. SalesLeadBoardViewModel passes only response, which can be
 * null, on to the adapter.
 */
package com.veldevan.work360.androidmvvm.ui.leadboard.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FollowupsResponse {
    @SerializedName("response")
    @Expose
    var response: List<Response>? = null

    @SerializedName("serverTime")
    @Expose
    var serverTime: Int? = null

    @SerializedName("status")
    @Expose
    var status: String? = null
}
