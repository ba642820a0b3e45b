/*
 * Gson envelope holding CountriesResponseModel entries in response, plus serverTime and status;
 * keys missing from the JSON leave fields null.
 */
package com.veldevan.work360.androidmvvm.ui.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountriesResponse {

    @SerializedName("response")
    @Expose
    var response: List<CountriesResponseModel>? = null

    @SerializedName("serverTime")
    @Expose
    var serverTime: Int? = null

    @SerializedName("status")
    @Expose
    var status: String? = null
}
