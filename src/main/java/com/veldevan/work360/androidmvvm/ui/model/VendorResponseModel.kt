/*
 * Holds one vendor record as Gson reads it from a JSON object; each property is bound by its
 * SerializedName key and stays null when that key is missing or null.
 */
package com.veldevan.work360.androidmvvm.ui.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VendorResponseModel {
    /**
     * Typed Any?, so Gson fills it with whatever shape the JSON value has, such as a string,
     * number, list or map.
     */
    @SerializedName("address")
    @Expose
    var address: Any? = null

    @SerializedName("addressId")
    @Expose
    var addressId: Int? = null

    @SerializedName("commission")
    @Expose
    var commission: Int? = null

    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("emailId")
    @Expose
    var emailId: String? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    /**
     * Nullable, so a missing key stays null and can be told apart from an explicit false.
     */
    @SerializedName("isActive")
    @Expose
    var isActive: Boolean? = null

    @SerializedName("mobileNo")
    @Expose
    var mobileNo: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("remarks")
    @Expose
    var remarks: String? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null

}
