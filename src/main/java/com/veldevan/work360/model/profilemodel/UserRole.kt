/*
 * Holds one role from a profile's userRoles list as Gson reads it, with each field left null when
 * its key is missing.
 */
package com.veldevan.work360.model.profilemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserRole {
    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    /**
     * Typed as Any?, so Gson fills these three with whatever JSON shape arrives (maps, lists,
     * strings or doubles); callers must check the type before use.
     */
    @SerializedName("privilegeIds")
    @Expose
    var privilegeIds: Any? = null

    @SerializedName("privilegeNames")
    @Expose
    var privilegeNames: Any? = null

    @SerializedName("privileges")
    @Expose
    var privileges: Any? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null
}
