/*
 * The view contract for UploadAutoKioskPicPresenter: progress handling plus a callback that
 * receives the raw upload result.
 */
package com.veldevan.work360.facerecognition

import com.veldevan.work360.presenter.ProgressDialogView

interface UploadAutoKioskPicView :ProgressDialogView{
    fun sendResponse(result: String?)
}
