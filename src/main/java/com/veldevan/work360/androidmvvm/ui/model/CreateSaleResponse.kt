/*
 * Gson reply to a sale creation; response is typed Any, so Gson fills it with maps, lists,
 * strings, doubles or booleans.
 */
package com.veldevan.work360.androidmvvm.ui.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CreateSaleResponse {

    @SerializedName("response")
    @Expose
    var response: Any? = null

    @SerializedName("serverTime")
    @Expose
    var serverTime: Int? = null

    @SerializedName("status")
    @Expose
    var status: String? = null
}
