/*
 * Lets a user ask for a password reset and reports whether it worked. onCreate binds the two input
 * fields and creates a ForgotPasswordPresenter. resetPassword builds an "org/credential" request
 * string and hands it to the presenter, which answers through forgotPasswardResponse. The reply is
 * parsed as Duties JSON: a "true" status shows the reset message and leaves the screen, and
 * anything else shows the invalid-email message. onCreate must run before resetPassword, because
 * the request path dereferences the presenter and fields with !!.
 */
package com.veldevan.work360.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.veldevan.work360.R
import com.veldevan.work360.dtos.Duties
import com.veldevan.work360.presenter.forgotPassword.ForgotPasswordInterface
import com.veldevan.work360.presenter.forgotPassword.ForgotPasswordPresenter
import com.veldevan.work360.util.BaseActivity
import com.google.gson.Gson

class ForgotPasswordActivity : BaseActivity(), ForgotPasswordInterface {

    var forgotPasswordPresenter: ForgotPasswordPresenter? = null
    var reset_password_credentials: EditText? = null
    var reset_password_org_credentials: EditText? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        reset_password_credentials = findViewById(R.id.reset_password_credentials)
        reset_password_org_credentials = findViewById(R.id.reset_password_org_credentials)

        forgotPasswordPresenter = ForgotPasswordPresenter(this)

        // Builds with a fixed organisation id don't ask for it
        if ("com.veldevan.work360Veldevan" == "com.veldevan.work360adarsha") {
            reset_password_org_credentials?.visibility = View.GONE
        }
        if ("com.veldevan.work360Veldevan" == "com.veldevan.work360MunnaUnited") {
            reset_password_org_credentials?.visibility = View.GONE
        }
        if ("com.veldevan.work360Veldevan" == "com.veldevan.work360Tirumala") {
            reset_password_org_credentials?.visibility = View.GONE
        }
    }

    fun backLgn(view: View) {
        // Only a click on back_img navigates back; a view with any other id is ignored.
        when (view.id) {
            R.id.back_img -> {
                onBackPressed()
            }
        }
    }

    fun resetPassword(view: View?) {
        // These branches compare fixed literals, so only the "work360Veldevan" comparison is true
        // and the request is always "1002/" followed by the entered credential.
        if ("com.veldevan.work360Veldevan" == "com.veldevan.work360adarsha") {
            forgotPasswordPresenter!!.forgotPasswordImformation("1034/" + reset_password_credentials!!.text)
        } else if ("com.veldevan.work360Veldevan" == "com.veldevan.work360MunnaUnited") {
            forgotPasswordPresenter!!.forgotPasswordImformation("1053/" + reset_password_credentials!!.text)
        } else if ("com.veldevan.work360Veldevan" == "com.veldevan.work360Tirumala") {
            forgotPasswordPresenter!!.forgotPasswordImformation("1054/" + reset_password_credentials!!.text)
        } else if ("com.veldevan.work360Veldevan" == "com.veldevan.work360Veldevan") {
            forgotPasswordPresenter!!.forgotPasswordImformation("1002/" + reset_password_credentials!!.text)
        } else {
            // Request format when no fixed id applies: the organisation text, a slash, then the
            // credential, so org "7" and "user1" give "7/user1".
            forgotPasswordPresenter!!.forgotPasswordImformation(reset_password_org_credentials!!.text.toString() + "/" + reset_password_credentials!!.text)
        }
    }

    override fun forgotPasswardResponse(result: String?) {
        // Gson returns null for a null or empty reply, which takes the run branch below and shows
        // the same invalid-email toast as a non-true status.
        var responceObject = Gson().fromJson(result, Duties::class.java)
        responceObject?.let {
            // The match ignores case, so "TRUE" also counts as success.
            if (it.status.equals("true", true)) {
                toast(resources.getString(R.string.reset_pass))
                onBackPressed()
            } else {
                toast(resources.getString(R.string.valid_email))
            }
        } ?: run {
            toast(resources.getString(R.string.valid_email))
        }
    }
}
