/*
 * Holds one document record that Gson fills from the JSON list of a user's documents, and
 * DocumentsPresenter passes a list of these to DocumentsView.documentsAdapterResponse. Every field
 * is nullable and starts as null, so a key that is missing from the JSON leaves its field null.
 */
package com.veldevan.work360.presenter.documents

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DocumentAdapterResponse {

    @SerializedName("typeName")
    @Expose
    var typeName: String? = null

    @SerializedName("fileName")
    @Expose
    var fileName: String? = null

    @SerializedName("url")
    @Expose
    var url: String? = null

    @SerializedName("fileType")
    @Expose
    var fileType: Int? = null

    @SerializedName("active")
    @Expose
    var active: Boolean? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("orgId")
    @Expose
    var orgId: Int? = null

    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null

    @SerializedName("userId")
    @Expose
    var userId: Int? = null

    @SerializedName("docTypeId")
    @Expose
    var docTypeId: Int? = null

}
