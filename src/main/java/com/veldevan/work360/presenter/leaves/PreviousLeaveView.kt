/*
 * Receives the raw result strings of the leave list and single-leave requests, alongside progress
 * display.
 */
package com.veldevan.work360.presenter.leaves

import com.veldevan.work360.presenter.ProgressDialogView

interface PreviousLeaveView : ProgressDialogView {
    public fun previousResponse(result: String?)
    public fun LeaveIdResponse(result: String?)
}
