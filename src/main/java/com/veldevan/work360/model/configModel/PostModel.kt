package com.veldevan.work360.model.configModel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of the post and patrol-point lists: status "true"/"false", message, and the items.
 */
class PostModel {

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("response")
    @Expose
    var response: List<PostResponse>? = null
}
