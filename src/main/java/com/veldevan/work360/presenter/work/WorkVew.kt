/*
 * View callbacks that each receive a raw response string, which may be null, plus the inherited
 * progress-dialog control.
 */
package com.veldevan.work360.presenter.work

import com.veldevan.work360.presenter.ProgressDialogView

interface WorkVew : ProgressDialogView {

    fun response(result: String?)

    fun reporting(result: String?)

    fun alarmsResponse(result: String?)

    fun startDutyResponse(result: String?)

    fun nextDutyResponse(result: String?)

}
