/*
 * Receives the raw text of the patrol point list fetch and of a trace post, either of which may be
 * null.
 */
package com.veldevan.work360.presenter.patrolpoints

import com.veldevan.work360.presenter.ProgressDialogView

interface PatrolPointsView : ProgressDialogView {

    fun patrolPointsResponse(response: String?)
    fun ppointPostResponse(result: String?)
}
