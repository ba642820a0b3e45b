/*
 * Callbacks that ChangePassPresenter uses to drive the screen, plus progress display from
 * ProgressDialogView.
 */
package com.veldevan.work360.view.changepass

import com.veldevan.work360.presenter.ProgressDialogView

interface PassView : ProgressDialogView {
    fun passResponse(result: String?)
    fun checkNetConnection(): Boolean
    fun passDialogAlert()
    fun alertToast(msgId: Int)
}
