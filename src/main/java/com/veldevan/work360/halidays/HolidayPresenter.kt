/*
 * Requests a user's holidays for one year over HTTP. It shows progress before the request starts,
 * then on completion hides progress and passes the raw result to the interface.
 */
package com.veldevan.work360.halidays

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils

class HolidayPresenter(private val holidayInterface: HolidayInterface) {
    fun holidayInfo(userId: Int?, year: Int?) {
        // Nullable arguments go through string templates, so a null userId or year appears as
        // "null" in the path.
        val url = "users/$userId/holidays/${year}"
        holidayInterface.showProgress()
        val apiCall =
            APICall(null, Utils.getHeaders(), true, AppConstants.getUrl(url, "GET_HOLIDAY")) { result ->
                holidayInterface.hideProgress()
                holidayInterface.holidayApiResponse(result)
            }
        apiCall.execute()
    }

}
