/*
 * Loads clients, units, posts, patrol points, shifts and users, and sends duty and notification
 * objects, reporting each outcome through a ConfigInterface. Each request builds a URL with
 * AppConstants.getUrl from a query fragment and a key. On reply it hides progress and routes the
 * raw string to a matching validate method. Each validator parses with Gson and needs a status of
 * "true" in any case, plus a non-empty response list where one is expected, before it calls the
 * success callback; otherwise it calls errorResponse with the server message or "". Requests do
 * not depend on each other, and nothing records which ones are pending.
 */
package com.veldevan.work360.presenter.configPresenters

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.model.configModel.ClientsModel
import com.veldevan.work360.model.configModel.PostModel
import com.veldevan.work360.model.configModel.Response
import com.veldevan.work360.presenter.kycPresenter.UniversalResponse
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.google.gson.Gson

/**
 * configInterface is a var read inside each reply lambda, so the reply goes to whichever interface
 * is set when it arrives, not when the request began.
 */
class ConfigPresenter(var configInterface: ConfigInterface) {

    /**
     * Issues the clients request; every call sends a new one.
     */
    fun getClients() {

            configInterface.showProgress()

            APICall(
                null,
                Utils.getHeaders(),
                true,
                AppConstants.getUrl("","GET_CLIENTS"),
                { result ->
                    configInterface.hideProgress()
                    validateClientsResponse(result)

                }).execute()

        }
    /**
     * Serializes the whole DutyObject with a default Gson, which leaves out null fields, and sends
     * it with the GET_MOBILE_DUTY URL key; the reply goes through the shared sent check.
     */
    fun dutyDetailsSend(dutyObject : DutyObject){
        val gson = Gson()
        configInterface.showProgress()

        APICall(
            gson.toJson(dutyObject),
            Utils.getHeaders(),
            true,
            AppConstants.getUrl("","GET_MOBILE_DUTY"),
            { result ->
                configInterface.hideProgress()
                validateDutyObjectResponse(result)

            }).execute()
    }
    /**
     * Takes a DutyObject as well; only the URL key differs from dutyDetailsSend.
     */
    fun notificationDetailsSend(notificationObject : DutyObject){
        val gson = Gson()
        configInterface.showProgress()

        APICall(
            gson.toJson(notificationObject),
            Utils.getHeaders(),
            true,
            AppConstants.getUrl("","GET_MOBILE_NOTIFICATION"),
            { result ->
                configInterface.hideProgress()
                validateNotificationObjectResponse(result)

            }).execute()
    }

    private fun validateDutyObjectResponse(result: String) {
        validateSentResponse(result)
    }



    private fun validateClientsResponse(result: String) {

        val validResponse = validResponse(result)
        // validResponse returns null for a failed status or an empty list after it has already
        // called errorResponse, so clientsError then receives null and the screen gets both
        // callbacks.
        if(validResponse!=null) {
            if(!validResponse.isEmpty()) {
                configInterface.clientsResponse(validResponse)
            }else{
                configInterface.clientsError(validResponse)
            }
        }else{
            configInterface.clientsError(validResponse)
        }
    }

    private fun validateNotificationObjectResponse(result: String) {
        validateSentResponse(result)
    }

    /**
     * Status "true" in any case reports the duty or notification as sent; any other reply, or
     * none, sends the server message (or "") to errorResponse.
     */
    private fun validateSentResponse(result: String) {
        val model = Gson().fromJson(result, UniversalResponse::class.java)
        if (model != null && model.status.equals("true", ignoreCase = true)) {
            configInterface.detailsSent()
        } else {
            configInterface.errorResponse(if (model != null) model.message else "")
        }
    }

    private fun validResponse(result: String): List<Response>? {
        val gson = Gson()
        // Gson returns null for an empty reply, which the null check below handles; malformed JSON
        // throws instead, inside the callback after hideProgress.
        val clientsModel = gson.fromJson(result, ClientsModel::class.java)
        // Example: {"status":"TRUE","response":[...]} with one or more items passes; status
        // "false", a missing response or "response":[] each fall through to errorResponse and a
        // null return.
        if (clientsModel != null && clientsModel!!.status != null && clientsModel!!.status.equals(
                "true",
                ignoreCase = true
            ) && clientsModel.response != null && clientsModel!!.response!!.size > 0
        ) {
            return clientsModel.response
        } else {
            configInterface.errorResponse(if (clientsModel != null) clientsModel!!.message else "")
        }

        return null
    }


