/*
 * Callbacks the login presenter uses to report a token, a registered device or a loaded profile,
 * beside inherited error and profile-saving hooks.
 */
package com.veldevan.work360.presenter.loginPresenters

import com.veldevan.work360.model.profilemodel.Response
import com.veldevan.work360.util.ErrorMessageInterface
import com.veldevan.work360.util.SaveProfileResponse

interface LoginInterface : ErrorMessageInterface, SaveProfileResponse {
    fun tokenResponse(response: String)
    fun liveResponse(response: String)
    fun profileResponse(response: Response)
}
