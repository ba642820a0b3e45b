/*
 * View callbacks that receive the raw forgot-password reply, plus progress display.
 */
package com.veldevan.work360.presenter.forgotPassword

import com.veldevan.work360.presenter.ProgressDialogView

interface ForgotPasswordInterface : ProgressDialogView {
    fun forgotPasswardResponse(result: String?)
}
