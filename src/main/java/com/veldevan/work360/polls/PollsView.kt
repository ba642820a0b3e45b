/*
 * Receives the raw poll list and poll submission replies, possibly null.
 */
package com.veldevan.work360.polls

import com.veldevan.work360.presenter.ProgressDialogView

interface PollsView : ProgressDialogView {

    fun pollsResponse(response: String?)
    fun sendPollsResponse(response: String?)
}
