package com.veldevan.work360.profileupload

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.presenter.kioskPresenter.kioskLookup
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import java.io.File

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

    /** The kiosk search's lookup, answered to this screen. */
    fun kioskImformation(cred: String) = kioskLookup(view, cred) { view.kioskSearchResponse(it) }
}
