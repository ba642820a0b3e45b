/*
 * Gson model holding one confirmationValue integer, which is null when the JSON omits it.
 */
package com.veldevan.work360.presenter.work

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConformationResponse {
    @SerializedName("confirmationValue")
    @Expose
    var confirmationValue: Int? = null
}
