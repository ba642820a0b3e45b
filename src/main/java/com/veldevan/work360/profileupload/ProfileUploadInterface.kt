package com.veldevan.work360.profileupload

import com.veldevan.work360.presenter.ProgressDialogView

/**
 * Profile upload screens get the raw search and upload replies.
 */
interface ProfileUploadInterface : ProgressDialogView {
    fun kioskSearchResponse(response: String)
    fun sendResponse(response: String)
}
