/*
 * Callbacks for AdminPresenter's upload and settings results, with progress and profile-save
 * behaviour taken from its parent interfaces.
 */
package com.veldevan.work360.presenter.work

import com.veldevan.work360.presenter.ProgressDialogView
import com.veldevan.work360.util.SaveProfileResponse

interface AdminView : ProgressDialogView, SaveProfileResponse {
    fun sendResponse(result: String?)

    fun settingResponse(result: String)
}
