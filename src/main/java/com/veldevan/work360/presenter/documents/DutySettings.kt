/*
 * Carries nine nullable Int duty settings that Gson fills from the keys in each SerializedName and
 * that Android can rebuild from a Parcel. The Parcel constructor reads the fields back in
 * declaration order, and the CREATOR companion routes Parcelable.Creator calls to that constructor
 * or to an array of nulls.
 */
package com.veldevan.work360.presenter.documents

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DutySettings() : Parcelable {
    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null

    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("startDutyGraceTime")
    @Expose
    var startDutyGraceTime: Int? = null

    @SerializedName("allowEndBeforeHours")
    @Expose
    var allowEndBeforeHours: Int? = null

    @SerializedName("dutyStartTimeReminder")
    @Expose
    var dutyStartTimeReminder: Int? = null

    @SerializedName("dutyEndTimeReminder")
    @Expose
    var dutyEndTimeReminder: Int? = null

    @SerializedName("startTimeDeviation")
    @Expose
    var startTimeDeviation: Int? = null

    /**
     * Parcel values carry no names, so these nine reads must follow the order in which the values
     * were written. The as? Int cast turns a null or non-Int value into null instead of throwing.
     */
    constructor(parcel: Parcel) : this() {
        createdTime = parcel.readValue(Int::class.java.classLoader) as? Int
        updatedTime = parcel.readValue(Int::class.java.classLoader) as? Int
        createdBy = parcel.readValue(Int::class.java.classLoader) as? Int
        updatedBy = parcel.readValue(Int::class.java.classLoader) as? Int
        startDutyGraceTime = parcel.readValue(Int::class.java.classLoader) as? Int
        allowEndBeforeHours = parcel.readValue(Int::class.java.classLoader) as? Int
        dutyStartTimeReminder = parcel.readValue(Int::class.java.classLoader) as? Int
        dutyEndTimeReminder = parcel.readValue(Int::class.java.classLoader) as? Int
        startTimeDeviation = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun describeContents(): Int {
        TODO("Not yet implemented")
    }

    override fun writeToParcel(p0: Parcel, p1: Int) {
        TODO("Not yet implemented")
    }

    /**
     * It is named CREATOR so that Kotlin emits the static CREATOR field that Android's Parcelable
     * lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<DutySettings> {
        override fun createFromParcel(parcel: Parcel): DutySettings {
            return DutySettings(parcel)
        }

        /**
         * Returns size empty slots, so a size of 3 gives [null, null, null].
         */
        override fun newArray(size: Int): Array<DutySettings?> {
            return arrayOfNulls(size)
        }
    }

}
