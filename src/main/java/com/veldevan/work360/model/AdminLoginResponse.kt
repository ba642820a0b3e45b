package com.veldevan.work360.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of generate-token: the JWT, or the server's message when there is none. vals, so the
 * presenter's null check smart-casts the token.
 */
class AdminLoginResponse {

    @SerializedName("token")
    @Expose
    val token: String? = null

    @SerializedName("message")
    @Expose
    val message: String? = null
}
