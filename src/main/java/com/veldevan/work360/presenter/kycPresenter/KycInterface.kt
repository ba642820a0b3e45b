/*
 * View callbacks for the KYC fetch and update replies, plus progress display.
 */
package com.veldevan.work360.presenter.kycPresenter

import com.veldevan.work360.presenter.ProgressDialogView

interface KycInterface : ProgressDialogView {
    fun kycResponse(result: String?)
    fun kycUpdateResponse(result: String?)
}
