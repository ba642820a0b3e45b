/*
 * Gson-bound model of one holiday record. Each property reads the JSON key of the same name
 * through @SerializedName. Every property is nullable, so a key missing from the JSON stays null.
 */
package com.veldevan.work360.halidays

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HolidayModel {
    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null

    @SerializedName("date")
    @Expose
    var date: Int? = null

    @SerializedName("dateStr")
    @Expose
    var dateStr: String? = null

    @SerializedName("dayOfWeek")
    @Expose
    var dayOfWeek: String? = null

    /**
     * Because it is typed Any, Gson fills it with whatever JSON type arrives: a String, Double,
     * Boolean, map or list.
     */
    @SerializedName("dayOfWeekStr")
    @Expose
    var dayOfWeekStr: Any? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("greetings")
    @Expose
    var greetings: Boolean? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("isActive")
    @Expose
    var isActive: Boolean? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("type")
    @Expose
    var type: Int? = null

    @SerializedName("typeStr")
    @Expose
    var typeStr: String? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null
}
