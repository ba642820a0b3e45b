/*
 * Loads a user's past leaves or one leave's details: each method builds a path under the user id,
 * shows progress, and runs a bodiless APICall whose callback hides progress before passing the raw
 * result string to its own view method.
 */
package com.veldevan.work360.presenter.leaves

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils

class PreviousLeavePresenter : BasePresenter<PreviousLeaveView>() {

    public fun getPreviousLeaves(user_id: String) {
        val path = "$user_id/leaves"
        view!!.showProgress()
        APICall(null, Utils.getHeaders(), true,
                AppConstants.getUrl(path, "GET_PREVIOUS_LEAVE"), { result ->
            view!!.hideProgress()
            view!!.previousResponse(result)
        }).execute()
    }

    public fun getLeaveDetails(user_id: String, leave_id: String) {
        // For user "7" and leave "3" the path becomes "7/leaves/3".
        val path = "$user_id/leaves/$leave_id"
        view!!.showProgress()
        APICall(null, Utils.getHeaders(), true,
                AppConstants.getUrl(path, "GET_PREVIOUS_LEAVE"), { result ->
            view!!.hideProgress()
            view!!.LeaveIdResponse(result)
        }).execute()
    }
}
