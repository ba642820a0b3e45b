/*
 * Gson-annotated upload form in which every field is nullable and the ids travel as strings, not
 * numbers.
 */
package com.veldevan.work360.presenter.documents

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Form part sent with an uploaded document file.
 */
class DocumentForm {
    @SerializedName("docTypeId")
    @Expose
    var docTypeId: String? = null
    @SerializedName("orgId")
    @Expose
    var orgId: String? = null
    @SerializedName("userId")
    @Expose
    var userId: String? = null
    @SerializedName("fileType")
    @Expose
    var fileType: String? = null
    /**
     * Boxed Boolean, so it can stay unset instead of false.
     */
    @SerializedName("active")
    @Expose
    var active: Boolean? = null
}
