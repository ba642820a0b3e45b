package com.veldevan.work360.presenter.kioskPresenter

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.dtos.StartDutyObject
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.google.gson.Gson
import com.veldevan.work360.presenter.ProgressDialogView
import java.net.URLEncoder
import java.util.Calendar

/**
 * Looks up today's duty of the user typed at a kiosk (user name, employee id or mobile number) and
 * hands the reply on. The date goes as "yyyy-M-d", as the work tab sends it.
 */
fun kioskLookup(view: ProgressDialogView, cred: String, reply: (String) -> Unit) {
    val c = Calendar.getInstance()
    val url = "userName=${URLEncoder.encode(cred, "UTF-8")}&dateStr=${c[Calendar.YEAR]}-${c[Calendar.MONTH] + 1}-${c[Calendar.DAY_OF_MONTH]}"
    view.showProgress()
    APICall(null, Utils.getHeaders(), true, AppConstants.getUrl(url, AppConstants.GET_KIOSK_FOUND_DATA)) { result ->
        view.hideProgress()
        reply(result)
    }.execute()
}

class KioskSearchPresenter(private val view: KioskSearchInterface) {

    fun kioskImformation(cred: String) = kioskLookup(view, cred) { view.kioskSearchResponse(it) }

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
