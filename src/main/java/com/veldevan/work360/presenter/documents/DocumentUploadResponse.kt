/*
 * Holds the reply body of addDocument, but DocumentsPresenter's callbacks read only the HTTP
 * status code and never these fields.
 */
package com.veldevan.work360.presenter.documents

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DocumentUploadResponse {

    @SerializedName("response")
    @Expose
    var response: Any? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("serverTime")
    @Expose
    var serverTime: Int? = null

}
