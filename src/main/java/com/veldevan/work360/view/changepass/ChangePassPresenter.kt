/*
 * Checks the change-password form held in a Pass and, once every check passes, asks the view to
 * confirm. After confirmation, getChangePass sends the Pass as JSON through APICall and hands the
 * raw reply to the view. Every call dereferences view with !!, so attachView must run first.
 */
package com.veldevan.work360.view.changepass

import android.content.SharedPreferences
import com.veldevan.work360.R
import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.google.gson.Gson

class ChangePassPresenter : BasePresenter<PassView>() {

    protected var mPreferences: SharedPreferences? = null

    fun getChangePass(pass: Pass?, user_id: String) {
        val path = "reset?id=" + user_id
        val gson = Gson()
        // The progress indicator is hidden inside the callback before passResponse runs, so the
        // view handles the result with the spinner already closed.
        view!!.showProgress()
        APICall(
            gson.toJson(pass), Utils.getHeaders(),
            true,
            true,
            AppConstants.getUrl(path, "GET_RESET_PASSWARD")
        ) { response ->
            view!!.hideProgress()
            view!!.passResponse(response)
        }.execute()
    }

    fun changePass(pass: Pass) {
        // Checks run in order and only the first failure shows a toast. For example, old "abc" and
        // new " ABC " are equal once trimmed and compared ignoring case, so that message wins even
        // if confirm is empty.
        if (pass.oldPassword == null || pass.oldPassword.length == 0)
            view!!.alertToast(R.string.pls_enter_current_psd)
        else if (pass.newPassword.length == 0)
            view!!.alertToast(R.string.pls_enter_new_psd)
        else if (pass.oldPassword.trim({ it <= ' ' })
                .equals(pass.newPassword.trim({ it <= ' ' }), ignoreCase = true)
        )
            view!!.alertToast(R.string.current_psd_new_psd_not_same)
        else if (pass.confirmNewPassword.length == 0)
            view!!.alertToast(R.string.pls_ent_con_psd)
        else if (pass.newPassword.trim({ it <= ' ' }).length <= 3)
            view!!.alertToast(R.string.six_char_psd)
        else if (pass.confirmNewPassword.trim { it <= ' ' } != pass.newPassword.trim { it <= ' ' })
            view!!.alertToast(R.string.new_confirm_psd)
        else
            view!!.passDialogAlert()
    }

}
