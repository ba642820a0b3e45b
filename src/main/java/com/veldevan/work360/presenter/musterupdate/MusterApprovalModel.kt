/*
 * Holds one approval record for a duty's muster as a Gson-mapped object, which
 * MusterPresenter.musterApproveUpdate turns into the JSON request body. Every field starts null,
 * and the plain Gson() instance used there ignores Expose and leaves null fields out, so only the
 * fields a caller sets are sent.
 */
package com.veldevan.work360.presenter.musterupdate

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MusterApprovalModel {
    @SerializedName("approverId")
    @Expose
    var approverId: Int? = null
    @SerializedName("approverName")
    @Expose
    var approverName: String? = null
    @SerializedName("comments")
    @Expose
    var comments: String? = null
    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null
    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null
    @SerializedName("id")
    @Expose
    var id: Int? = null
    @SerializedName("longVar1")
    @Expose
    var longVar1: String? = null
    @SerializedName("longVar2")
    @Expose
    var longVar2: String? = null
    @SerializedName("parentId")
    @Expose
    var parentId: Int? = null
    @SerializedName("status")
    @Expose
    var status: Int? = null
    /**
     * statusStr and typeStr sit beside the numeric status and type, and nothing here keeps each
     * pair consistent, so set both together when building a request.
     */
    @SerializedName("statusStr")
    @Expose
    var statusStr: String? = null
    @SerializedName("type")
    @Expose
    var type: Int? = null
    @SerializedName("typeStr")
    @Expose
    var typeStr: String? = null
    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null
    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null
    @SerializedName("userId")
    @Expose
    var userId: Int? = null
    @SerializedName("userName")
    @Expose
    var userName: String? = null
    @SerializedName("var1")
    @Expose
    var var1: String? = null
    @SerializedName("var2")
    @Expose
    var var2: String? = null

}
