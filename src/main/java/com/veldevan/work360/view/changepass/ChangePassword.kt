/*
 * Screen that binds a Pass to the change-password form and serves as the PassView for a
 * ChangePassPresenter. Data binding writes field edits into pass, and the presenter validates them
 * and calls passDialogAlert. The dialog's confirm button sends pass through getChangePass, but
 * only when the network check succeeds. The server's JSON reply comes back in passResponse, which
 * parses it as a Pass and reacts to its status.
 */
package com.veldevan.work360.view.changepass

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.veldevan.work360.R
import com.veldevan.work360.databinding.ActivityChangePasswordBinding
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.BaseActivity
import com.veldevan.work360.util.Utils
import com.google.gson.Gson

class ChangePassword : BaseActivity(), PassView {

    var pass: Pass = Pass()
    var activityChangePasswordBinding: ActivityChangePasswordBinding? = null
    var passwordPresenter: ChangePassPresenter? = null
    var status: Pass? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityChangePasswordBinding =
            DataBindingUtil.setContentView(this@ChangePassword, R.layout.activity_change_password)
        toolbarTitle(resources.getString(R.string.change_psd))
        // This same Pass instance is later sent by getChangePass, so the request carries exactly
        // what the form holds. Assigning a new object to pass after this line would leave the form
        // bound to the old one.
        activityChangePasswordBinding!!.pass = this.pass
        passwordPresenter = ChangePassPresenter()
        // The presenter is attached before it is handed to the layout, so its view is set before
        // any bound action can reach it.
        passwordPresenter!!.attachView(this)
        activityChangePasswordBinding!!.presenter = passwordPresenter
        activityChangePasswordBinding!!.root
    }

    override fun passResponse(result: String?) {
        val gson = Gson()
        status = gson.fromJson(result, Pass::class.java)
        // A "false" status clears all three fields so the user starts over. Any status other than
        // "true" or "false", including a missing one, has no effect.
        if (status!!.status.equals("false", ignoreCase = true)) {
            toastShort(resources.getString(R.string.wrong_psd))
            activityChangePasswordBinding!!.currentTv.text!!.clear()
            activityChangePasswordBinding!!.newpasswordTv.text!!.clear()
            activityChangePasswordBinding!!.comformTv.text!!.clear()
        }
        if (status!!.status.equals("true", ignoreCase = true)) {
            toastShort(resources.getString(R.string.psd_updated_sucess))
            // On success the screen only sets loggedOUT to true and does not close itself.
            AppConstants.loggedOUT.value = true
        }
    }

    override fun checkNetConnection(): Boolean {
        return Utils.checkNetConnection(this)
    }

    override fun passDialogAlert() {
        val d = Dialog(this)
        d.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        d.setContentView(R.layout.logout_dialog_layout)
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Because the dialog is not cancelable, it closes only through its two buttons.
        d.setCancelable(false)
        d.show()
        val name = d.findViewById<TextView>(R.id.email_frgt_pwd)
        name.text = resources.getString(R.string.are_sure_change_psd)
        d.findViewById<View>(R.id.cancel_frgt_pwd).setOnClickListener { d.dismiss() }
        d.findViewById<View>(R.id.submit_frgt_pwd).setOnClickListener {
            // When offline, the dialog stays open and nothing is sent, so the user can retry or
            // cancel.
            if (checkNetConnection()) {
                d.dismiss()
                passwordPresenter!!.getChangePass(pass, getUserID())
            }
        }
    }

    override fun alertToast(msgId: Int) {
        Toast.makeText(this, resources.getString(msgId), Toast.LENGTH_LONG).show()
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }
}
