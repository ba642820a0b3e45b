package com.veldevan.work360.model.configModel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A post or patrol point of a unit: its configured position and radius. ConfigActivity also fills
 * one with a new fix to send to the server.
 */
class PostResponse {

    @SerializedName("id")
    @Expose
    var id: Int = 0

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("unitId")
    @Expose
    var unitId: Int? = null

    @SerializedName("unitName")
    @Expose
    var unitName: String? = null

    @SerializedName("clientName")
    @Expose
    var clientName: String? = null

    @SerializedName("latitude")
    @Expose
    var latitude: Double? = null

    @SerializedName("longitude")
    @Expose
    var longitude: Double? = null

    @SerializedName("altitude")
    @Expose
    var altitude: Double? = null

    @SerializedName("maxRadius")
    @Expose
    var maxRadius: Double? = null

    @SerializedName("isConfigured")
    @Expose
    var isConfigured: Boolean = false
}
