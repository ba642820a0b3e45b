/*
 * Maps one trace detail row from JSON through Gson, taking its key names from @SerializedName and
 * leaving any property null when its key is absent. The times field is kept as raw text while
 * every other field is an Int?.
 */
package com.veldevan.work360.dtos

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TraceDtls {
        @SerializedName("createdBy")
        @Expose
        var createdBy: Int? = null
    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null
    @SerializedName("id")
    @Expose
    var id: Int? = null
    @SerializedName("times")
    @Expose
    var times: String? = null
    @SerializedName("traceId")
    @Expose
    var traceId: Int? = null
    @SerializedName("trackType")
    @Expose
    var trackType: Int? = null
    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null
    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null

}
