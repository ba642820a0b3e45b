/*
 * Posts an emergency alert as JSON through APICall and passes the raw reply to the attached view,
 * with progress shown while the call runs.
 */
package com.veldevan.work360.presenter.help

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.dtos.StartDutyObject
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.google.gson.Gson

class HelpPresenter : BasePresenter<HelpView>() {

    fun postAlert(emergencyObject: StartDutyObject?) {
        val gson = Gson()
        // A view must be attached when this runs and still attached when the reply arrives, or the
        // !! operators throw NullPointerException.
        view!!.showProgress()
        val task = APICall(gson.toJson(emergencyObject), Utils.getHeaders(), true, false,
                AppConstants.getUrl("", "EMERGENCY_ALERTS")) { result ->
                    view!!.hideProgress()
                    view!!.postAlertResponse(result)
                }

        task.execute()

    }

}
