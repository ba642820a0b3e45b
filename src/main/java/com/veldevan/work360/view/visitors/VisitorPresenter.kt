/*
 * Looks up a visitor through APICall using the GET_VISITOR key and shows progress until the raw
 * body is passed to VisitorView.visitorResponse.
 */
package com.veldevan.work360.view.visitors

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils

class VisitorPresenter : BasePresenter<VisitorView>() {
    fun getVisitor(mobile: String) {
        val s = mobile
        view!!.showProgress()
        // The mobile text is given to getUrl unchanged, with no "name=" prefix, unlike the
        // "unitId=" argument that VisitorDetailsPresenter builds.
        val visitorPresenter = APICall(null, Utils.getHeaders(), true, AppConstants.getUrl(s, "GET_VISITOR"), { s1 ->
            view!!.hideProgress()
            view!!.visitorResponse(s1)
        })
        visitorPresenter.execute()
    }
}
