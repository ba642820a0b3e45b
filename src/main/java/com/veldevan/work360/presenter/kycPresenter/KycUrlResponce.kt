package com.veldevan.work360.presenter.kycPresenter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of the KYC link call; the first entry's url and refId are used.
 */
class KycUrlResponce {
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("error")
    @Expose
    var error: String? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("response")
    @Expose
    var response: List<UrlGetResponceModel>? = null
}
