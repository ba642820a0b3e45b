/*
 * Receives the notifications response text, which may be null, plus progress show and hide.
 */
package com.veldevan.work360.presenter.notifications

import com.veldevan.work360.presenter.ProgressDialogView

interface NotificationView : ProgressDialogView{
    fun notificationsResponse(result: String?)
}
