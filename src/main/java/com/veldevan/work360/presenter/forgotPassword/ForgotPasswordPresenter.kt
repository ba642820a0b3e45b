/*
 * Sends a forgot-password request as a form with one userName field and hands the raw reply to the
 * view. The progress indicator is shown before the call starts. It is hidden in the callback
 * before the reply is delivered.
 */
package com.veldevan.work360.presenter.forgotPassword

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.util.AppConstants
import okhttp3.FormBody
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class ForgotPasswordPresenter(private val forgotPasswordInterface: ForgotPasswordInterface) {

    fun forgotPasswordImformation(empEmailMobile: String?) {
        try {

            val headers = JSONObject()

            // A null argument is sent as the text "null", because Kotlin's toString on a null
            // receiver returns that string.
            val formBody: RequestBody = FormBody.Builder()
                    .add("userName", empEmailMobile.toString())
                    .build()

            headers.put("Content-Type", "application/json")

            forgotPasswordInterface.showProgress()
            val task = APICall(formBody as FormBody, headers, true, false, AppConstants.getUrl("forgotpassword?", "FORGOT_PASSWORD")) { result ->
                forgotPasswordInterface.hideProgress()
                forgotPasswordInterface.forgotPasswardResponse(result)
            }

            task.execute()

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
