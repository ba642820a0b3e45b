/*
 * Fetches notifications with a progress indicator around the call and hands the raw reply to the
 * attached view.
 */
package com.veldevan.work360.presenter.notifications

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils

class NotificationPresenter : BasePresenter<NotificationView>() {

    /**
     * Fetches the user's notifications for the running duty: "<userId>/notifications?dutyId=<id>".
     */
    fun getNotifications(userId: String?, dutyId: Int) {
        // view!! throws if attachView was not called first.
        view!!.showProgress()
        // userId is interpolated as given, so a null puts the text "null" into the path.
        APICall(null, Utils.getHeaders(), true, AppConstants.getUrl("$userId/notifications?dutyId=$dutyId", AppConstants.GET_NOTIFICATIONS)) { result ->
            view!!.hideProgress()
            // Progress is hidden before the reply is handed on.
            view!!.notificationsResponse(result)
        }.execute()
    }
}
