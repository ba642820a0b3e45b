/*
 * Fetches a KYC web page for the stored user and organisation and shows it in a dialog that can't
 * be cancelled. It then sends the server a completion update. onCreate attaches a
 * KycProcessPresenter and requests the page, and the presenter answers through kycResponse.
 * Tapping yes_tv sends the first response entry's refId through getKycWebUrlDataUpdate, and that
 * answer arrives in kycUpdateResponse. Each non-empty update reply, and each first reply that
 * yields no page, ends by clearing the task and opening AdminHomeActivity.
 */
package com.veldevan.work360.view

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.veldevan.work360.R
import com.veldevan.work360.presenter.kycPresenter.KycInterface
import com.veldevan.work360.presenter.kycPresenter.KycProcessPresenter
import com.veldevan.work360.presenter.kycPresenter.KycUrlResponce
import com.veldevan.work360.presenter.kycPresenter.UniversalResponse
import com.veldevan.work360.util.BaseActivity
import com.google.gson.Gson

class KycActivity : BaseActivity(), KycInterface {
    /**
     * Created and attached in onCreate; the Yes listener uses it again with !!, so it must stay
     * set while the dialog is open.
     */
    var kycProcessPresenter: KycProcessPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kyc)
        toolbarTitle(resources.getString(R.string.aadhar_kyc))

        kycProcessPresenter = KycProcessPresenter()
        kycProcessPresenter!!.attachView(this)
        // Both ids default to 0 when absent from preferences, so a missing key is sent as the
        // string "0".
        kycProcessPresenter!!.getKycWebUrlData(
            mPreferences!!.getInt(
                "FIREBASE_USER_ID",
                0
            ).toString(), mPreferences!!.getInt("FIREBASE_ORG_ID", 0).toString()
        )
    }

    override fun kycResponse(result: String?) {
        // A null result throws at !!; an empty one skips parsing and goes to the toast at the end.
        if (result!!.isNotEmpty()) {
            var responseObject = Gson().fromJson(result, KycUrlResponce::class.java)
            // The dialog opens only for a true status (any case) with at least one response entry,
            // and only the first entry's url and refId are used.
            if (responseObject != null && responseObject.status.equals("true", true) && responseObject.response != null && responseObject.response!!.isNotEmpty()) {
                val dialog = Dialog(this)
                dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_aadhar_web)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Back presses and outside taps can't close the dialog; the yes_tv listener is the
                // dismiss path set up here.
                dialog.setCancelable(false)
                dialog.show()
                // Set up the Yes button
                dialog.findViewById<View>(R.id.yes_tv).setOnClickListener {
                    // Handle Yes button action
                    dialog.dismiss() // Close the dialog
                    // The lambda captures responseObject, so the refId sent belongs to the first
                    // entry of the reply that opened this dialog.
                    kycProcessPresenter!!.getKycWebUrlDataUpdate(
                        mPreferences!!.getInt(
                            "FIREBASE_USER_ID", 0
                        ).toString(),
                        mPreferences!!.getInt("FIREBASE_ORG_ID", 0).toString(),
                        responseObject.response!![0].refId.toString()
                    )
                }
                val webView = dialog.findViewById<WebView>(R.id.webView)
                // JavaScript must be on so the javascript: URL loaded in onPageCommitVisible can
                // run its click script.
                webView.settings.javaScriptEnabled = true
                webView.settings.loadWithOverviewMode = true
                webView.settings.useWideViewPort = true
                webView.settings.loadsImagesAutomatically = true
                // A null url loads nothing and leaves the dialog open over an empty WebView.
                responseObject.response!![0].url?.let { url ->
                    webView.loadUrl(url)
                }

                webView.webViewClient = object : WebViewClient() {
                    override fun onPageStarted(
                        view: WebView?, url: String?, favicon: Bitmap?
                    ) {
                        super.onPageStarted(view, url, favicon)
                        showProgress()
                    }

                    override fun onPageCommitVisible(view: WebView?, url: String?) {
                        super.onPageCommitVisible(view, url)
                        hideProgress()
                        // btn_close stays hidden until page content first becomes visible.
                        dialog.findViewById<View>(R.id.btn_close).visibility = View.VISIBLE
                        // This callback fires for each page that becomes visible, so the scroll
                        // and the click script run again after every navigation inside the
                        // WebView.
                        view!!.scrollBy(0, view.contentHeight) // scroll down to bottom of page
                        view.scrollY downTo view.contentHeight + 50

                        // Press the page's authorize button
                        view.loadUrl("javascript:(function(){document.getElementById('authorizedbtn').click();})()")

                    }
                }
            } else if (responseObject != null && responseObject.error != null) {
                // Shows the reply's message text, not its error field, then leaves the same way as
                // the branch below.
                Toast.makeText(
                    applicationContext,
                    responseObject.message,
                    Toast.LENGTH_LONG
                )
                    .show()
                // finishAffinity closes this activity and the ones beneath it in the task, so Back
                // from AdminHomeActivity doesn't return to the KYC screens.
                finishAffinity()
                startActivity(
                    Intent(
                        applicationContext, AdminHomeActivity::class.java
                    )
                )
            } else {
                // All other cases are reported as KYC already done: a false status without an
                // error, or a null or empty response list.
                Toast.makeText(
                    applicationContext,
                    resources.getString(R.string.already_kye_done),
                    Toast.LENGTH_LONG
                )
                    .show()
                finishAffinity()
                startActivity(
                    Intent(
                        applicationContext, AdminHomeActivity::class.java
                    )
                )
            }
        } else {
            Toast.makeText(applicationContext, result, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Null and empty replies are handled as in kycResponse. For a parsed reply, status picks only
     * the toast text, and every outcome then clears the task and opens AdminHomeActivity.
     */
    override fun kycUpdateResponse(result: String?) {
        if (result!!.isNotEmpty()) {
            var responseObject = Gson().fromJson(result, UniversalResponse::class.java)
            responseObject?.let {
                if (it.status.equals("true", true)) {
                    Toast.makeText(
                        applicationContext,
                        resources.getString(R.string.update_kye_success),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    finishAffinity()
                    startActivity(
                        Intent(
                            applicationContext, AdminHomeActivity::class.java
                        )
                    )
                } else {
                    Toast.makeText(
                        applicationContext,
                        resources.getString(R.string.kye_not_update),
                        Toast.LENGTH_SHORT
                    ).show()
                    finishAffinity()
                    startActivity(
                        Intent(
                            applicationContext, AdminHomeActivity::class.java
                        )
                    )
                }
            } ?: run {
                // A reply that Gson parses to null, such as JSON null, lands here and shows the
                // failure toast.
                Toast.makeText(
                    applicationContext,
                    resources.getString(R.string.kye_not_update),
                    Toast.LENGTH_SHORT
                ).show()
                finishAffinity()
                startActivity(
                    Intent(
                        applicationContext, AdminHomeActivity::class.java
                    )
                )
            }
        } else {
            Toast.makeText(applicationContext, result, Toast.LENGTH_SHORT).show()
        }
    }
}
