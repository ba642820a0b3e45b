/*
 * Callbacks through which the visitors presenter returns raw server responses.
 */
package com.veldevan.work360.view.visitors

import com.veldevan.work360.presenter.ProgressDialogView

interface VisitorsView : ProgressDialogView {
    fun visitorsResponse(result: String?)
    fun putResponse(result: String?)
}
