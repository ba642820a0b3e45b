/*
 * A Gson model of one visit that also travels between screens as a Parcelable. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. Adding or moving a
 * field means changing both methods the same way.
 */
package com.veldevan.work360.view.visitors

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One visit. Times are "dd-MM-yyyy HH:mm", or "-" when not yet recorded. Passed to
 * VisitorSaveDataActivity as a Parcelable.
 */
class VisitorSaveResponse() : Parcelable {
    @SerializedName("visitId")
    @Expose
    var visitId: Int? = null

    @SerializedName("gender")
    @Expose
    var gender: Int? = null

    @SerializedName("firstName")
    @Expose
    var firstName: String? = null

    @SerializedName("phoneNumber")
    @Expose
    var phoneNumber: String? = null

    @SerializedName("vehcileNo")
    @Expose
    var vehcileNo: String? = null

    @SerializedName("typeStr")
    @Expose
    var typeStr: String? = null

    @SerializedName("visitorImagePath")
    @Expose
    var visitorImagePath: String? = null

    @SerializedName("visitInTimeStr")
    @Expose
    var visitInTimeStr: String? = null

    @SerializedName("visitOutTimeStr")
    @Expose
    var visitOutTimeStr: String? = null

    constructor(parcel: Parcel) : this() {
        // The Int fields use readValue and writeValue, so a null id or gender survives the round
        // trip as null.
        visitId = parcel.readValue(Int::class.java.classLoader) as? Int
        gender = parcel.readValue(Int::class.java.classLoader) as? Int
        // The strings follow the two numbers, in the same order as writeToParcel below.
        firstName = parcel.readString()
        phoneNumber = parcel.readString()
        vehcileNo = parcel.readString()
        typeStr = parcel.readString()
        visitorImagePath = parcel.readString()
        visitInTimeStr = parcel.readString()
        visitOutTimeStr = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(visitId)
        parcel.writeValue(gender)
        parcel.writeString(firstName)
        parcel.writeString(phoneNumber)
        parcel.writeString(vehcileNo)
        parcel.writeString(typeStr)
        parcel.writeString(visitorImagePath)
        parcel.writeString(visitInTimeStr)
        parcel.writeString(visitOutTimeStr)
    }

    /**
     * No field holds a file descriptor, so there are no special contents to report.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<VisitorSaveResponse> {
        override fun createFromParcel(parcel: Parcel): VisitorSaveResponse = VisitorSaveResponse(parcel)

        /**
         * The array starts with every slot null.
         */
        override fun newArray(size: Int): Array<VisitorSaveResponse?> = arrayOfNulls(size)
    }
}
