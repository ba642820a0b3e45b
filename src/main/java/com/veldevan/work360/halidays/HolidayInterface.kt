/*
 * Holiday screen callbacks: progress, plus the raw and possibly null reply string.
 */
package com.veldevan.work360.halidays

import com.veldevan.work360.presenter.ProgressDialogView

interface HolidayInterface : ProgressDialogView {
    fun holidayApiResponse(result: String?)
}
