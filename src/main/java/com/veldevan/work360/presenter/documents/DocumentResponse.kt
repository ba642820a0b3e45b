/*
 * Holds one document type that Gson parses from an organisation's doctypes list, and
 * DocumentsPresenter hands these to DocumentsView.documentsResponse. Each property maps to the
 * JSON key in its SerializedName and stays null when that key is absent or null.
 */
package com.veldevan.work360.presenter.documents

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DocumentResponse {

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("type")
    @Expose
    var type: Int? = null

    @SerializedName("typeStr")
    @Expose
    var typeStr: String? = null

    @SerializedName("orgId")
    @Expose
    var orgId: Int? = null

    /**
     * This is typed as String, so Gson reads a JSON number here as its text.
     */
    @SerializedName("maxLimit")
    @Expose
    var maxLimit: String? = null

    @SerializedName("fileTypeStr")
    @Expose
    var fileTypeStr: String? = null

    @SerializedName("expiryDays")
    @Expose
    var expiryDays: Int? = null

    @SerializedName("fileType")
    @Expose
    var fileType: Int? = null

    @SerializedName("isActive")
    @Expose
    var isActive: Boolean? = null

    @SerializedName("mandatoryStr")
    @Expose
    var mandatoryStr: String? = null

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

    /**
     * Any? accepts whatever JSON the key holds, and Gson yields a String, number, Boolean, list or
     * map for it.
     */
    @SerializedName("decription")
    @Expose
    var decription: Any? = null

    @SerializedName("mandatory")
    @Expose
    var mandatory: Int? = null

}
