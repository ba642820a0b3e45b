/*
 * Loads an organisation's document types and a user's documents, and uploads a file with form
 * data, reporting each result to a DocumentsView. Each load shows progress and runs an APICall.
 * Its callback hides progress and parses the result with Gson. The view's success method gets the
 * list only when it is non-empty and its status is "true", and the error method is called
 * otherwise. Uploads go through a Retrofit service and report the raw HTTP status code. Every step
 * reaches the view through view!!, so the view must be set both before the call and while its
 * callbacks run.
 */
package com.veldevan.work360.presenter.documents

import android.util.Log
import com.veldevan.work360.androidmvvm.data.ApiCallinterface
import com.veldevan.work360.androidmvvm.data.ServiceGenerator
import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DocumentsPresenter: BasePresenter<DocumentsView>() {

    /**
     * Requests org/{org_id}/doctypes under the GET_DOCUMENTS key, and shows progress first so that
     * the callback's hideProgress has a matching show.
     */
    fun documents(org_id:String){
        val path = "org/${org_id}/doctypes"
        view!!.showProgress()
        val apiCall = APICall(null, Utils.getHeaders(), true,
            AppConstants.getUrl(path, "GET_DOCUMENTS"), { result ->
                view!!.hideProgress()
                validateDocumentsResponse(result)
            })
        apiCall!!.execute()
    }

    /**
     * Errors are already reported inside validResponse, so only a non-empty list needs handling
     * here.
     */
    private fun validateDocumentsResponse(result: String) {
        val response = validResponse(result)
        if (response != null && !response.isEmpty()) {
            view!!.documentsResponse(response)

        }
    }

    /**
     * Returns the list only when status equals "true" in any case and the list has at least one
     * entry. Otherwise it reports model.message through errorResponse and returns null. For
     * example, {"status":"TRUE","response":[]} fails the size check, and an empty result makes
     * Gson return null, so the message is "".
     */
    private fun validResponse(result: String): List<DocumentResponse>? {
        val model = Gson().fromJson(result, DocumentsModel::class.java)
        if (model != null && model.status != null && model.status.equals("true", ignoreCase = true) && model.response != null && model.response!!.size > 0) {
            return model.response
        } else {
            view!!.errorResponse(if (model != null) model.message else "")
        }
        return null
    }

    /**
     * Follows the same flow as documents, but for users/{user_id}/documents, parsing with
     * DocumentsAdapterModel and sending failures to errorAdapterResponse.
     */
    fun documentsAdapter(user_id:String){
        val path = "users/${user_id}/documents"
        view!!.showProgress()
        val apiCall = APICall(null, Utils.getHeaders(), true,
            AppConstants.getUrl(path, "GET_DOCUMENTS"), { result ->
            view!!.hideProgress()
            validateDocumentsResponseAdapter(result)
        })
        apiCall!!.execute()
    }

    private fun validateDocumentsResponseAdapter(result: String) {
        val response = validResponseAdapter(result)
        if (response != null && !response.isEmpty()) {
            view!!.documentsAdapterResponse(response)

        }
    }

    private fun validResponseAdapter(result: String): List<DocumentAdapterResponse>? {
        val model = Gson().fromJson(result, DocumentsAdapterModel::class.java)
        if (model != null && model.status != null && model.status.equals("true", ignoreCase = true) && model.response != null && model.response!!.size > 0) {
            return model.response
        } else {
            view!!.errorAdapterResponse(if (model != null) model.message else "")
        }
        return null
    }

    /**
     * Sends the file part and obj serialized to JSON, with "Bearer " plus Token_Admin as the last
     * argument, and the result arrives later through enqueue.
     */
    fun sendDocumentData(
        file: MultipartBody.Part,
        obj: DocumentForm,
        user_id: String
    ){
        view!!.showProgress()
        val startDutyData = RequestBody.create(
            MediaType.parse("multipart/form-data"), Gson().toJson(obj)
        )
        val service = ServiceGenerator.createService(
            ApiCallinterface::class.java
        )
        val call = service.addDocument(startDutyData, file, user_id,"Bearer "+ AppConstants.Token_Admin)
        call.enqueue(object : Callback<DocumentUploadResponse?> {
            // Retrofit calls this for every HTTP reply, including 4xx and 5xx, so the view gets
            // the bare code, such as 200 or 500, and must judge success itself.
            override fun onResponse(
                call: Call<DocumentUploadResponse?>,
                response: Response<DocumentUploadResponse?>
            ) {
                view!!.hideProgress()
                // Exceptions thrown while notifying the view are printed and swallowed.
                try {
                    view!!.documentDetailsResponse(response.code())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // This runs when no HTTP reply was processed, and a null Throwable message reaches the
            // view as "".
            override fun onFailure(call: Call<DocumentUploadResponse?>, t: Throwable) {
                view!!.hideProgress()
                view!!.errorResponse(t.message ?: "")


                Log.i("DocumentError",t.toString())
            }
        })
    }

    /**
     * Despite its name, this sends the same addDocument request with the same callbacks as
     * sendDocumentData, except that onFailure logs before hiding progress.
     */
    fun selectDocumentDelete(
        file: MultipartBody.Part,
        obj: DocumentForm,
        user_id: String
    ){
        view!!.showProgress()
        val startDutyData = RequestBody.create(
            MediaType.parse("multipart/form-data"), Gson().toJson(obj)
        )
        val service = ServiceGenerator.createService(
            ApiCallinterface::class.java
        )
        val call = service.addDocument(startDutyData, file, user_id,"Bearer "+ AppConstants.Token_Admin)
        call.enqueue(object : Callback<DocumentUploadResponse?> {
            override fun onResponse(
                call: Call<DocumentUploadResponse?>,
                response: Response<DocumentUploadResponse?>
            ) {
                view!!.hideProgress()
                try {
                    view!!.documentDetailsResponse(response.code())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<DocumentUploadResponse?>, t: Throwable) {


                Log.i("DocumentError",t.toString())
                view!!.hideProgress()
                view!!.errorResponse(t.message ?: "")
            }
        })
    }


}
