/*
 * Gson envelope: response holds a StatesResponseModel list, and serverTime and status sit beside
 * it; fields stay null when keys are absent.
 */
package com.veldevan.work360.androidmvvm.ui.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StatesResponse {

    @SerializedName("response")
    @Expose
    var response: List<StatesResponseModel>? = null

    @SerializedName("serverTime")
    @Expose
    var serverTime: Int? = null

    @SerializedName("status")
    @Expose
    var status: String? = null
}
