package com.veldevan.work360.presenter.kycPresenter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Plain status and message reply of an update call.
 */
class UniversalResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
}
