/*
 * Runs the leave-application screen: applyLeave and typeClick only pass through to the view, while
 * callApplyLeaveAPI serializes the leave with Gson, shows progress, sends it with APICall, and
 * hides progress before handing the raw result to postLeaveResponse.
 */
package com.veldevan.work360.presenter.leaves

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.dtos.LeaveObject
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.google.gson.Gson

class ApplyLeavePresenter : BasePresenter<ApplyLeaveView>() {

    fun applyLeave(leaveObject: LeaveObject?) {
        view!!.leaveDialogAlert()
    }

    fun typeClick(type: String?) {
        view!!.changeType(type)
    }

    fun callApplyLeaveAPI(leaveObject: LeaveObject) {

        // The path comes from the leave's userId, so userId 42 gives "42/leaves".
        val url = "${leaveObject.userId}/leaves"
        val gson = Gson()
        view!!.showProgress()
        APICall(gson.toJson(leaveObject), Utils.getHeaders(), true, false,
                AppConstants.getUrl(url, "GET_NOTIFICATIONS"), { result ->
            view!!.hideProgress()
            view!!.postLeaveResponse(result)
        }).execute()
    }


}
