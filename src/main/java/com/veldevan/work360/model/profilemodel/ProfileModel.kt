package com.veldevan.work360.model.profilemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of the profile and device-details calls: status, message and the profile (one entry).
 */
class ProfileModel {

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
