/*
 * Holds one duty start or end record as a Gson-mapped bean. Every property is nullable and starts
 * at null, so a JSON key missing from a payload leaves its property null rather than zero. The
 * @SerializedName strings fix the JSON key names, so renaming a Kotlin property does not change
 * the wire format. @Expose only takes effect when the Gson instance excludes fields that lack it.
 */
package com.veldevan.work360.dtos

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StartDutyObject {
        @SerializedName("altitude")
        @Expose
        var altitude: Int? = null
        @SerializedName("battery")
        @Expose
        var battery: Int? = null
        @SerializedName("cacheTime")
        @Expose
        var cacheTime: Int? = null
        @SerializedName("comments")
        @Expose
        var comments: String? = null
        @SerializedName("createdBy")
        @Expose
        var createdBy: Int? = null
        /**
         * The time fields are Int?, so Gson can only fill them from JSON numbers within the signed
         * 32-bit range.
         */
        @SerializedName("createdTime")
        @Expose
        var createdTime: Int? = null
        @SerializedName("dutyId")
        @Expose
        var dutyId: Int? = null
        @SerializedName("error")
        @Expose
        var error: Int? = null
        @SerializedName("id")
        @Expose
        var id: Int? = null
        @SerializedName("instId")
        @Expose
        var instId: String? = null
        @SerializedName("ip")
        @Expose
        var ip: String? = null
        /**
         * Latitude and longitude are the only floating-point fields; every other property is an
         * Int or a String.
         */
        @SerializedName("latitude")
        @Expose
        var latitude: Double? = null
        @SerializedName("longitude")
        @Expose
        var longitude: Double? = null
        @SerializedName("maxRadius")
        @Expose
        var maxRadius: Int? = null
        @SerializedName("phyId")
        @Expose
        var phyId: String? = null
        @SerializedName("ppointId")
        @Expose
        var ppointId: Int? = null
        @SerializedName("time")
        @Expose
        var time: Int? = null
        @SerializedName("trackId")
        @Expose
        var trackId: Int? = null
        @SerializedName("type")
        @Expose
        var type: Int? = null
        @SerializedName("updatedBy")
        @Expose
        var updatedBy: Int? = null
        @SerializedName("updatedTime")
        @Expose
        var updatedTime: Int? = null
        @SerializedName("userId")
        @Expose
        var userId: Int? = null
}
