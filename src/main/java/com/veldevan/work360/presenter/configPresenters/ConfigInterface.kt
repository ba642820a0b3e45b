package com.veldevan.work360.presenter.configPresenters

import com.veldevan.work360.dutycreate.ShiftResponse
import com.veldevan.work360.dutycreate.UserResponse
import com.veldevan.work360.model.configModel.PostResponse
import com.veldevan.work360.model.configModel.Response
import com.veldevan.work360.util.ErrorMessageInterface

interface ConfigInterface : ErrorMessageInterface {
    /**
     * Only called with a non-empty list.
     */
    fun clientsResponse(response: List<Response>)
    /**
     * Gets null or an empty list; errorResponse has already been called with the server message
     * before a null arrives.
     */
    fun clientsError(response: List<Response>?)
    fun unitsError(response: List<Response>?)
    fun unitsResponse(response: List<Response>)
    fun postsResponse(response: List<PostResponse>)
    fun shiftsResponce(response: List<ShiftResponse>)
    fun userResponce(response: List<UserResponse>)
    /**
     * The server accepted a duty or notification; only the screens that send them act on it.
     */
    fun detailsSent() {}
}
