package com.veldevan.work360.androidmvvm.ui.leadboard.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.veldevan.work360.androidmvvm.ui.model.Address

/**
 * One follow-up of the lead board: the lead, its follow-up date and where it is.
 */
class Response {
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("mobileNo")
    @Expose
    var mobileNo: String? = null

    @SerializedName("createdTimeStr")
    @Expose
    var createdTimeStr: String? = null

    @SerializedName("dateStr")
    @Expose
    var dateStr: String? = null

    @SerializedName("address")
    @Expose
    var address: Address? = null
}
