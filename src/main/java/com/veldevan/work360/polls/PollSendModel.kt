/*
 * Carries one vote to the server: the fragment fills only pollId, optionId and userId, so every
 * other field stays null, and Gson by default leaves null fields out of the JSON it writes.
 */
package com.veldevan.work360.polls

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PollSendModel {
    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("pollId")
    @Expose
    var pollId: Int? = null

    @SerializedName("optionId")
    @Expose
    var optionId: Int? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null

    @SerializedName("userId")
    @Expose
    var userId: Int? = null

    @SerializedName("votedTime")
    @Expose
    var votedTime: String? = null
}
