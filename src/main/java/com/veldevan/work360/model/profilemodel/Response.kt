/*
 * Holds one user profile as Gson reads it from JSON: each property is bound to its JSON key by
 * @SerializedName, and @Expose keeps it in play when the Gson instance is built to honor that
 * annotation. Nearly every property is nullable and starts as null, so a key absent from the JSON
 * stays null and readers must null-check. Roles come both as a list of UserRole objects and as
 * parallel lists of role ids and role names held as strings.
 */
package com.veldevan.work360.model.profilemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Response {
    @SerializedName("adDtls")
    @Expose
    var adDtls: AdDtls? = null

    @SerializedName("adharNo")
    @Expose
    var adharNo: String? = null

    /**
     * Blood group and gender arrive as integer codes; genderStr carries a text form of gender,
     * while no text form of bloodGroup is held here.
     */
    @SerializedName("bloodGroup")
    @Expose
    var bloodGroup: Int? = null

    @SerializedName("cityName")
    @Expose
    var cityName: String? = null

    @SerializedName("countryName")
    @Expose
    var countryName: String? = null

    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("dlNo")
    @Expose
    var dlNo: String? = null

    @SerializedName("dobStr")
    @Expose
    var dobStr: String? = null

    @SerializedName("emailId")
    @Expose
    var emailId: String? = null

    @SerializedName("empId")
    @Expose
    var empId: String? = null

    @SerializedName("fatherName")
    @Expose
    var fatherName: String? = null


    @SerializedName("firstName")
    @Expose
    var firstName: String? = null

    @SerializedName("fullName")
    @Expose
    var fullName: String? = null

    @SerializedName("gender")
    @Expose
    var gender: Int? = null

    @SerializedName("genderStr")
    @Expose
    var genderStr: String? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("lastName")
    @Expose
    var lastName: String? = null

    /**
     * The Kotlin name differs from the JSON key: Gson maps fields, so the key "isActive" is read
     * and written whatever the property is called.
     */
    @SerializedName("isActive")
    @Expose
    var active: Boolean? = null

    @SerializedName("mobileNo")
    @Expose
    var mobileNo: String? = null

    @SerializedName("motherName")
    @Expose
    var motherName: String? = null

    @SerializedName("orgId")
    @Expose
    var orgId: Int? = null

    @SerializedName("orgName")
    @Expose
    var orgName: String? = null

    @SerializedName("panNo")
    @Expose
    var panNo: String? = null

    @SerializedName("placeOfBirth")
    @Expose
    var placeOfBirth: String? = null

    /**
     * The only non-null property: the empty string is what stays when the JSON omits this key,
     * since the no-argument constructor runs the initializer.
     */
    @SerializedName("profilePicPath")
    @Expose
    var profilePicPath: String = ""

    @SerializedName("profilePicStatus")
    @Expose
    var profilePicStatus: String? = null

    @SerializedName("profilePicStatusStr")
    @Expose
    var profilePicStatusStr: String? = null

    @SerializedName("stateName")
    @Expose
    var stateName: String? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null

    @SerializedName("userRoleIds")
    @Expose
    var userRoleIds: List<String>? = null

    @SerializedName("userRoleNames")
    @Expose
    var userRoleNames: List<String>? = null

    @SerializedName("userRoles")
    @Expose
    var userRoles: List<UserRole>? = null

    // Alternate accessors for the same "isActive" value
    fun getIsActive(): Boolean? {
        return active
    }

    fun setIsActive(isActive: Boolean?) {
        active = isActive
    }

}
