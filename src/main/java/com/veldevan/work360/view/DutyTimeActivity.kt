/*
 * Shows an untitled, non-cancellable confirmation dialog over the lock screen about the current
 * duty. The answer goes out through WorkPresenter along with the duty id stored in the VIVID_PREF
 * preferences. The presenter reports back through the WorkVew callbacks, and only reporting acts
 * on them: a success status or an error reply stops CurrentDutyService and finishes the activity.
 * Destroying the activity also stops that service and dismisses the dialog. The click handlers use
 * workPresenter and mPreferences, which onCreate assigns after wiring the handlers but before any
 * tap can arrive.
 */
package com.veldevan.work360.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.veldevan.work360.R
import com.veldevan.work360.dtos.PatrolPoints
import com.veldevan.work360.presenter.work.ConformationResponse
import com.veldevan.work360.presenter.work.WorkPresenter
import com.veldevan.work360.presenter.work.WorkVew
import com.veldevan.work360.servces.CurrentDutyService
import com.veldevan.work360.util.Utils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.util.Objects

class DutyTimeActivity : Activity(), WorkVew {
    var no_tv: TextView? = null
    var yes_tv: TextView? = null
    /*Activity*/
    lateinit var dActivity: Activity
    protected var mPreferences: SharedPreferences? = null
    protected var mPrefEditor: SharedPreferences.Editor? = null
    /*Service*/
    var dEmergencyService: CurrentDutyService = CurrentDutyService()
    var workPresenter: WorkPresenter? = null
    var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception during setup is logged and swallowed, which leaves the activity open with
        // whatever was built before the failure.
        try {
            super.onCreate(savedInstanceState)
            dActivity = this
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setFinishOnTouchOutside(false)
            // The UI lives in a separate Dialog rather than in the activity's own content view,
            // and setCancelable(false) means the back key does not close it.
            dialog = Dialog(this)
            Objects.requireNonNull(dialog!!.window)!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setContentView(R.layout.activity_duty_time)
            //transparent dialog background
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            dialog!!.setCancelable(false)
            dialog!!.show()
            // No sends confirmationValue 2 and leaves the dialog showing until reporting finishes
            // the activity; if PREF_DUTY_ID is missing, the duty id falls back to 0.
            dialog!!.findViewById<View>(R.id.no_tv).setOnClickListener {
                val conformationResponse = ConformationResponse()
                conformationResponse.confirmationValue = 2
                workPresenter!!.postConfirmation(mPreferences!!.getInt("PREF_DUTY_ID", 0), conformationResponse, 2)
            }
            // Yes dismisses the dialog first, then sends confirmationValue 1 with the same duty
            // id; the last argument repeats the chosen value.
            dialog!!.findViewById<View>(R.id.yes_tv).setOnClickListener {
                dialog!!.dismiss()
                val conformationResponse = ConformationResponse()
                conformationResponse.confirmationValue = 1
                workPresenter!!.postConfirmation(mPreferences!!.getInt("PREF_DUTY_ID", 0), conformationResponse, 1)
            }
            workPresenter = WorkPresenter(this)
            mPreferences = this.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
            mPrefEditor = mPreferences!!.edit()
            // show over the lock screen and keep the display on
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } catch (e: Exception) {
            Log.d("Exception",e.toString())
            e.printStackTrace()
        }

    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun response(result: String?) {
    }

    override fun nextDutyResponse(result: String?) {
    }

    override fun startDutyResponse(result: String?) {
    }

    /**
     * Parses the reply as PatrolPoints, and malformed JSON yields null instead of throwing. A
     * status of "true", in any letter case, closes the service and the activity. Otherwise a
     * non-null error shows the message as a long toast and then does the same. A null parse, or a
     * reply with neither a true status nor an error, leaves the dialog in place.
     */
    override fun reporting(result: String?) {
        val mgson = Gson()
        val reportObjResponse = try {
            mgson.fromJson(result, PatrolPoints::class.java)
        } catch (e: JsonParseException) {
            null
        }
        if (reportObjResponse != null && reportObjResponse.status.equals("true", ignoreCase = true)) {
            closeService()
            finish()
        } else if (reportObjResponse != null && reportObjResponse.error != null) {
            Toast.makeText(applicationContext, reportObjResponse.message, Toast.LENGTH_LONG).show()
            closeService()
            finish()
        }
    }

    /**
     * Stops CurrentDutyService through the application context, and only when Utils reports that
     * it is running.
     */
    private fun closeService() {
        dEmergencyService = CurrentDutyService()
        if (Utils.isMyServiceRunning(dEmergencyService.javaClass, dActivity)) {
            applicationContext.stopService(Intent(this@DutyTimeActivity, CurrentDutyService::class.java))
        }
    }

    override fun alarmsResponse(result: String?) {
    }

    /**
     * Runs on every destroy, so the service is stopped even when the activity ends without a
     * reply.
     */
    override fun onDestroy() {
        super.onDestroy()
        closeService()
        dialog!!.dismiss()
    }

}
