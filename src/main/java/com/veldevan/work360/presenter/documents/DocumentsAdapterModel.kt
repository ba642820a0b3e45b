/*
 * Gson model of a user's document list: status, message and entries, each null when the JSON lacks
 * it.
 */
package com.veldevan.work360.presenter.documents

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of "users/{id}/documents".
 */
class DocumentsAdapterModel {
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("response")
    @Expose
    var response: List<DocumentAdapterResponse>? = null
}
