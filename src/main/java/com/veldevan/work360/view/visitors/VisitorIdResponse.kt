/*
 * Gson model that holds one visitorId; the value stays null when the JSON has no such key.
 */
package com.veldevan.work360.view.visitors

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VisitorIdResponse {

    @SerializedName("visitorId")
    @Expose
    var visitorId: Int? = null

}