    fun getUnits(client_id: String) {

        val builder = StringBuilder()
        // For client_id "42" the fragment is clientId=42; the id is appended as given, with no
        // encoding.
        builder.append("clientId=").append(client_id)
        configInterface.showProgress()



        APICall(
            null,
            Utils.getHeaders(),
            true,
            AppConstants.getUrl(builder.toString(),"GET_UNITS"),
            { result ->
                configInterface.hideProgress()
                validateUnitsResponse(result)

            }).execute()

    }

    /**
     * Same routing as validateClientsResponse, with unitsError receiving null on any failure.
     */
    private fun validateUnitsResponse(result: String) {
        var validResponse = validResponse(result)
        if(validResponse!=null) {
            if(!validResponse.isEmpty()) {
                configInterface.unitsResponse(validResponse)
            }else{
                configInterface.unitsError(validResponse)
            }
        }else{
            configInterface.unitsError(validResponse)
        }
    }

    fun getPosts(unit_id: String) {
        val builder = StringBuilder()
        builder.append("unitId=").append(unit_id)
        configInterface.showProgress()
        APICall(
            null,
            Utils.getHeaders(),
            true,
            AppConstants.getUrl(builder.toString(),"GET_POSTS"),
            { result ->
                configInterface.hideProgress()
                validatePostsResponse(result)
            }).execute()

    }
     /**
      * Uses the unitId fragment with the GET_PPOINTS key but parses the reply as PostModel and
      * delivers it through postsResponse, so the screen receives patrol points on the same
      * callback as posts.
      */
     fun getPatrolPoints(unit_id: String) {
        val builder = StringBuilder()
        builder.append("unitId=").append(unit_id)
        configInterface.showProgress()
        APICall(
            null,
            Utils.getHeaders(),
            true,
            AppConstants.getUrl(builder.toString(),"GET_PPOINTS"),
            { result ->
                configInterface.hideProgress()
                validatePostsResponse(result)
            }).execute()

    }
    fun getShift(unit_id: String) {
        val builder = StringBuilder()
        // The unit id becomes a path fragment, so "7" gives 7/shifts, unlike the unitId= query
        // used by the other unit requests.
        builder.append(unit_id).append("/shifts")
        APICall(
            null,
            Utils.getHeaders(),
            true,
            AppConstants.getUrl(builder.toString(),"GET_SHIFTS"),
            { result ->
                configInterface.hideProgress()
                validateShiftResponse(result)
            }).execute()

    }


    fun getUser(unit_id: String) {
        val builder = StringBuilder()
        builder.append("unitId=").append(unit_id)
        configInterface.showProgress()

        APICall(
            null,
            Utils.getHeaders(),
            true,
            AppConstants.getUrl(builder.toString(),"GET_CREATE_DUTY_USER"),
            { result ->
                configInterface.hideProgress()
                validateUserResponse(result)
            }
            ).execute()

    }

    private fun validateUserResponse(result: String) {


        val gson = Gson()
        val model = gson.fromJson(result, UserModel::class.java)
        // The inner null check repeats this condition; a null or empty list reaches errorResponse
        // rather than userResponce.
        if (model != null && model.status != null && model.status.equals(
                "true",
                ignoreCase = true
            ) && model.response != null && model.response!!.size > 0
        ) {

                if (model.response != null) {
                    configInterface.userResponce(model.response!!)

                }

        } else {
            configInterface.errorResponse(if (model != null) model.message else "")
        }

    }

    private fun validateShiftResponse(result: String) {


        val gson = Gson()
        val model = gson.fromJson(result, ShiftModel::class.java)
        if (model != null && model.status != null && model.status.equals(
                "true",
                ignoreCase = true
            ) && model.response != null && model.response!!.size > 0
        ) {

                if (model.response != null) {
                    configInterface.shiftsResponce(model.response!!)

                }

        } else {
            configInterface.errorResponse(if (model != null) model.message else "")
        }

    }

    /**
     * Also handles getPatrolPoints replies; status is read with !! only after its own null check.
     */
    private fun validatePostsResponse(result: String) {

        var gson = Gson()
        var model =
            gson.fromJson(result, PostModel::class.java)
        if (model != null && model.status != null && model.status!!.equals(
                "true",
                ignoreCase = true
            ) && model.response != null && model.response!!.size > 0
        ) {

                if(model.response!=null) {
                    configInterface.postsResponse(model.response!!)

                }

        } else {
            configInterface.errorResponse(if (model != null) model.message else "")
        }
    }


}
