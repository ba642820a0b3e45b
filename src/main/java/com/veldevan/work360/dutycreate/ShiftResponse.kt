/*
 * Holds one shift record that Gson maps to and from JSON, with each property bound to its JSON key
 * through @SerializedName and marked by @Expose for Gson setups that include only exposed fields.
 */
package com.veldevan.work360.dutycreate

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and starts as null, so a key missing from the JSON stays null and
 * callers must null-check before use.
 */
class ShiftResponse {
    @SerializedName("clientName")
    @Expose
    var clientName: String? = null

    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    /**
     * createdTime and updatedTime are held as Int, while startTime and endTime are held as
     * strings; this class does no parsing or conversion of any of them.
     */
    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("endTime")
    @Expose
    var endTime: String? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("isAutoEndDuty")
    @Expose
    var isAutoEndDuty: Boolean? = null

    @SerializedName("isStrictAreaCheck")
    @Expose
    var isStrictAreaCheck: Boolean? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("startTime")
    @Expose
    var startTime: String? = null

    @SerializedName("trackingId")
    @Expose
    var trackingId: Int? = null

    @SerializedName("trackingName")
    @Expose
    var trackingName: String? = null

    @SerializedName("unitId")
    @Expose
    var unitId: Int? = null

    @SerializedName("unitName")
    @Expose
    var unitName: String? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null
}
