/*
 * Holds the extra personal and identity fields of a user profile as a Gson-mapped bean, nested
 * inside Update under the additionalDetails key. Each property is read from and written to the
 * JSON key named in its SerializedName, and a key missing from the JSON leaves the property null.
 * Several values come in pairs, a numeric field and a String field with the same name plus Str,
 * such as bloodGroup and bloodGroupStr. The presenter's plain Gson() ignores Expose and, by
 * default, leaves null properties out of the JSON it writes.
 */
package com.veldevan.work360.view.updateuserdata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so code that reads them must handle absent
 * values.
 */
class AdditionalDetails {
    @SerializedName("addressProofCollected")
    @Expose
    var addressProofCollected: Int? = null

    @SerializedName("addressProofCollectedStr")
    @Expose
    var addressProofCollectedStr: String? = null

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

    /**
     * Gson rejects a JSON number outside the Int range for this field with a parse error, and the
     * same holds for every Int field here.
     */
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
    var idProofCollectedStr: String? = null

    @SerializedName("kyeDate")
    @Expose
    var kyeDate: Int? = null

    @SerializedName("kyeDateStr")
    @Expose
    var kyeDateStr: String? = null

    @SerializedName("kyeName")
    @Expose
    var kyeName: String? = null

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
    var placeOfBirth: String? = null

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
