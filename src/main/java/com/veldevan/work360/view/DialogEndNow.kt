/*
 * Shows a non-cancellable dialog with a transparent background from a bare activity that can
 * appear over the lock screen and wake the display. Both choices stop EndDutyService when it is
 * reported running. The no choice then just closes the activity, while the yes choice opens
 * AdminHomeActivity and closes this one. Destroying the activity dismisses the dialog, so it does
 * not outlive its window.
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
import com.veldevan.work360.servces.EndDutyService
import com.veldevan.work360.util.Utils

class DialogEndNow : Activity() {
    lateinit var deActivity: Activity
    var dialog: Dialog? = null
    var deEmergencyService = EndDutyService()
    protected var mPreferences: SharedPreferences? = null
    protected var mPrefEditor: SharedPreferences.Editor? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception raised while building the dialog or reading preferences is logged and
        // swallowed.
        try {
            deActivity = this
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Outside touches here, and the back key through setCancelable(false) below, cannot
            // dismiss it, so one of the two buttons must be pressed.
            setFinishOnTouchOutside(false)
            dialog = Dialog(this)
            dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setContentView(R.layout.activity_dialog_end_now)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.setCancelable(false)
            dialog!!.show()
            mPreferences = getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
            mPrefEditor = mPreferences!!.edit()
            // Show over the lock screen and keep the screen awake
            val mWindow = window
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            dialog!!.findViewById<View>(R.id.no_tv).setOnClickListener {
                closeService()
                finish()
            }
            dialog!!.findViewById<View>(R.id.yes_tv).setOnClickListener {
                closeService()
                callActivity(AdminHomeActivity::class.java, true)
            }
        } catch (e: Exception) {
            Log.d("Exception", e.toString())
            e.printStackTrace()
        }
    }

    private fun closeService() {
        // A fresh instance is made only to supply the service class to Utils.isMyServiceRunning.
        // stopService is then sent through the application context.
        deEmergencyService = EndDutyService()
        if (Utils.isMyServiceRunning(deEmergencyService.javaClass, deActivity)) {
            applicationContext.stopService(Intent(this, EndDutyService::class.java))
        }
    }

    /**
     * Starts the given activity and, when finish is true, closes this one. A failed start is
     * printed and leaves this activity open.
     */
    fun callActivity(activity: Class<*>?, finish: Boolean) {
        try {
            startActivity(Intent(this, activity))
            if (finish) finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog!!.dismiss()
    }
}
