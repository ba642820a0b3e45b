/*
 * Shows a non-cancellable emergency alert over the lock screen, with its text taken from the
 * EMERGENCY_MSG intent extra when that extra is present. Tapping yes stops EmergencyService and
 * LocationBngServices if they are running, then opens AdminHomeActivity and finishes this
 * activity. An EMERGENCY_SINGLE_POPUP flag in the VIVID_PREF preferences gates that tap, and the
 * button is disabled for two seconds after each tap. The dialog is dismissed when the activity is
 * destroyed.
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
import com.veldevan.work360.R
import com.veldevan.work360.servces.EmergencyService
import com.veldevan.work360.servces.LocationBngServices
import com.veldevan.work360.util.Utils
import java.util.Objects

class EmergencyDialogActivity : Activity() {
    protected var mPreferences: SharedPreferences? = null
    lateinit var mActivity: Activity
    protected var mPrefEditor: SharedPreferences.Editor? = null
    /**
     * Stays null when the extra is absent; a null or empty value keeps the layout's default text.
     */
    private var emergency_msg: String? = ""
    /**
     * Both service fields exist only so their classes can be passed to the running-service check.
     */
    var mEmergencyService: EmergencyService = EmergencyService()
    var locationBngServices: LocationBngServices = LocationBngServices()
    var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception during setup is logged and swallowed, so a failure skips the remaining
        // steps, including the lock-screen flags.
        try {
            super.onCreate(savedInstanceState)
            mActivity = this
            val intent = getIntent()
            emergency_msg = intent!!.getStringExtra("EMERGENCY_MSG")
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            this.setFinishOnTouchOutside(false)
            dialog = Dialog(this)
            Objects.requireNonNull(dialog!!.window)!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setContentView(R.layout.activity_dialog_emergency)
            var emergencyText =dialog!!.findViewById<TextView>(R.id.emergency_text)
            //transparent dialog background
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

            dialog!!.setCancelable(false)
            dialog!!.show()
            // The listener reads mPreferences and mPrefEditor, which are assigned further down in
            // onCreate, before any tap can run.
            dialog!!.findViewById<View>(R.id.yes_tv).setOnClickListener {
                // block repeated taps for two seconds
                dialog!!.findViewById<View>(R.id.yes_tv).setClickable(false)
                dialog!!.findViewById<View>(R.id.yes_tv).postDelayed({
                    dialog!!.findViewById<View>(R.id.yes_tv).setClickable(true)
                }, 2000)
                // When the flag is already true on entry, the tap does nothing. Otherwise the flag
                // is written true and read back as true, because apply updates the in-memory
                // preferences at once. It is then cleared to false before the services are
                // stopped, so it ends false after every handled tap.
                if (!mPreferences!!.getBoolean("EMERGENCY_SINGLE_POPUP",false)) {
                    mPrefEditor!!.putBoolean("EMERGENCY_SINGLE_POPUP",true).apply()
                    if(mPreferences!!.getBoolean("EMERGENCY_SINGLE_POPUP",false)){
                        mPrefEditor!!.putBoolean("EMERGENCY_SINGLE_POPUP",false).apply()
                        // If stopping the services or starting the next screen fails, the error is
                        // printed and the dialog stays open.
                        try {
                            closeService()
                            callActivity(AdminHomeActivity::class.java,true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            mPreferences = this.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
            mPrefEditor = mPreferences!!.edit()
            // show over the lock screen and keep the display on
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // Only a non-empty message replaces the layout's text.
            if (emergency_msg != null && !(emergency_msg!!.isEmpty())) {
                emergencyText.text = emergency_msg
            }
        } catch (e: Exception) {
            Log.d("Exception",e.toString())
            e.printStackTrace()
        }
    }

    /**
     * Starts the given activity class and closes this activity when finish is true; errors are
     * printed rather than thrown.
     */
    fun callActivity(activity: Class<*>?, finish: Boolean) {
        try {
            val intent: Intent = Intent(this@EmergencyDialogActivity, activity)
            startActivity(intent)
            if (finish) {
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Each service is stopped only if Utils reports it as running, and the two checks are
     * independent, so either service can be stopped without the other.
     */
    private fun closeService() {
        if (Utils.isMyServiceRunning(mEmergencyService.javaClass, mActivity)) {
            val intent: Intent = Intent(this@EmergencyDialogActivity, EmergencyService::class.java)
            applicationContext.stopService(intent)
        }
        if (Utils.isMyServiceRunning(locationBngServices.javaClass, mActivity)) {
            val intent: Intent = Intent(this@EmergencyDialogActivity, LocationBngServices::class.java)
            applicationContext.stopService(intent)
        }
    }

    /**
     * Checks the dialog for null and for being shown, so a setup that failed before the dialog was
     * built does not break teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    /**
     * onStop and onRestart only call through to the base class.
     */
    override fun onStop() {
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
    }
}
