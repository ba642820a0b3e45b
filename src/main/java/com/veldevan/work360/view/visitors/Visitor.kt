package com.veldevan.work360.view.visitors

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply to the visitor lookup and the visitor list.
 */
class Visitor {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("response")
    @Expose
    var response: List<VisitorSaveResponse>? = null
}
