/*
 * Pass acts both as the data-binding model for the form and as the Gson shape of the request and
 * the reply. Each of the three password properties notifies binding on every set, which keeps the
 * form and the object in sync.
 */
package com.veldevan.work360.view.changepass

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.veldevan.work360.BR
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Pass : BaseObservable() {

    /**
     * The setters of id, status and serverTime never call notifyPropertyChanged, so bound views
     * would not see later changes to them.
     */
    @SerializedName(value = "id")
    @Expose
    @get:Bindable
    var id: Int? = null
    @SerializedName(value = "status")
    @Expose
    @get:Bindable
    var status: String? = null
    @SerializedName(value = "serverTime")
    @Expose
    @get:Bindable
    var serverTime: Int? = null
    @SerializedName(value = "oldPassword")
    @Expose
    var oldPassword: String = ""
        @Bindable
        get() = field
        set(oldPass) {
            // The field is stored before the notification, so observers read the new value.
            field = oldPass
            notifyPropertyChanged(BR.oldPassword)
        }
    @SerializedName(value = "newPassword")
    @Expose
    var newPassword: String = ""
        @Bindable
        get() = field
        set(newPass) {
            field = newPass
            notifyPropertyChanged(BR.newPassword)
        }
    @SerializedName(value = "confirmNewPassword")
    @Expose
    var confirmNewPassword: String = ""
        @Bindable
        get() = field
        set(confirmPass) {
            field = confirmPass
            notifyPropertyChanged(BR.confirmNewPassword)
        }
}
