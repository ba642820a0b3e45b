/*
 * Gson mapping of one city entry; each field is bound to the JSON key of the same name and stays
 * null when that key is missing.
 */
package com.veldevan.work360.androidmvvm.ui.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CitiesResponseModel {

    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    /**
     * Must fit a 32-bit Int; a larger or fractional JSON number makes Gson parsing fail.
     */
    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("stateId")
    @Expose
    var stateId: Int? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null

}
