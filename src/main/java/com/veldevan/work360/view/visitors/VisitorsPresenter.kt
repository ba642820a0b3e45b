/*
 * Fetches the visitor list and sends visitor exits through APICall. The attached view shows
 * progress while each request runs and then receives the raw result string.
 */
package com.veldevan.work360.view.visitors

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.google.gson.Gson

class VisitorsPresenter : BasePresenter<VisitorsView>() {

    fun getVisitors(): Unit? {
        view!!.showProgress()
        // The progress dialog is hidden before the view receives the result.
        APICall(null, Utils.getHeaders(), true, AppConstants.getUrl("", "GET_VISITORS"), { result ->
            view!!.hideProgress()
            view!!.visitorsResponse(result)
        }).execute()
        return Unit
    }

    fun putVisitor(id : String, visitorIdResponse: VisitorIdResponse?) {
        // For visit id 42 the path becomes "42/outtime".
        val str = id + "/outtime"
        view!!.showProgress()
        APICall(Gson().toJson(visitorIdResponse), Utils.getHeaders(), true, true, AppConstants.getUrl(str, "PUT_VISITORS"), { result ->
            view!!.hideProgress()
            view!!.putResponse(result)
        }).execute()
    }
}
