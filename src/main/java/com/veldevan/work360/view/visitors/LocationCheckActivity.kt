/*
 * Shows a borderless, transparent-backed dialog over this activity that the user can only close
 * through its yes_tv view. Tapping it stops BoundaryCheckService if it is running and then
 * finishes the activity. onDestroy dismisses the dialog and runs the same stop step again. All
 * setup in onCreate is wrapped in one try/catch, so a failure is logged and the activity stays
 * open without its dialog. The screen is kept on while the activity is shown.
 */
package com.veldevan.work360.view.visitors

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
import com.veldevan.work360.servces.BoundaryCheckService
import com.veldevan.work360.util.Utils

class LocationCheckActivity : Activity() {

    lateinit var beActivity: Activity
     var dialog: Dialog? = null
    lateinit var boundaryCheckService: BoundaryCheckService
    protected var mPreferences: SharedPreferences? = null
    protected var mPrefEditor: SharedPreferences.Editor? = null

    /**
     * Runs at construction, before onCreate, so the lateinit field already holds a value before
     * any lifecycle call reads it.
     */
    init {
        boundaryCheckService = BoundaryCheckService()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)

            beActivity = this
            mPreferences = getSharedPreferences("VIVID_PREF",
                    Context.MODE_PRIVATE)
            mPrefEditor = mPreferences!!.edit()
            // This has to be requested before any content is attached; the activity sets no
            // content view of its own, because the dialog carries the whole UI.
            requestWindowFeature(Window.FEATURE_NO_TITLE)

            setFinishOnTouchOutside(false)

            dialog = Dialog(this)
            // The dialog's window feature must be requested before setContentView on the next
            // line, or Android throws.
            dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setContentView(R.layout.activity_location_check)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Together with setFinishOnTouchOutside(false), back presses and outside taps leave
            // the dialog open, so yes_tv is the only way out.
            dialog!!.setCancelable(false)
            dialog!!.show()

            // The service is stopped before finish(); finish() then leads to onDestroy, which
            // calls closeService a second time, and that call only stops the service if the check
            // still reports it running.
            dialog!!.findViewById<View>(R.id.yes_tv).setOnClickListener {
                closeService()
                finish()
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } catch (e: Exception) {
            Log.d("Exception", "" + e.toString())
            e.printStackTrace()
        }
    }
    private fun closeService() {
        // The new instance is only used to get the service class for the running check; the stop
        // itself goes through an Intent.
        boundaryCheckService = BoundaryCheckService()
        if (Utils.isMyServiceRunning(boundaryCheckService.javaClass, beActivity)) {
            val txServiceIntent = Intent(this, BoundaryCheckService::class.java)
            applicationContext.stopService(txServiceIntent)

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

        // The dialog is dismissed here because it belongs to this activity's window, which is
        // being torn down.
        dialog!!.dismiss()
        closeService()

    }

}
