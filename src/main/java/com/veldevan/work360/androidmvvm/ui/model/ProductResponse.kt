/*
 * Gson envelope with a ProductResponseModel list under response, plus serverTime and status; an
 * empty JSON array gives an empty list, not null.
 */
package com.veldevan.work360.androidmvvm.ui.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductResponse {

    @SerializedName("response")
    @Expose
    var response: List<ProductResponseModel>? = null

    @SerializedName("serverTime")
    @Expose
    var serverTime: Int? = null

    @SerializedName("status")
    @Expose
    var status: String? = null
}
