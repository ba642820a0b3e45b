package com.veldevan.work360.presenter.attandance

import com.veldevan.work360.dtos.DutiesResponse
import com.veldevan.work360.presenter.ProgressDialogView

/**
 * The duty attendance screen as AttandancePresenter and the two list adapters see it.
 */
interface DutyAttendanceView : ProgressDialogView {
    fun dutiesListToBeStartedResponse(response: String)
    fun startedDutiesListResponse(response: String)
    fun startOrEndDutyResponse(response: String)
    fun startDuty(faceDutyResponse: DutiesResponse)
    fun attendEndDutyClickable(faceDutyResponse: DutiesResponse)
}
