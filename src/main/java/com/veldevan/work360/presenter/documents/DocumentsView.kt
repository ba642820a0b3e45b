/*
 * Defines the callbacks that DocumentsPresenter drives: progress display, the parsed lists, the
 * upload's HTTP status code, and the error message for each list load.
 */
package com.veldevan.work360.presenter.documents

import com.veldevan.work360.presenter.ProgressDialogView

interface DocumentsView :
    ProgressDialogView {

    fun documentsResponse(response: List<DocumentResponse>?)

    fun documentsAdapterResponse(response: List<DocumentAdapterResponse>?)

    fun documentDetailsResponse(response: Int?)

    fun errorResponse(errorMessage: String?)

    fun errorAdapterResponse(errorMessage: String?)

}
