/*
 * Sends muster changes for a duty to the server and routes each reply to the attached
 * MusterUpdateView. Each call shows progress, serializes its model with Gson and runs an APICall.
 * That call's callback hides progress and then passes the raw response text to the matching view
 * method; a detached view just skips these calls.
 */
package com.veldevan.work360.presenter.musterupdate

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.google.gson.Gson

class MusterPresenter : BasePresenter<MusterUpdateView>() {

    fun musterUpdate(duty_id: Int, dutyData: MusterModel?) {
        // For duty_id 42 this gives 42/updateMuster.
        val path = duty_id.toString() + "/" + "updateMuster"
        val gson = Gson()
        view?.showProgress()

        APICall(gson.toJson(dutyData), Utils.getHeaders(), true, false, AppConstants.getUrl(path, "START_DUTY"), APICall.APIRespose { result ->
            view?.hideProgress()
            view?.musterResponse(result)
        }).execute()
    }

    fun musterApproveUpdate(duty_id: Int, dutyData: MusterApprovalModel?) {
        // For duty_id 42 this gives approvals/duty/42.
        val path = "approvals/duty/$duty_id"
        val gson = Gson()
        view?.showProgress()

        APICall(gson.toJson(dutyData), Utils.getHeaders(), true, false, AppConstants.getUrl(path, "GET_UPADTE_PROFILE"), APICall.APIRespose { result ->
            view?.hideProgress()
            view?.musterApprovalResponse(result)
        }).execute()
    }
}
