package com.veldevan.work360.presenter.configPresenters

import com.veldevan.work360.presenter.ProgressDialogView

/**
 * Gets the server's reply ({status, message}) to saving a post or patrol point position.
 */
interface MapsInterface : ProgressDialogView {
    fun postLatLngResponse(response: String)
}
