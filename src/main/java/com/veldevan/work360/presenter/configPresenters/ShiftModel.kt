package com.veldevan.work360.presenter.configPresenters

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.veldevan.work360.dutycreate.ShiftResponse

/**
 * Reply of the unit's shifts: status "true"/"false", message, and the items.
 */
class ShiftModel {

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("response")
    @Expose
    var response: List<ShiftResponse>? = null
}
