/*
 * Fetches the poll list and sends a poll answer through APICall, showing progress on the attached
 * PollsView first and hiding it before passing the raw reply string on. Each path dereferences
 * view with !!, so a view must be attached when a request starts and when its reply arrives.
 */
package com.veldevan.work360.polls

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.google.gson.Gson

class PollsPresenter : BasePresenter<PollsView>() {


    /**
     * Reading this property sends a new request every time and yields nothing.
     */
    val pollsData: Unit
        get() {

            view!!.showProgress()
            APICall(
                null,
                Utils.getHeaders(),
                true,
                AppConstants.getUrl("", "GET_POLLS_DATA"),
                { result ->
                    view!!.hideProgress()

                    view!!.pollsResponse(result)

                }).execute()

        }

    fun sendPollToServer(pollSendModel: PollSendModel ){

        val gson = Gson()

        view!!.showProgress()
        APICall(
            gson.toJson(pollSendModel),
            Utils.getHeaders(),
            true,
            AppConstants.getUrl(" ", "SEND_POLLS_DATA"),
            { result ->
                view!!.hideProgress()

                view!!.sendPollsResponse(result)

            }).execute()

    }
}
