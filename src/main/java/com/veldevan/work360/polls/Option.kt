/*
 * Gson model whose id and text stay null when the JSON lacks them.
 */
package com.veldevan.work360.polls

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One answer of a poll.
 */
class Option {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("option")
    @Expose
    var option: String? = null
}
