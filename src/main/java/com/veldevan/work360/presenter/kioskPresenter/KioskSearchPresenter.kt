package com.veldevan.work360.presenter.kioskPresenter

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.dtos.StartDutyObject
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.google.gson.Gson
import java.util.Calendar

class KioskSearchPresenter(private val view: KioskSearchInterface) {

    /**
     * Looks up today's duty of the user typed at the kiosk (user name, employee id or mobile
     * number). The date goes as "yyyy-M-d", as the work tab sends it.
     */
    fun kioskImformation(cred: String) {
        val c = Calendar.getInstance()
        val url = "userName=$cred&dateStr=${c[Calendar.YEAR]}-${c[Calendar.MONTH] + 1}-${c[Calendar.DAY_OF_MONTH]}"
        view.showProgress()
        APICall(null, Utils.getHeaders(), true, AppConstants.getUrl(url, AppConstants.GET_KIOSK_FOUND_DATA)) { result ->
            view.hideProgress()
            view.kioskSearchResponse(result)
        }.execute()
    }

    /**
     * Starts or ends the found duty, as the work tab does: "<id>/event" with the duty data as JSON.
     */
    fun startDuty(id: Int?, startDutyObject: StartDutyObject?) {
        view.showProgress()
        APICall(Gson().toJson(startDutyObject), Utils.getHeaders(), true, false, AppConstants.getUrl("$id/event", AppConstants.START_DUTY)) { result ->
            view.hideProgress()
            view.startDutyResponse(result)
        }.execute()
    }
}
