package com.veldevan.work360.model.configModel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of the client and unit lists: status "true"/"false", message, and the items.
 */
class ClientsModel {

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("response")
    @Expose
    var response: List<Response>? = null
}
