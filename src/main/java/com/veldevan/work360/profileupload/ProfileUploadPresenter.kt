package com.veldevan.work360.profileupload

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import java.io.File
import java.util.Calendar

class ProfileUploadPresenter(private val view: ProfileUploadInterface) {

    /**
     * Uploads the kiosk user's new profile picture to "<user>/profilePic" as multipart.
     */
    fun sendImageToServer(user: Int?, images: HashMap<String, File>) {
        view.showProgress()
        APICall(images, Utils.getHeaders(), AppConstants.getUrl("$user/profilePic", AppConstants.KIOSK_PROFILE_PIC)) { result ->
            view.hideProgress()
            view.sendResponse(result)
        }.execute()
    }

    /**
     * Same lookup as the kiosk search: the typed credential and today's date as "yyyy-M-d".
     */
    fun kioskImformation(cred: String) {
        val c = Calendar.getInstance()
        val url = "userName=$cred&dateStr=${c[Calendar.YEAR]}-${c[Calendar.MONTH] + 1}-${c[Calendar.DAY_OF_MONTH]}"
        view.showProgress()
        APICall(null, Utils.getHeaders(), true, AppConstants.getUrl(url, AppConstants.GET_KIOSK_FOUND_DATA)) { result ->
            view.hideProgress()
            view.kioskSearchResponse(result)
        }.execute()
    }
}
