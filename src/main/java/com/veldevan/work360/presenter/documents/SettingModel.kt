package com.veldevan.work360.presenter.documents

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of the system settings call; the first entry holds the duty settings.
 */
class SettingModel {
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("response")
    @Expose
    var response: List<SettingResponse>? = null
}
