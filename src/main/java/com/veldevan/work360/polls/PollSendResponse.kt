/*
 * Reply to a poll submission; error is typed Any, so Gson accepts any JSON shape there.
 */
package com.veldevan.work360.polls

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PollSendResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("error")
    @Expose
    var error: Any? = null
}
