/*
 * Sends images and profile requests for an attached UploadProfilePicView. Three methods post
 * multipart files through APICall to a URL built from path segments, and the raw result string
 * goes to sendResponse. getUserProfileData uses a Retrofit service instead and passes the first
 * profile entry to saveProfileData before refreshing the view. Every callback dereferences view
 * with !!, so a view must stay attached until the request returns.
 */
package com.veldevan.work360.facerecognition

import com.veldevan.work360.androidmvvm.data.ApiCallinterface
import com.veldevan.work360.androidmvvm.data.ServiceGenerator
import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.model.profilemodel.ProfileModel
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils

import java.io.File

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadProfilePicPresenter : BasePresenter<UploadProfilePicView>() {
    /**
     * Unlike the other upload methods, this shows no progress and sends no extra fields, only the
     * files and headers.
     */
    fun sendImageToServer(
        user_id: String,
        images: HashMap<String, File>
    ) {
        val url = user_id + "/profilePic"
        APICall(
            images,
            Utils.getHeaders(),
            AppConstants.getUrl(url, "POST_PROFILE_PIC")
        ) { result -> view!!.sendResponse(result) }.execute()
    }

    fun recogniseImage(user_id: Int,duty_id:Int,event:Int, images: HashMap<String,File>?, hashMapJson: HashMap<String, String>?) {
        view!!.showProgress()
        // Example: user 12, duty 3 and event 1 give "12/duty/3/event/1/currentPic" under the
        // POST_PROFILE_PIC key.
        val url="$user_id/duty/$duty_id/event/$event/currentPic"
        APICall(images,hashMapJson,Utils.getHeaders(),AppConstants.getUrl(url,"POST_PROFILE_PIC")) {
                result ->
            view!!.hideProgress()
            view!!.sendResponse(result) }.execute()
    }

    /**
     * Builds the same URL as recogniseImage except for the final segment,
     * userAttendanceCurrentPic. This is the call the kiosk activity uses.
     */
    fun recogniseImageAttandance(user_id: Int, duty_id: Int, event: Int, images: HashMap<String, File>?, hashMapJson: HashMap<String, String>?) {
        view!!.showProgress()
        val url="$user_id/duty/$duty_id/event/$event/userAttendanceCurrentPic"
        APICall(images,hashMapJson,Utils.getHeaders(),AppConstants.getUrl(url,"POST_PROFILE_PIC")) {
                result ->
            view!!.hideProgress()
            view!!.sendResponse(result) }.execute()
    }

    fun getUserProfileData(userId: String) {
        view!!.showProgress()
        val service = ServiceGenerator.createService(ApiCallinterface::class.java)
        // userId.toInt() throws NumberFormatException for a non-numeric id before any request is
        // made.
        val call = service.getProfileData(userId.toInt(), "Bearer " + AppConstants.Token_Admin)
        call.enqueue(object : Callback<ProfileModel?> {
            override fun onResponse(call: Call<ProfileModel?>, response: Response<ProfileModel?>) {
                view!!.hideProgress()
                response.body()
                try {
                    // The !! throws on an empty body, such as an error response, and the catch
                    // then leaves the view with progress hidden but no data.
                    validateUserProfileResponse(response.body()!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<ProfileModel?>, t: Throwable) {
                view!!.hideProgress()
                t.printStackTrace()
            }
        })
    }

    /**
     * Acts only when status equals "true", ignoring case. An empty response list makes
     * profileModels[0] throw, which the caller's catch absorbs, so updateProfileView is then
     * skipped.
     */
    private fun validateUserProfileResponse(result: ProfileModel) {
        if (result != null) {
            if (result.status != null) {
                if (result.status!!.equals("true", ignoreCase = true)) {
                    val profileModels:List<com.veldevan.work360.model.profilemodel.Response>? = result.response
                    if (profileModels != null) {
                        view!!.saveProfileData(profileModels[0])
                    }
                    view!!.updateProfileView()
                }
            }
        }
    }
}
