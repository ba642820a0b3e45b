/*
 * Gson model of one visitor record: names, phone number, where the visitor came from, gender,
 * group size, organisation id, and who created or updated the record and when. Every field is
 * nullable and stays null when its key is missing from the JSON.
 */
package com.veldevan.work360.view.visitors

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VisitorResponse {

    /**
     * Gson matches the JSON key "commingFrom" as written here, so the Kotlin property can be
     * renamed safely, but the annotation text must keep this spelling.
     */
    @SerializedName("commingFrom")
    @Expose
    var commingFrom: String? = null
    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null
    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null
    @SerializedName("firstName")
    @Expose
    var firstName: String? = null
    @SerializedName("gender")
    @Expose
    var gender: Int? = null
    @SerializedName("id")
    @Expose
    var id: Int? = null
    @SerializedName("lastName")
    @Expose
    var lastName: String? = null
    @SerializedName("noOfPersons")
    @Expose
    var noOfPersons: Int? = null
    @SerializedName("orgId")
    @Expose
    var orgId: Int? = null
    @SerializedName("phoneNumber")
    @Expose
    var phoneNumber: String? = null
    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null
    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null

}
