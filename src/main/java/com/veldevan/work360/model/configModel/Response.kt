/*
 * Holds one JSON object mapped by Gson. Each property takes the value of the key named in its
 * SerializedName and stays null when that key is missing or null. Expose keeps every field when
 * Gson is built to skip unannotated fields. Int fields accept only JSON numbers that fit in an
 * Int.
 */
package com.veldevan.work360.model.configModel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Response {
    @SerializedName("address")
    @Expose
    var address: String? = null

    /**
     * Typed Any, so Gson fills it with whatever JSON shape arrives, such as a map, list, string,
     * number or boolean.
     */
    @SerializedName("agreement")
    @Expose
    var agreement: Any? = null

    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    @SerializedName("createdTime ")
    @Expose
    var createdTime: Int? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("emailId")
    @Expose
    var emailId: String? = null

    @SerializedName("fprDetails")
    @Expose
    var fprDetails: Any? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("isActive")
    @Expose
    var isActive: Boolean? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("phoneNo")
    @Expose
    var phoneNo: String? = null

    @SerializedName("type")
    @Expose
    var type: Int? = null

    @SerializedName("unitCount")
    @Expose
    var unitCount: Int? = null

    @SerializedName("units")
    @Expose
    var units: Any? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null

}
