/*
 * Loads a user's duties through one endpoint in two variants, getPreviousDuties and
 * getFutureDuties, which differ only in the type query value and the view callback they feed. Each
 * call shows progress and sends an authenticated Retrofit request asynchronously. On a response it
 * hides progress and passes the parsed Duties to the attached view; on failure it only hides
 * progress. A view must be attached before either method is called.
 */
package com.veldevan.work360.view.duties

import com.veldevan.work360.androidmvvm.data.ApiCallinterface
import com.veldevan.work360.androidmvvm.data.ServiceGenerator
import com.veldevan.work360.dtos.Duties
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PreviousDutyPresenter : BasePresenter<PreviousDutiesView>() {
    fun getPreviousDuties(user_id:String) {

        // The request asks for page 1 with 10 entries; type is the only value that differs from
        // getFutureDuties, which sends 1 where this sends -1.
        val map = HashMap<String, String>()
        map["pageNo"] = "1"
        map["size"] = "10"
        map["type"] = "-1"

        // view!! throws if no view is attached at call time.
        view!!.showProgress()
        // user_id must parse as an Int, because toInt throws NumberFormatException for any other
        // text.
        ServiceGenerator.createService(ApiCallinterface::class.java)
            .getPreviousFutureData(
                user_id.toInt(), map,
                "Bearer " + AppConstants.Token_Admin
            ).enqueue(object :
                Callback<Duties> {
                override fun onResponse(call: Call<Duties>, response: Response<Duties>) {
                    view!!.hideProgress()
                    response.body()

                    // When the body is null, as Retrofit returns for an error status, body()!!
                    // throws; the catch prints the trace, so the view gets no result callback.
                    try {
                        view!!.previousResponse(response.body()!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // On failure the progress indicator is hidden.
                override fun onFailure(
                    call: Call<Duties>,
                    t: Throwable
                ) {
                    view?.hideProgress()
                }
            })
    }


    fun getFutureDuties(user_id:String) {

        val map = HashMap<String, String>()
        map["pageNo"] = "1"
        map["size"] = "10"
        map["type"] = "1"

        view!!.showProgress()
        ServiceGenerator.createService(ApiCallinterface::class.java)
            .getPreviousFutureData(
                user_id.toInt(), map,
                "Bearer " + AppConstants.Token_Admin
            ).enqueue(object :
                Callback<Duties> {
                override fun onResponse(call: Call<Duties>, response: Response<Duties>) {
                    // view!! assumes the view is still attached when the response arrives.
                    view!!.hideProgress()
                    response.body()

                    try {
                        // Null bodies are handled as in getPreviousDuties: the exception is
                        // printed and futureResponse is not called.
                        view!!.futureResponse(response.body()!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(
                    call: Call<Duties>,
                    t: Throwable
                ) {
                    view?.hideProgress()
                }
            })
    }


}
