/*
 * Callbacks of the visitor details screen: the user list, error text, the HTTP status of the
 * visitor save, and progress methods.
 */
package com.veldevan.work360.view.visitors

import com.veldevan.work360.dutycreate.UserResponse
import com.veldevan.work360.presenter.ProgressDialogView

interface VisitorDetailsView : ProgressDialogView {

    fun userResponse(responses: MutableList<UserResponse>?)
    fun errorResponse(errorMessage: String?)
    fun visitorDetailsResponse(result: Int?)


}
