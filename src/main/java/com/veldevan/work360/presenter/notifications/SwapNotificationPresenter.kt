package com.veldevan.work360.presenter.notifications

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils

/**
 * Feeds the home strip. It refreshes in the background on each work-tab update, so it shows no
 * progress.
 */
class SwapNotificationPresenter : BasePresenter<NotificationView>() {

    fun getNotifications(userId: String?, dutyId: Int) {
        APICall(null, Utils.getHeaders(), true, AppConstants.getUrl("$userId/notifications?dutyId=$dutyId", AppConstants.GET_NOTIFICATIONS)) { result ->
            view!!.notificationsResponse(result)
        }.execute()
    }
}
