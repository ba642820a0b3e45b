package com.veldevan.work360.dtos

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A patrol point (id, name, configuredStr, maxRadius, position) or a notification (header,
 * message, validFromStr): both lists come in this one shape.
 */
class PatrolPointsResponse {

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("configuredStr")
    @Expose
    var configuredStr: String? = null

    @SerializedName("maxRadius")
    @Expose
    var maxRadius: Int? = null

    @SerializedName("latitude")
    @Expose
    var latitude: Double? = null

    @SerializedName("longitude")
    @Expose
    var longitude: Double? = null

    @SerializedName("header")
    @Expose
    var header: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("validFromStr")
    @Expose
    var validFromStr: String? = null
}
