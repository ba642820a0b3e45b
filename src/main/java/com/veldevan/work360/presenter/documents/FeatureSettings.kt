/*
 * Holds one organization's on/off feature switches as Gson parses them from JSON. Each property is
 * matched to the key in its SerializedName annotation. Every property is nullable and starts as
 * null, so a key missing from the JSON stays null rather than false or zero.
 */
package com.veldevan.work360.presenter.documents

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FeatureSettings {
    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null

    @SerializedName("emergencyAlert")
    @Expose
    var emergencyAlert: Boolean? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("orgId")
    @Expose
    var orgId: Int? = null

    @SerializedName("patrolPoint")
    @Expose
    var patrolPoint: Boolean? = null

    @SerializedName("poll")
    @Expose
    var poll: Boolean? = null

    @SerializedName("rosterApproval")
    @Expose
    var rosterApproval: Boolean? = null

    /**
     * The JSON key is spelled superviserAlert too, so the annotation must keep that spelling for
     * this value to be filled.
     */
    @SerializedName("superviserAlert")
    @Expose
    var superviserAlert: Boolean? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null

    @SerializedName("userApproval")
    @Expose
    var userApproval: Boolean? = null

    @SerializedName("visitorManagement")
    @Expose
    var visitorManagement: Boolean? = null

}
