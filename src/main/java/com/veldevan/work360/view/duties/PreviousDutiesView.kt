/*
 * Receives previous and future duty results from the presenter, along with inherited progress
 * calls.
 */
package com.veldevan.work360.view.duties

import com.veldevan.work360.dtos.Duties
import com.veldevan.work360.presenter.ProgressDialogView

interface PreviousDutiesView : ProgressDialogView {
    fun previousResponse(result: Duties)
    fun futureResponse(result: Duties)
}
