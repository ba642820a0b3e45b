/*
 * Sends profile-picture uploads and settings requests through APICall. Each URL is built from an
 * id plus a path suffix, and the raw response string is handed back to AdminView.
 */
package com.veldevan.work360.presenter.work

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import java.io.File
import java.util.HashMap

class AdminPresenter : BasePresenter<AdminView>() {

    fun sendImageToServer(user_id: String, images: HashMap<String, File>?) {

        // For user "7" the path is 7/profilePic before getUrl combines it with the
        // POST_PROFILE_PIC key.
        var url = "$user_id/profilePic"
        url = AppConstants.getUrl(url, "POST_PROFILE_PIC")

        // Unlike settings, the upload shows no progress and calls the APICall constructor that has
        // no boolean argument.
        APICall(images, Utils.getHeaders(), url, APICall.APIRespose { result ->
            view!!.sendResponse(result)
        }).execute()
    }

    fun settings(org_id: String) {
        var url = "$org_id/systemsettings"
        url = AppConstants.getUrl(url, "POST_SETTINGS")
        view!!.showProgress()
        APICall(null, Utils.getHeaders(), true, url, APICall.APIRespose { result: String ->
            view!!.hideProgress()
            view!!.settingResponse(result)
        }).execute()
    }

}
