/*
 * Screen contract for applying leave, adding confirmation dialog, type change, error text,
 * connectivity check and raw-result hooks to progress display.
 */
package com.veldevan.work360.presenter.leaves

import com.veldevan.work360.presenter.ProgressDialogView

interface ApplyLeaveView: ProgressDialogView {

    fun leaveDialogAlert()
    fun errorMessage(error: String?)
    fun changeType(type: String?)
    fun checkNetConnection(): Boolean
    fun postLeaveResponse(result: String?)
}
