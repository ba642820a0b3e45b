/*
 * Runs the two network calls of the visitor details screen and reports each result to the attached
 * VisitorDetailsView. getUser loads users for a unit through APICall and passes the parsed list or
 * an error message to the view. sendVisitorData serializes a VisitorForm to JSON and sends it
 * through Retrofit's addVisitor as a multipart part, together with a profile image part and three
 * luggage parts. Each call shows progress first and hides it in its callbacks. The view must stay
 * attached until the callbacks run, because every access uses view!!.
 */
package com.veldevan.work360.view.visitors

import com.veldevan.work360.androidmvvm.data.ApiCallinterface
import com.veldevan.work360.androidmvvm.data.ServiceGenerator
import com.veldevan.work360.androidmvvm.data.VisitorForm
import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.presenter.configPresenters.UserModel
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VisitorDetailsPresenter : BasePresenter<VisitorDetailsView>() {
    fun getUser(unit_id: String) {
        // For example, unit_id "12" becomes "unitId=12", and AppConstants.getUrl combines it with
        // the GET_CREATE_DUTY_USER key.
        val arguments = "unitId=$unit_id"
        view!!.showProgress()
        APICall(null, Utils.getHeaders(), true, AppConstants.getUrl(arguments, "GET_CREATE_DUTY_USER"), { result: String ->
            view!!.hideProgress()
            validateUserResponse(result)
        }).execute()
    }

    private fun validateUserResponse(s: String) {
        var loginResponse: UserModel? = Gson().fromJson<UserModel>(s, UserModel::class.java)
        // The list reaches userResponse only if the model is non-null, its status equals "true"
        // ignoring case, and it has at least one entry; anything else goes to errorResponse.
        if (loginResponse != null && loginResponse!!.getStatus() != null && loginResponse!!.getStatus()!!.equals("true", ignoreCase = true) && loginResponse!!.getResponse() != null && loginResponse!!.getResponse()!!.size > 0) {
            if (loginResponse!!.getResponse() != null)
                view!!.userResponse(loginResponse!!.getResponse()!!)
        } else {
            view!!.errorResponse(if (loginResponse != null) loginResponse.getMessage() else "")
        }
    }

    fun sendVisitorData(profileImg: MultipartBody.Part?, obj: VisitorForm?, luggage1: MultipartBody.Part?, luggage2: MultipartBody.Part?, luggage3: MultipartBody.Part?) {
        view!!.showProgress()
        val apiService = ServiceGenerator.createService(ApiCallinterface::class.java)
        val body = Gson().toJson(obj)
        // The whole form travels as one JSON text part labelled multipart/form-data, next to the
        // file parts.
        val visitorField = RequestBody.create(MediaType.parse("multipart/form-data"), body)
        apiService.addVisitor(visitorField,profileImg,luggage1,luggage2,luggage3,"Bearer "+ AppConstants.Token_Admin).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                view!!.hideProgress()
                val result = response.body()

                try {
                    // Every HTTP status is passed on, so a 500 also reaches visitorDetailsResponse
                    // instead of errorResponse; the view has to tell success from failure by the
                    // code.
                    val status = response.code()
                    view!!.visitorDetailsResponse(status)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                view!!.hideProgress()
                // Retrofit calls this only when no HTTP response arrives, for example a network
                // error, and a null message is turned into an empty string.
                view!!.errorResponse(t.message ?: "")
            }
        })
    }
}
