/*
 * Gson envelope for sales board data: a SalesBoardResponseModel list in response, plus serverTime
 * and status, each null when absent.
 */
package com.veldevan.work360.androidmvvm.ui.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SalesBoardResponse {

    @SerializedName("response")
    @Expose
    var response: List<SalesBoardResponseModel>? = null

    @SerializedName("serverTime")
    @Expose
    var serverTime: Int? = null

    @SerializedName("status")
    @Expose
    var status: String? = null
}
