/*
 * Receives the raw response text of the two muster requests, after progress is hidden.
 */
package com.veldevan.work360.presenter.musterupdate

import com.veldevan.work360.presenter.ProgressDialogView

interface MusterUpdateView : ProgressDialogView {
    fun musterResponse(result: String)
    fun musterApprovalResponse(result: String)
}
