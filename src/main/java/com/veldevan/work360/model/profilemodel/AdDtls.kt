/*
 * Holds one JSON object of personal and document details mapped by Gson, with each property
 * reading the key given in its SerializedName and left null when the key is absent. Several values
 * come in pairs, a numeric value plus a matching Str field, such as bloodGroup and bloodGroupStr
 * or dob and dobStr. Both are filled independently from the JSON, and nothing here keeps them in
 * agreement. Expose marks every field for Gson setups that drop unannotated fields.
 */
package com.veldevan.work360.model.profilemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AdDtls {
    @SerializedName("addressProofCollected")
    @Expose
    var addressProofCollected: Int? = null

    /**
     * Unlike bloodGroupStr, this Str partner is typed Any, so any JSON value, including an object
     * or array, is accepted.
     */
    @SerializedName("addressProofCollectedStr")
    @Expose
    var addressProofCollectedStr: Any? = null

    @SerializedName("adharNo")
    @Expose
    var adharNo: String? = null

    @SerializedName("bloodGroup")
    @Expose
    var bloodGroup: Int? = null

    @SerializedName("bloodGroupStr")
    @Expose
    var bloodGroupStr: String? = null

    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    @SerializedName("createdTime")
    @Expose
    var createdTime: Int? = null

    @SerializedName("dlNo")
    @Expose
    var dlNo: String? = null

    @SerializedName("dob")
    @Expose
    var dob: Int? = null

    @SerializedName("dobStr")
    @Expose
    var dobStr: String? = null

    @SerializedName("doj")
    @Expose
    var doj: Int? = null

    @SerializedName("dojStr")
    @Expose
    var dojStr: String? = null

    @SerializedName("fatherName")
    @Expose
    var fatherName: String? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("idProofCollected")
    @Expose
    var idProofCollected: Int? = null

    @SerializedName("idProofCollectedStr")
    @Expose
    var idProofCollectedStr: Any? = null

    /**
     * The kye date, name and their Str forms are all Any, so their JSON shape is not fixed by this
     * class.
     */
    @SerializedName("kyeDate")
    @Expose
    var kyeDate: Any? = null

    @SerializedName("kyeDateStr")
    @Expose
    var kyeDateStr: Any? = null

    @SerializedName("kyeName")
    @Expose
    var kyeName: Any? = null

    @SerializedName("kyeStatus")
    @Expose
    var kyeStatus: Int? = null

    @SerializedName("kyeType")
    @Expose
    var kyeType: Int? = null

    @SerializedName("motherName")
    @Expose
    var motherName: String? = null

    @SerializedName("panNo")
    @Expose
    var panNo: String? = null

    @SerializedName("placeOfBirth")
    @Expose
    var placeOfBirth: Any? = null

    @SerializedName("updatedBy")
    @Expose
    var updatedBy: Int? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: Int? = null

    @SerializedName("userId")
    @Expose
    var userId: Int? = null
}
