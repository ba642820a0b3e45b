package com.veldevan.work360.dutycreate

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A user of a unit, as listed for duty creation and for visitor hosts.
 */
class UserResponse {

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("fullName")
    @Expose
    var fullName: String? = null

    @SerializedName("empId")
    @Expose
    var empId: String? = null
}
