/*
 * Adds two nullable error-message callbacks to the ProgressDialogView contract.
 */
package com.veldevan.work360.util

import com.veldevan.work360.presenter.ProgressDialogView

interface ErrorMessageInterface: ProgressDialogView {
    fun errorResponse(errorMessage: String?)
    fun errorResponses(errorMessage: String?)
}
