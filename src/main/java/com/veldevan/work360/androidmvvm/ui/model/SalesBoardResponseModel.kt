/*
 * Gson mapping of one sales board entry; numeric fields are Int? and text ones String?, while
 * several fields typed Any take whatever JSON shape arrives.
 */
package com.veldevan.work360.androidmvvm.ui.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SalesBoardResponseModel {

    /**
     * Typed Any, so Gson yields a LinkedTreeMap for an object, a list for an array, or a String or
     * Double for scalars; callers must cast.
     */
    @SerializedName("address")
    @Expose
    var address: Any? = null

    @SerializedName("addressId")
    @Expose
    var addressId: Int? = null

    @SerializedName("convertedLeadsCount")
    @Expose
    var convertedLeadsCount: Int? = null

    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    /**
     * createdTime, date and updatedTime are Int; a JSON number beyond the 32-bit range or with a
     * fraction makes Gson throw.
     */
    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null

    @SerializedName("createdTimeStr")
    @Expose
    var createdTimeStr: String? = null

    @SerializedName("date")
    @Expose
    var date: Int? = null

    /**
     * dateStr and createdTimeStr are strings stored exactly as received, separate from the numeric
     * date and createdTime.
     */
    @SerializedName("dateStr")
    @Expose
    var dateStr: String? = null

    @SerializedName("empId")
    @Expose
    var empId: String? = null

    @SerializedName("followupinfo")
    @Expose
    var followupinfo: String? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("leadscount")
    @Expose
    var leadscount: Int? = null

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

    /**
     * Like address, postName, productName, statusName and time are Any, so a JSON number arrives
     * as Double and text as String.
     */
    @SerializedName("postName")
    @Expose
    var postName: Any? = null

    @SerializedName("productId")
    @Expose
    var productId: Int? = null

    @SerializedName("productName")
    @Expose
    var productName: Any? = null

    @SerializedName("profilePicPath")
    @Expose
    var profilePicPath: String? = null

    @SerializedName("statusId")
    @Expose
    var statusId: Int? = null

    @SerializedName("statusName")
    @Expose
    var statusName: Any? = null

    @SerializedName("time")
    @Expose
    var time: Any? = null

    @SerializedName("totalDuties")
    @Expose
    var totalDuties: Int? = null

    @SerializedName("totalSalesCount")
    @Expose
    var totalSalesCount: Int? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null

    @SerializedName("userName")
    @Expose
    var userName: String? = null

}
