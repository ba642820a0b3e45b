/*
 * View callbacks for the emergency alert reply and progress display.
 */
package com.veldevan.work360.presenter.help

import com.veldevan.work360.presenter.ProgressDialogView

interface HelpView : ProgressDialogView {
    fun postAlertResponse(result: String?)
}
