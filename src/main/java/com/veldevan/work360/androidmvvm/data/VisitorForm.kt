/*
 * Gson data holder for one visitor entry; every property is nullable, so an unset value stays
 * null. Each JSON key comes from @SerializedName, so renaming a Kotlin property keeps the key that
 * is sent, while editing the annotation value changes it; keys such as commingFrom and vehcileNo
 * are matched by exact spelling.
 */
package com.veldevan.work360.androidmvvm.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Visitor entry sent as the "jsonData" part of the visitor upload. gender is 1 male, 2 female;
 * vehcileType is 1 car, 2 bike, 3 auto, 4 van.
 */
class VisitorForm {
    @SerializedName("commingFrom")
    @Expose
    var commingFrom: String? = null

    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    /**
     * createdTime and updatedTime are Int?, so a value must fit in 32 bits; Gson fails to read a
     * larger number into them.
     */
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

    @SerializedName("noOfPersons")
    @Expose
    var noOfPersons: Int? = null

    /**
     * orgId is a String while unitId and userId are Ints, so each side must keep the JSON type
     * shown here.
     */
    @SerializedName("orgId")
    @Expose
    var orgId: String? = null

    @SerializedName("phoneNumber")
    @Expose
    var phoneNumber: String? = null

    @SerializedName("reason")
    @Expose
    var reason: String? = null

    @SerializedName("unitId")
    @Expose
    var unitId: Int? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null

    @SerializedName("userId")
    @Expose
    var userId: Int? = null

    @SerializedName("vehcileNo")
    @Expose
    var vehcileNo: String? = null

    @SerializedName("vehcileType")
    @Expose
    var vehcileType: Int? = null
}
