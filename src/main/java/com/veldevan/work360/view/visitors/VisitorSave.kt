/*
 * Gson wrapper for a save reply: a status string, a server time and a list of VisitorSaveResponse
 * records, each left null if absent.
 */
package com.veldevan.work360.view.visitors

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VisitorSave {

    @SerializedName("response")
    @Expose
    var response: List<VisitorSaveResponse>? = null
    @SerializedName("serverTime")
    @Expose
    var serverTime: Int? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
}
