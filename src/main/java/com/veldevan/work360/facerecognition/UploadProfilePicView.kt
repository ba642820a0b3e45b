/*
 * The view contract for UploadProfilePicPresenter: progress, saving profile data, refreshing the
 * profile view and receiving raw upload results.
 */
package com.veldevan.work360.facerecognition

import com.veldevan.work360.presenter.ProgressDialogView
import com.veldevan.work360.util.SaveProfileResponse

interface UploadProfilePicView : ProgressDialogView,SaveProfileResponse {
    fun updateProfileView()
    fun sendResponse(result: String?)
}
