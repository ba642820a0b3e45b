/*
 * Sends the duty-attendance API requests and passes each raw response string back to the attached
 * DutyAttendanceView. Each method first shows progress and then builds an APICall with
 * Utils.getHeaders(). Its callback hides progress before it forwards the result. A view must be
 * attached both when the method is called and when the response arrives, because view!! throws
 * otherwise.
 */
package com.veldevan.work360.dutyattandance

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.presenter.attandance.DutyAttendanceView
import com.veldevan.work360.presenter.attandance.ResponseAttend
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.google.gson.Gson

class AttandancePresenter : BasePresenter<DutyAttendanceView>() {
	
	fun getDutiesListToBeStarted(unitId: Int, todayDate: String, pageNum: Int) {
		// Query text is appended to todayDate. The page is never advanced, so it must hold the
		// unit's whole roster. status=0 selects duties not yet started (status=1 started ones).
		val client = todayDate + "&PageSize=100&pageNumber=" + pageNum+"&status=0&unitId="+unitId
		view!!.showProgress()
		val task = APICall(null, Utils.getHeaders(), true,
				AppConstants.getUrl(client, "GET_ATTANDANCE"))
		{ s ->
			view!!.hideProgress()
			view!!.dutiesListToBeStartedResponse(s)
		}
		task.execute()
		
	}
	
	/**
	 * Serialises responseAttend with a new Gson instance to make the request body, and uses the
	 * duty id as the URL argument for GET_ATTENDANCE_POST.
	 */
	fun startOrEndDuty(dutyId: Int, responseAttend: ResponseAttend) {
		val dutyIdValue = dutyId.toString()
		val gson = Gson()
		val userDataGson = gson.toJson(responseAttend)
		view!!.showProgress()
		val apiCall = APICall(userDataGson, Utils.getHeaders(), true, false,
				AppConstants.getUrl(dutyIdValue, "GET_ATTENDANCE_POST"))
		{ s ->
			view!!.hideProgress()
			view!!.startOrEndDutyResponse(s)
		}
		apiCall.execute()
	}
	
	fun getStartedDutiesList(unitId: Int, todayDate: String, pageStartedNum: Int) {
		// Uses the same query layout as the not-started list, but with status=1. For example,
		// pageStartedNum 1 and unitId 7 give
		// "<todayDate>&PageSize=100&pageNumber=1&status=1&unitId=7".
		val statedValue = todayDate + "&PageSize=100&pageNumber=" + pageStartedNum+"&status=1&unitId="+unitId
		view!!.showProgress()
		val apiCall = APICall(null, Utils.getHeaders(), true,
				AppConstants.getUrl(statedValue, "GET_STARTED_DUTIES"))
		{ s ->
			view!!.hideProgress()
			view!!.startedDutiesListResponse(s)
		}
		apiCall.execute()
	}
}
