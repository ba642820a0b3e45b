/*
 * Models a settings reply that Gson fills from JSON, with the duty and feature settings as typed
 * nested objects beside audit fields.
 */
package com.veldevan.work360.presenter.documents

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SettingResponse {
    // Only filled by Gson; no accessors
    @SerializedName("createdBy")
    @Expose
    private var createdBy: Int? = null

    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null

    @SerializedName("dutySettings")
    @Expose
    var dutySettings: DutySettings? = null

    @SerializedName("featureSettings")
    @Expose
    var featureSettings: FeatureSettings? = null

    /**
     * Typed as Any, so Gson keeps whatever JSON shape arrives, such as a map or a list, and
     * callers must cast it before use.
     */
    @SerializedName("generalSettings")
    @Expose
    var generalSettings: Any? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null

}
