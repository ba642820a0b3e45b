/*
 * Gson model for one month-year entry. Each field stays null when the JSON omits it, and
 * monthYearList carries the month-year strings.
 */
package com.veldevan.work360.presenter.slips

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SlipDateResponse {
    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null
    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null
    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null
    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null
    @SerializedName("monthYearList")
    @Expose
    var monthYearList: List<String>? = null
}
