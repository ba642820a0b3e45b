/*
 * Carries the duty id, the position, the event type, the battery level and an error code as
 * nullable fields, which the caller sets before serialising.
 */
package com.veldevan.work360.presenter.attandance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of the supervisor's start or end of an employee's duty ("duties/{id}").
 */
class ResponseAttend {
    @SerializedName("dutyId")
    @Expose
    var dutyId: Int? = null

    @SerializedName("latitude")
    @Expose
    var latitude: Double? = null

    @SerializedName("longitude")
    @Expose
    var longitude: Double? = null

    @SerializedName("type")
    @Expose
    var type: Int? = null

    /**
     * An Int, so a fractional battery level has to be rounded before it is set.
     */
    @SerializedName("battery")
    @Expose
    var battery: Int? = null

    @SerializedName("error")
    @Expose
    var error: Int? = null
}
