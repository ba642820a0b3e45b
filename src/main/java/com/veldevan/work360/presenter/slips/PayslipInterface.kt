/*
 * Callbacks a payslip view implements to get month-year lists, payslip results and errors, with
 * progress control.
 */
package com.veldevan.work360.presenter.slips

import com.veldevan.work360.presenter.ProgressDialogView

interface PayslipInterface : ProgressDialogView {

    fun monthYearResponse(response: List<SlipDateResponse>?)

    fun userResponse(result: String?)

    fun errorResponse(errorMessage: String?)
}
