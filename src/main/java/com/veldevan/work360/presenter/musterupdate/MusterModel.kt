/*
 * Carries one muster entry for a duty, with device, location and time fields, as a Gson-mapped
 * object that MusterPresenter.musterUpdate turns into the JSON body of its update call. All fields
 * default to null, and the plain Gson() used there ignores Expose and drops nulls, so a partly
 * filled model sends only the keys that were set.
 */
package com.veldevan.work360.presenter.musterupdate

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MusterModel {
    @SerializedName("battery")
    @Expose
    var battery: Int? = null
    @SerializedName("channel")
    @Expose
    var channel: Int? = null
    @SerializedName("comments")
    @Expose
    var comments: String? = null
    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null
    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null
    @SerializedName("date")
    @Expose
    var date: String? = null
    /**
     * dutyId goes in the body, while the presenter puts its own duty_id argument in the URL path;
     * nothing ties the two together, so callers have to keep them matching.
     */
    @SerializedName("dutyId")
    @Expose
    var dutyId: Int? = null
    @SerializedName("endTime")
    @Expose
    var endTime: String? = null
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
    @SerializedName("latitude")
    @Expose
    var latitude: Int? = null
    @SerializedName("longitude")
    @Expose
    var longitude: Int? = null
    @SerializedName("phyId")
    @Expose
    var phyId: String? = null
    @SerializedName("startTime")
    @Expose
    var startTime: String? = null
    @SerializedName("time")
    @Expose
    var time: Int? = null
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
