/*
 * Gson model of an address that is also Parcelable, so it can travel in an Intent or Bundle. Its
 * own parcel format is one JSON string.
 */
package com.veldevan.work360.androidmvvm.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A lead's address. Replies name the country, state and city; a sale sends their ids. Parcelled
 * as its JSON.
 */
class Address : Parcelable {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("countryId")
    @Expose
    var countryId: Int? = null

    @SerializedName("stateId")
    @Expose
    var stateId: Int? = null

    @SerializedName("cityId")
    @Expose
    var cityId: Int? = null

    @SerializedName("addressLine1")
    @Expose
    var addressLine1: String? = null

    @SerializedName("addressLine2")
    @Expose
    var addressLine2: String? = null

    @SerializedName("pincode")
    @Expose
    var pincode: String? = null

    @SerializedName("country")
    @Expose
    var country: String? = null

    @SerializedName("state")
    @Expose
    var state: String? = null

    @SerializedName("city")
    @Expose
    var city: String? = null

    /**
     * Nothing such as a file descriptor is written, so the mask is 0.
     */
    override fun describeContents() = 0

    /**
     * The whole object goes out as one string made by a new Gson. The flags are ignored, and any
     * field added to the class is carried without changing this code.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object CREATOR : Parcelable.Creator<Address> {
        // Must stay in step with writeToParcel: it reads exactly one string and rebuilds the
        // object from it with Gson.
        override fun createFromParcel(source: Parcel): Address = Gson().fromJson(source.readString(), Address::class.java)

        override fun newArray(size: Int) = arrayOfNulls<Address>(size)
    }
}
