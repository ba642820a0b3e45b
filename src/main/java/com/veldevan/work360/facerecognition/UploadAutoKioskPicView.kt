package com.veldevan.work360.facerecognition

import com.veldevan.work360.presenter.ProgressDialogView

/**
 * The result passed to sendResponse is non-null here, unlike in UploadProfilePicView.
 */
interface UploadAutoKioskPicView :ProgressDialogView{
    fun sendResponse(result: String)
}
