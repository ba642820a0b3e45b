/*
 * Callback that receives the raw visitor lookup body, plus progress methods from
 * ProgressDialogView.
 */
package com.veldevan.work360.view.visitors

import com.veldevan.work360.presenter.ProgressDialogView

interface VisitorView : ProgressDialogView {

    fun visitorResponse(result: String?)

}
