/*
 * Requests KYC data for a user and organization. Each method builds a query string and passes it,
 * with a lookup key, to AppConstants.getUrl. Each shows progress, then hides it and passes the raw
 * reply to the matching view callback.
 */
package com.veldevan.work360.presenter.kycPresenter

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils

class KycProcessPresenter : BasePresenter<KycInterface>() {

    fun getKycWebUrlData(user_id: String, org_id:String) {
            // For org_id "5" and user_id "9" this yields "5&userId=9".
            val query = org_id+"&userId="+user_id
            view!!.showProgress()
            val task = APICall(null, Utils.getHeaders(),  true, AppConstants.getUrl(query, "GET_KYC")) { result ->
                        view!!.hideProgress()
                        view!!.kycResponse(result)
                    }

            task.execute()

    }

    fun getKycWebUrlDataUpdate(user_id: String, org_id:String, ref_id:String) {
        // With ref_id "3" and the same ids, this yields "3?orgId=5&userId=9".
        val query = ref_id+"?orgId="+org_id+"&userId="+user_id
        view!!.showProgress()
        val task = APICall("", Utils.getHeaders(),  true, true, AppConstants.getUrl(query, "GET_KYC_UPDATE")) { result ->
                    view!!.hideProgress()
                    view!!.kycUpdateResponse(result)
                }

        task.execute()
    }
}
