/*
 * Request body for creating a sale, written to JSON by Gson under each @SerializedName key; a
 * default Gson instance omits fields left null.
 */
package com.veldevan.work360.androidmvvm.ui.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CreateSaleBody {

    /**
     * Nested Address object written as a JSON object under "address", apart from the separate
     * numeric addressId.
     */
    @SerializedName("address")
    @Expose
    var address: Address? = null

    @SerializedName("addressId")
    @Expose
    var addressId: Int? = null

    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    /**
     * Integer time value that must fit a 32-bit Int, so whatever fills it has to stay within that
     * range.
     */
    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null

    /**
     * dateStr and time are plain strings, so their format depends on whoever fills them and is not
     * checked here.
     */
    @SerializedName("dateStr")
    @Expose
    var dateStr: String? = null

    @SerializedName("emailId")
    @Expose
    var emailId: String? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("mobileNo")
    @Expose
    var mobileNo: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("orgId")
    @Expose
    var orgId: Int? = null

    @SerializedName("postId")
    @Expose
    var postId: Int? = null

    @SerializedName("postName")
    @Expose
    var postName: String? = null

    @SerializedName("productId")
    @Expose
    var productId: Int? = null

    @SerializedName("productName")
    @Expose
    var productName: String? = null

    @SerializedName("statusId")
    @Expose
    var statusId: Int? = null

    @SerializedName("statusName")
    @Expose
    var statusName: String? = null

    @SerializedName("time")
    @Expose
    var time: String? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null

    @SerializedName("vendorId")
    @Expose
    var vendorId: Int? = null

    @SerializedName("vendorName")
    @Expose
    var vendorName: String? = null

}
