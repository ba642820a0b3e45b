package com.veldevan.work360.presenter.configPresenters

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.model.configModel.PostResponse
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import org.json.JSONObject

/**
 * Saves the position taken on the configuration map as the location of a post or a patrol point.
 */
class MapsPresenter(private val mapsInterface: MapsInterface) {

    fun postLatLngs(post: PostResponse?) {
        putLocation("posts/${post!!.id}/location", post)
    }

    fun postPPointsLatLngs(ppoint: PostResponse?) {
        putLocation("ppoints/${ppoint!!.id}/location", ppoint)
    }

    /**
     * PUT public/v1/{path} with {latitude, longitude, altitude}; the reply goes to
     * postLatLngResponse.
     */
    private fun putLocation(path: String, point: PostResponse) {
        val json = JSONObject()
        json.put("latitude", point.latitude)
        json.put("longitude", point.longitude)
        json.put("altitude", point.altitude)
        mapsInterface.showProgress()
        APICall(json.toString(), Utils.getHeaders(), true, true, AppConstants.getUrl(path, "GET_UPADTE_PROFILE")) { result ->
            mapsInterface.hideProgress()
            mapsInterface.postLatLngResponse(result)
        }.execute()
    }
}
