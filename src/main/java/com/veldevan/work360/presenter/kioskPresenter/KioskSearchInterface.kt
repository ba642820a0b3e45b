package com.veldevan.work360.presenter.kioskPresenter

import com.veldevan.work360.presenter.ProgressDialogView

/**
 * Kiosk screens get the raw search and start/end duty replies and parse them themselves.
 */
interface KioskSearchInterface : ProgressDialogView {
    fun kioskSearchResponse(response: String)
    fun sendResponse(response: String)
    fun startDutyResponse(response: String)
}
