/*
 * Carries a duty or notification for ConfigPresenter to serialize with Gson. Each field maps to
 * the JSON key named in its SerializedName and stays null until set. With the default Gson used
 * there, null fields are left out of the output, so only assigned values are sent.
 */
package com.veldevan.work360.presenter.configPresenters

import com.veldevan.work360.dtos.Address
import com.veldevan.work360.dtos.TraceDtls
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DutyObject {
    @SerializedName("actualEndTime")
    @Expose
    var actualEndTime: Int? = null
    @SerializedName("actualStartTime")
    @Expose
    var actualStartTime: Int? = null
    @SerializedName("address")
    @Expose
    var address: Address? = null
    @SerializedName("channel")
    @Expose
    var channel: Int? = null
    @SerializedName("clientId")
    @Expose
    var clientId: Int? = null
    @SerializedName("clientName")
    @Expose
    var clientName: String? = null
    @SerializedName("comments")
    @Expose
    var comments: String? = null
    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null
    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null
    /**
     * date is an Int while dateStr holds a separate text form; the two are serialized
     * independently and nothing here keeps them in agreement.
     */
    @SerializedName("date")
    @Expose
    var date: Int? = null
    @SerializedName("dateStr")
    @Expose
    var dateStr: String? = null
    @SerializedName("endTime")
    @Expose
    var endTime: Int? = null
    @SerializedName("endTimeStr")
    @Expose
    var endTimeStr: String? = null
    @SerializedName("id")
    @Expose
    var id: Int? = null
    /**
     * A Boolean property named isOt makes Kotlin generate isOt() and setOt(); ot would also
     * generate setOt(), so its setter is renamed setOt1 to avoid a JVM signature clash. The isOt
     * and ot keys are written separately.
     */
    @SerializedName("isOt")
    @Expose
    var isOt: Boolean? = null
    @SerializedName("ot")
    @set:JvmName("setOt1")
    @Expose
    var ot: Boolean? = null
    @SerializedName("isOnlyDuty")
    @Expose
    var isOnlyDuty: Boolean? = null
    @SerializedName("latitude")
    @Expose
    var latitude: Int? = null
    @SerializedName("longitude")
    @Expose
    var longitude: Int? = null
    @SerializedName("postId")
    @Expose
    var postId: Int? = null
    @SerializedName("postName")
    @Expose
    var postName: String? = null
    @SerializedName("rosterId")
    @Expose
    var rosterId: Int? = null
    @SerializedName("shiftId")
    @Expose
    var shiftId: Int? = null
    @SerializedName("shiftName")
    @Expose
    var shiftName: String? = null
    @SerializedName("startTime")
    @Expose
    var startTime: Int? = null
    @SerializedName("startTimeStr")
    @Expose
    var startTimeStr: String? = null
    /**
     * status is numeric here, unlike the string status checked on server replies; statusStr
     * carries a text form that is set on its own.
     */
    @SerializedName("status")
    @Expose
    var status: Int? = null
    @SerializedName("statusStr")
    @Expose
    var statusStr: String? = null
    @SerializedName("trackType")
    @Expose
    var trackType: Int? = null
    @SerializedName("unitId")
    @Expose
    var unitId: Int? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("unitName")
    @Expose
    var unitName: String? = null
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
    @SerializedName("validFromStr")
    @Expose
    var validFromStr: String? = null
    @SerializedName("validTillStr")
    @Expose
    var validTillStr: String? = null
    @SerializedName("traceDtls")
    @Expose
    var traceDtls: TraceDtls? = null
}
