/*
 * Top-level profile-update payload that UpdateProfilePresenter turns into the JSON body of the
 * update request; it carries name, gender and organisation fields plus a nested AdditionalDetails.
 */
package com.veldevan.work360.view.updateuserdata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Update {
    /**
     * Null here leaves the nested object out of the body, because plain Gson skips null fields.
     */
    @SerializedName("additionalDetails")
    @Expose
    var additionalDetails: AdditionalDetails? = null

    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null

    @SerializedName("empId")
    @Expose
    var empId: String? = null

    @SerializedName("firstName")
    @Expose
    var firstName: String? = null

    @SerializedName("fullName")
    @Expose
    var fullName: String? = null

    @SerializedName("gender")
    @Expose
    var gender: Int? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("lastName")
    @Expose
    var lastName: String? = null

    @SerializedName("orgId")
    @Expose
    var orgId: Int? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null
}
