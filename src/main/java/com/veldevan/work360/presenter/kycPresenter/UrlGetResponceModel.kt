/*
 * Gson model for a reply that carries a URL with its reference id and audit fields. Each property
 * stays null when its key is missing from the JSON.
 */
package com.veldevan.work360.presenter.kycPresenter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UrlGetResponceModel {
    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null

    @SerializedName("refId")
    @Expose
    var refId: Int? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null

    @SerializedName("url")
    @Expose
    var url: String? = null

}
