/*
 * Callbacks the update presenter invokes on its view, alongside the progress and profile-saving
 * methods it inherits.
 */
package com.veldevan.work360.view.updateuserdata

import com.veldevan.work360.model.profilemodel.Response
import com.veldevan.work360.presenter.ProgressDialogView
import com.veldevan.work360.util.SaveProfileResponse

interface UpdateView : ProgressDialogView, SaveProfileResponse {
    fun updateResponse(result: String?)
    fun errorResponse(errorMessage: String?)
    fun updateMoveRefresh(response: Response?)
}
