/*
 * Gson envelope whose response key maps to a PostsResponseModel list, next to serverTime and
 * status; any missing key leaves its field null.
 */
package com.veldevan.work360.androidmvvm.ui.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PostsResponse {

    @SerializedName("response")
    @Expose
    var response: List<PostsResponseModel>? = null

    @SerializedName("serverTime")
    @Expose
    var serverTime: Int? = null

    @SerializedName("status")
    @Expose
    var status: String? = null
}
