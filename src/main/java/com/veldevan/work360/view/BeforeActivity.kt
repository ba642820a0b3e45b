/*
 * Shows a dialog with no title that the user cannot cancel, over a window kept awake. It stops
 * NextDutyService when the user taps yes_tv and again when the activity is destroyed. closeService
 * asks Utils whether the service is running before calling stopService.
 */
package com.veldevan.work360.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.veldevan.work360.R
import com.veldevan.work360.servces.NextDutyService
import com.veldevan.work360.util.Utils

class BeforeActivity : Activity() {
    /**
     * Set in onCreate. closeService needs it, so calling closeService before onCreate throws an
     * uninitialized-property exception.
     */
    lateinit var  beActivity : Activity
    var dialog: Dialog? = null
    protected var mPreferences: SharedPreferences? = null
    protected var mPrefEditor: SharedPreferences.Editor? = null
    var beEmergencyService = NextDutyService()

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            beActivity = this
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setFinishOnTouchOutside(false)
            // Dialog Box
            dialog = Dialog(this)
            dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setContentView(R.layout.activity_before)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Together with setFinishOnTouchOutside(false), this leaves yes_tv as the only way to
            // close the dialog. Back presses and outside taps do not dismiss it.
            dialog!!.setCancelable(false)
            dialog!!.show()
            // The yes path stops the service and finishes. onDestroy then calls closeService
            // again, and the running check means stopService is not called a second time.
            dialog!!.findViewById<View>(R.id.yes_tv).setOnClickListener {
                closeService()
                finish()
            }
            mPreferences = getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
            mPrefEditor = mPreferences!!.edit()
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } catch (ex: Exception) {
            Log.d("Exception", ex.toString())
            ex.printStackTrace()
        }
    }

    private fun closeService() {
        beEmergencyService = NextDutyService()
        if (Utils.isMyServiceRunning(beEmergencyService.javaClass, beActivity)) {
            applicationContext.stopService(Intent(this, NextDutyService::class.java))
        }
    }

    override fun onStop() {
        super.onStop()

    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog before the activity goes away so its window does not outlive the
        // activity.
        dialog!!.dismiss()
        closeService()
    }
}
