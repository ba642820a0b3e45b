/*
 * Runs the payslip screen's server calls. Each public method shows progress, starts an
 * asynchronous APICall, hides progress in its callback and passes the result to the attached view.
 * Month-year data is parsed and checked before the view gets it, while payslip data goes on as the
 * raw string. Every callback uses view!!, so a view must still be attached when the response
 * arrives.
 */
package com.veldevan.work360.presenter.slips

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.google.gson.Gson

class PayslipPresenter : BasePresenter<PayslipInterface>() {

    /**
     * Sends the request. Every call shows progress and makes a new call.
     */
    fun getValidateMonthYear() {
            view!!.showProgress()
            APICall(null, Utils.getHeaders(), true, AppConstants.getUrl("", "GET_MONTH_YEAR"), APICall.APIRespose { result ->
                view!!.hideProgress()
                validateDateResponse(result)
            }).execute()
        }

    private fun validateDateResponse(result: String) {
        val model = Gson().fromJson(result, SlipDateModel::class.java)
        // Success needs a parsed model, a status equal to "true" in any letter case, and a
        // response list. An empty list falls through to errorResponse.
        if (model != null && model.status != null && model.status.equals("true", ignoreCase = true) && model.response != null) {
            if (model.response!!.size > 0) {
                if (model.response != null) {
                    view!!.monthYearResponse(model.response)
                }
                return
            }
        }
        // When the body parses to null, the view gets an empty string. Otherwise it gets the
        // model's error field, which may itself be null.
        view!!.errorResponse(if (model != null) model.error else "")
    }

    fun getPayusers(user_id: String, month: Int, year: Int) {
        // For user "42", month 3 and year 2024, this builds month=3&unitId=0&userId=42&year=2024.
        // unitId is always 0.
        var urlParam = "month=$month&unitId=0"
        urlParam = "$urlParam&userId=$user_id"
        urlParam = "$urlParam&year=$year"
        view!!.showProgress()
        APICall(null, Utils.getHeaders(), true, AppConstants.getUrl(urlParam, "GET_PAYSLIP_INFO"), APICall.APIRespose { result ->
            view!!.hideProgress()
            view!!.userResponse(result)
        }).execute()
    }
}
