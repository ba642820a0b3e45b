/*
 * Gson envelope for a city list: response holds the entries, with serverTime and status beside it;
 * absent keys stay null.
 */
package com.veldevan.work360.androidmvvm.ui.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CitiesResponse {

    @SerializedName("response")
    @Expose
    var response: List<CitiesResponseModel>? = null

    @SerializedName("serverTime")
    @Expose
    var serverTime: Int? = null

    @SerializedName("status")
    @Expose
    var status: String? = null
}
