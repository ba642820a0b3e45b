package com.veldevan.work360.autokiosk

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Verdict on an auto-kiosk face picture. errorMessage is empty on success; colour is Green, Orange
 * or Red. Read-only, so callers can smart-cast after a null check.
 */
class FinalStatusResponce {
    @SerializedName("status")
    @Expose
    val status: String? = null

    @SerializedName("message")
    @Expose
    val message: String? = null

    @SerializedName("errorMessage")
    @Expose
    val errorMessage: String? = null

    @SerializedName("colour")
    @Expose
    val colour: String? = null
}
