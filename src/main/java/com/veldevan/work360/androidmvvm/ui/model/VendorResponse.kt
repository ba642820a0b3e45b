/*
 * Gson envelope with a VendorResponseModel list in response, alongside serverTime and status; a
 * JSON null or absent key yields null.
 */
package com.veldevan.work360.androidmvvm.ui.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VendorResponse {

    @SerializedName("response")
    @Expose
    var response: List<VendorResponseModel>? = null

    @SerializedName("serverTime")
    @Expose
    var serverTime: Int? = null

    @SerializedName("status")
    @Expose
    var status: String? = null
}
