package com.veldevan.work360.presenter

/**
 * Shows and hides the busy indicator while a presenter waits for the server.
 */
interface ProgressDialogView {
    fun showProgress()
    fun hideProgress()
}
