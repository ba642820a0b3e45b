/*
 * Gson envelope: response carries a list of MyLeadResponseModel entries, with serverTime and
 * status alongside; an absent "response" key leaves it null.
 */
package com.veldevan.work360.androidmvvm.ui.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MyLeadResponse {

    @SerializedName("response")
    @Expose
    var response: List<MyLeadResponseModel>? = null

    @SerializedName("serverTime")
    @Expose
    var serverTime: Int? = null

    @SerializedName("status")
    @Expose
    var status: String? = null
}
