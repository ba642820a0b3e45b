package com.veldevan.work360.presenter.slips

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of the month-year query; only the first entry's list is shown.
 */
class SlipDateModel {
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("error")
    @Expose
    var error: String? = null
    @SerializedName("response")
    @Expose
    var response: List<SlipDateResponse>? = null
}
