/*
 * Drives sign-in: an admin login posts credentials and yields a token, a device-details post
 * reports success through liveResponse, and a Retrofit call fetches the profile, saving and then
 * delivering its first entry. Each request shows progress on the shared loginInterface first and
 * hides it in its response handler; failures become errorResponse or errorResponses messages. The
 * three calls are independent, so the caller passes the token to the later two.
 */
package com.veldevan.work360.presenter.loginPresenters

import com.veldevan.work360.androidmvvm.data.ApiCallinterface
import com.veldevan.work360.androidmvvm.data.ServiceGenerator
import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.model.AdminLoginResponse
import com.veldevan.work360.model.profilemodel.ProfileModel
import com.veldevan.work360.util.AppConstants
import com.google.gson.Gson

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps only the interface it reports to and holds no request state between calls.
 */
class LoginPresenter(private val loginInterface: com.veldevan.work360.presenter.loginPresenters.LoginInterface) {

    /**
     * Admin login call
     *
     * @param orgId    The org id
     * @param email    The email
     * @param password The password
     */
    fun login(orgId: String?, email: String?, password: String?) {
        try {
            // JSONObject.put with a null value removes the key, so a null orgId, email or password
            // leaves that field out of the body.
            val json = JSONObject()
            val headers = JSONObject()
            json.put("orgId", orgId)
            json.put("username", email)
            json.put("password", password)
            headers.put("Content-Type", "application/json")

            loginInterface.showProgress()
            APICall(json.toString(), headers, true, AppConstants.getUrl("", "ADMIN_LOGIN"), { result -> validateLoginResponse(result) }).execute()

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * validate login response
     *
     * @param result The result
     */
    private fun validateLoginResponse(result: String) {
        loginInterface.hideProgress()
        // An empty result makes fromJson return null, which leads to the services-down message.
        val response = Gson().fromJson(result, AdminLoginResponse::class.java)
        if (response != null) {
            // A present token means success; otherwise the server's message is passed on, and it
            // may be null.
            if (response.token != null) {
                loginInterface.tokenResponse(response.token)
            } else {
                loginInterface.errorResponse(response.message)
            }
        } else {
            loginInterface.errorResponse("Sorry, Currently services are down")
        }
    }

    fun sendMobileDataInfo(userId: Int, token: String, mobile: String, obj: JSONObject) {
        // For userId 12 and mobile "abc" the path is "12/userdevicedetails/abc", and the token
        // travels as a Bearer Authorization header.
        val url = "$userId/userdevicedetails/$mobile"
        try {
            val headers = JSONObject()
            headers.put("Content-Type", "application/json")
            headers.put("Authorization", "Bearer " + token)
            loginInterface.showProgress()
            APICall(obj.toString(), headers, true, false, AppConstants.getUrl(url, "POST_MOBILE_DATA"), { result -> validateMobileResponse(result) }).execute()

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    private fun validateMobileResponse(result: String?) {
        try {
            // Progress is hidden before parsing so it clears even if parsing throws.
            loginInterface.hideProgress()
            val model = Gson().fromJson(result, ProfileModel::class.java)
            // Status must equal "true" ignoring case: "TRUE" passes, "1" does not.
            if (model != null && model.status != null && model.status.equals("true", ignoreCase = true)) {
                loginInterface.liveResponse("sucess")
            } else {
                // A null model makes this !! throw, and the catch below reports the generic
                // sign-in message instead.
                loginInterface.errorResponses(model!!.message)
            }
        } catch (e: Exception) {
            loginInterface.errorResponse("Sorry could not sign in, try again after sometime")
        }

    }

    /**
     * Get user profile details call
     *
     * @param userId The user id
     */
    fun getUserProfileDetails(userId: String, token: String) {
        loginInterface.showProgress()

        // userId must be a decimal integer string, since parseInt throws for anything else.
        val call = ServiceGenerator.createService(ApiCallinterface::class.java).getProfileData(Integer.parseInt(userId), "Bearer $token")


        // Retrofit calls onResponse for every HTTP reply, error codes included, and onFailure only
        // when the request or conversion fails.
        call.enqueue(object : Callback<ProfileModel> {
            override fun onResponse(call: Call<ProfileModel>, response: Response<ProfileModel>) {
                loginInterface.hideProgress()
                try {
                    // A non-2xx reply has a null body, so it only hides progress and reports
                    // nothing.
                    if (response.body() != null) {
                        validateUserProfileResponse(response.body()!!)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFailure(call: Call<ProfileModel>, t: Throwable) {
                loginInterface.hideProgress()
                loginInterface.errorResponse("Sorry could not sign in, try again after sometime")
            }
        })
    }

    /**
     * validate user profile details
     *
     * @param result The result
     */
    private fun validateUserProfileResponse(result: ProfileModel?) {
        try {
            // This is the second hideProgress for the same request, after the one in onResponse.
            loginInterface.hideProgress()
            if (result != null && result.status != null && result.status.equals("true", ignoreCase = true)) {
                val response = result.response
                if (response != null) {
                    // Only the first entry is used, saved before it is delivered; an empty
                    // collection throws on index 0 and ends in the generic message.
                    loginInterface.saveProfileData(response[0])
                }
                val response1 = result.response
                if (response1 != null) {
                    loginInterface.profileResponse(response1[0])
                }


            } else {
                // A null result would throw here, which the catch also turns into the generic
                // message.
                loginInterface.errorResponse(result!!.message)
            }
        } catch (e: Exception) {
            loginInterface.errorResponse("Sorry could not sign in, try again after sometime")
        }

    }
}
