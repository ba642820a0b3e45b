/*
 * Holds one poll as Gson reads it from the poll list reply; its options list is what the fragment
 * indexes by the chosen position when a vote is sent.
 */
package com.veldevan.work360.polls

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PollModel {
    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    /**
     * The end comes as a day number, a text form of that day and a separate endTime string;
     * nothing here ties the three together.
     */
    @SerializedName("endDay")
    @Expose
    var endDay: Int? = null

    @SerializedName("endDayStr")
    @Expose
    var endDayStr: String? = null

    @SerializedName("endTime")
    @Expose
    var endTime: String? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("isAnonymous")
    @Expose
    var isAnonymous: Boolean? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("options")
    @Expose
    var options: List<Option>? = null

    @SerializedName("pcs")
    @Expose
    var pcs: Any? = null

    @SerializedName("statusStr")
    @Expose
    var statusStr: String? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null



}
