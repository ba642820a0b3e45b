package com.veldevan.work360.view.updateuserdata

import com.veldevan.work360.androidmvvm.data.ApiCallinterface
import com.veldevan.work360.androidmvvm.data.ServiceGenerator
import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.model.profilemodel.ProfileModel
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Drives the view through the profile update and the profile reload, and calls view!! throughout,
 * so the view must be attached before either method runs and until its callback fires.
 */
class UpdateProfilePresenter : BasePresenter<UpdateView?>() {
    /**
     * Sends the update as a JSON string through APICall and passes the raw reply text to
     * updateResponse without parsing it; a null update becomes the JSON literal null.
     */
    fun getUpdateProfileData(update: Update?) {
        val gson = Gson()
        view!!.showProgress()
        val body = gson.toJson(update)
        val call = APICall(
            body,
            Utils.getHeaders(),
            true,
            true,
            AppConstants.getUrl("users", "GET_UPADTE_PROFILE")
        ) { result ->
            view!!.hideProgress()
            // The progress indicator is hidden before the result is handed on.
            view!!.updateResponse(result)
        }
        call.execute()
    }

    /**
     * userId must be decimal integer text, since toInt() throws for anything else before the
     * request is built.
     */
    fun getUserProfileDetails(userId: String) {
        view!!.showProgress()
        val service = ServiceGenerator.createService(
            ApiCallinterface::class.java
        )
        val call = service.getProfileData(userId.toInt(), "Bearer " + AppConstants.Token_Admin)
        // Retrofit runs this callback after the request completes; onResponse fires for every HTTP
        // status, error codes included.
        call.enqueue(object : Callback<ProfileModel> {
            override fun onResponse(call: Call<ProfileModel>, response: Response<ProfileModel>) {
                view!!.hideProgress()
                try {
                    response.body()
                    // body() is null for non-2xx replies; validation then reports an error
                    // to the view.
                    validateUserProfileResponse(response.body())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Reached on network failure or when the reply cannot be converted into ProfileModel.
            override fun onFailure(call: Call<ProfileModel>, t: Throwable) {
                view!!.hideProgress()
                view!!.errorResponse("Sorry could not update profile response, try again after sometime")
            }
        })
    }

    /**
     * Treats the reply as successful only when status equals "true" ignoring case, so "TRUE"
     * passes while null, "false" or a null model goes to the error branch.
     */
    private fun validateUserProfileResponse(profileModel: ProfileModel?) {
        try {
            view!!.hideProgress()
            if (!(profileModel == null || profileModel.status == null || !profileModel.status.equals(
                    "true",
                    true
                ))
            ) {
                if (profileModel.response != null) {
                    // An empty response list throws here, which the catch below turns into the
                    // generic error message.
                    if (profileModel.response!![0] != null) {
                        // The profile is saved before updateMoveRefresh, so the refresh step sees
                        // the stored data.
                        view!!.saveProfileData(profileModel.response!![0])
                    }
                }
                if (profileModel.response != null) {
                    if (profileModel.response!![0] != null) {
                        view!!.updateMoveRefresh(profileModel.response!![0])
                    }
                }
            } else {
                // A null profileModel throws on !!, so the catch reports the generic message in
                // its place.
                view!!.errorResponse(profileModel!!.message)
            }
        } catch (e: Exception) {
            view!!.errorResponse("Sorry could not update profile response, try again after sometime")
        }
    }
}
