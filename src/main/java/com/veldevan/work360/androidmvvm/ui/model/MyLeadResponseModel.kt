/*
 * Gson model of one lead, made Parcelable so it can move between screens.
 * MyLeadNavigation.viewLeadDetails and MyLeadsImformationNavigation.myLeadInfo both receive it.
 */
package com.veldevan.work360.androidmvvm.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One lead of the user's list. Parcelled as its JSON.
 */
class MyLeadResponseModel : Parcelable {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("mobileNo")
    @Expose
    var mobileNo: String? = null

    @SerializedName("emailId")
    @Expose
    var emailId: String? = null

    @SerializedName("statusId")
    @Expose
    var statusId: Int? = null

    @SerializedName("statusName")
    @Expose
    var statusName: String? = null

    @SerializedName("productName")
    @Expose
    var productName: String? = null

    @SerializedName("vendorId")
    @Expose
    var vendorId: Int? = null

    @SerializedName("dateStr")
    @Expose
    var dateStr: String? = null

    @SerializedName("time")
    @Expose
    var time: String? = null

    @SerializedName("createdTimeStr")
    @Expose
    var createdTimeStr: String? = null

    @SerializedName("address")
    @Expose
    var address: Address? = null

    override fun describeContents() = 0

    /**
     * Serialises the lead, nested address included, into one string with a new Gson; the flags are
     * ignored.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object CREATOR : Parcelable.Creator<MyLeadResponseModel> {
        // Builds a new instance from that string, so the copy has equal fields but is a different
        // object. The nested Address is rebuilt by Gson, not by Address.CREATOR.
        override fun createFromParcel(source: Parcel): MyLeadResponseModel =
            Gson().fromJson(source.readString(), MyLeadResponseModel::class.java)

        override fun newArray(size: Int) = arrayOfNulls<MyLeadResponseModel>(size)
    }
}
