/*
 * Fetches a unit's patrol points and posts a patrol point trace for a duty, reporting to the
 * PatrolPointsView passed to the constructor. Each method shows progress and runs an APICall. Its
 * callback hides progress before passing the response text on; this view reference is non-null, so
 * every step always reaches it.
 */
package com.veldevan.work360.presenter.patrolpoints

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.dtos.StartDutyObject
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.google.gson.Gson

class PatrolPointsPresenter(private val patrolPointsView: PatrolPointsView) {

    fun fetchPatrolPoints(unitId: Int) {
        // For unitId 7 the path is unitId=7, and the body argument is null.
        val path = "unitId=$unitId"
        patrolPointsView.showProgress()
        APICall(null, Utils.getHeaders(),true, AppConstants.getUrl(path,"GET_PPOINTS"), APICall.APIRespose { response ->
            patrolPointsView.hideProgress()
            patrolPointsView.patrolPointsResponse(response)
        }).execute()
    }

    fun postPatrolPointDetails(dutyId:Int,dutyData: StartDutyObject) {
        // For dutyId 5 and ppointId 3 this gives 5/3/ppointtrace; the whole dutyData is also sent
        // as JSON.
        val path = dutyId.toString()+"/"+dutyData.ppointId+"/"+"ppointtrace"
        val gson = Gson()
        patrolPointsView.showProgress()

        APICall(gson.toJson(dutyData), Utils.getHeaders(),true, false, AppConstants.getUrl(path,"START_DUTY"), APICall.APIRespose { result ->
            patrolPointsView.hideProgress()
            patrolPointsView.ppointPostResponse(result)
        }).execute()
    }
}
