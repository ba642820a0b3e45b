/*
 * Shows the splash screen, applies the saved language, and blocks progress until coarse location
 * permission is granted. The flow runs from checkLocation, through an explanatory dialog, to a
 * permission request whose result comes back in onRequestPermissionsResult. A grant leads to
 * splashTimeout, which waits three seconds and then routes by preference flags: a logged-in admin
 * or user goes to a kiosk or home screen. With no one logged in, the last cached Room entry
 * decides between the initial screen and login. The backgroundLocationPermissionApproved field is
 * the shared gate between the permission path and the delayed routing.
 */
package com.veldevan.work360.view

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import androidx.core.app.ActivityCompat
import androidx.room.Room
import com.veldevan.work360.R
import com.veldevan.work360.autokiosk.AutoBaseKioskActivity
import com.veldevan.work360.kiosk.KioskSearchActivity
import com.veldevan.work360.roomdatabase.CacheDataBase
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.BaseActivity
import java.util.Locale
import java.util.Objects

class SplashActivity : BaseActivity(), ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Set to true only after coarse location is confirmed granted; the delayed routing checks it
     * and falls back to checkLocation while it is false.
     */
    private var backgroundLocationPermissionApproved = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // The locale is updated before the permission flow starts, so strings resolved afterwards
        // use the saved language.
        changeLang()

        //Checking for location permission
        checkLocation()


        //Reset screen pause state
        AppConstants.screenPauseStatus.value = false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    //Location permissions
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Only request code 1212, used by both requestPermissions calls, is handled; any other
        // code is ignored.
        if (requestCode == 1212) {
            when {
                // Index 0 is always coarse location in both request arrays, so the optional
                // background permission on Android Q and later does not affect this decision. An
                // empty array is treated as a denial.
                grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED) -> {
                    backgroundLocationPermissionApproved = true

                    //Splash timeout func
                    splashTimeout()
                }

                else -> {
                    // A denial re-runs the check, which finds the permission missing and shows the
                    // dialog again, so the user cannot get past the splash screen without granting
                    // it.
                    checkLocation()
                }
            }
        }
    }

    //Permission check for location
    private fun checkLocation() {
        try {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Records the grant so that the delayed routing in splashTimeout proceeds instead
                // of looping back to checkLocation.
                backgroundLocationPermissionApproved =
                    ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED

                if (backgroundLocationPermissionApproved) {
                    splashTimeout()
                } else {
                    dialogBoxForLocation()
                }
            } else {
                dialogBoxForLocation()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Location permission dialog
    private fun dialogBoxForLocation() {
        val dialog = Dialog(mContext!!)
        // requestFeature must run before setContentView on the dialog, or the window rejects the
        // feature request.
        Objects.requireNonNull(dialog.window)!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.location_agree)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog cannot be dismissed by back or outside taps; its cancel_act button is the
        // only way forward, and that button triggers the permission request.
        dialog.setCancelable(false)
        dialog.show()

        //Call activity
        val cancel = dialog.findViewById<View>(R.id.cancel_act)
        cancel.setOnClickListener {
            dialog.dismiss()

            //Permission request
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android Q onward, background location must be requested explicitly, so it
                // is added to the same request; older versions ask for coarse location only.
                ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                    1212)
            } else {
                ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                    1212)
            }
        }
    }

    //Splash screen timeout
    private fun splashTimeout() {
        //Splash activity timeout
        val handler = Handler(Looper.getMainLooper())
        // The runnable fires after 3000 ms on the main looper and re-checks the permission flag
        // before choosing a destination.
        handler.postDelayed({
            if (backgroundLocationPermissionApproved) {
                if (mPreferences!!.getBoolean(
                        "PREF_ADMIN_LOGGED_IN",
                        false
                    )
                ) {
                    // Called for any logged-in session, admin or user, before the kiosk flags are
                    // decided.
                    modeChangeReturn()

                    //If kiosk access in home
                    if (kioskAccessForHome()) {
                        // Kiosk-in-home takes priority over auto kiosk; the two preference flags
                        // are always written as opposites, with PREF_ADMIN_KIOSK true and
                        // PREF_ADMIN_KIOSK_AUTO false here.
                        mPrefEditor!!.putBoolean("PREF_ADMIN_KIOSK", true).apply()
                        mPrefEditor!!.putBoolean("PREF_ADMIN_KIOSK_AUTO", false)
                            .apply()
                        callActivity(KioskSearchActivity::class.java, true, false)
                    } else{
                        //If auto kiosk access
                        if (AutokioskAccess()) {
                            // A stored unit id of 0, or no stored id, which reads as the default
                            // 0, opens AutoKioskConfigActivity; any other id goes straight to
                            // AutoBaseKioskActivity. For example, a fresh install with auto kiosk
                            // access lands on the config screen.
                            if (mPreferences!!.getInt(
                                    "AUTO_KIOSK_UNIT_ID",
                                    0
                                ) == 0
                            ) {
                                mPrefEditor!!.putBoolean(
                                    "PREF_ADMIN_KIOSK_AUTO",
                                    true
                                ).apply()
                                mPrefEditor!!.putBoolean("PREF_ADMIN_KIOSK", false)
                                    .apply()
                                callActivity(AutoKioskConfigActivity::class.java, false, false)
                            } else {
                                mPrefEditor!!.putBoolean(
                                    "PREF_ADMIN_KIOSK_AUTO",
                                    true
                                ).apply()
                                mPrefEditor!!.putBoolean("PREF_ADMIN_KIOSK", false)
                                    .apply()
                                callActivity(AutoBaseKioskActivity::class.java, true, false)
                            }
                        } else {
                            //Common start for admin activity
                            mPrefEditor!!.putBoolean("PREF_ADMIN_KIOSK", false).apply()
                            mPrefEditor!!.putBoolean("PREF_ADMIN_KIOSK_AUTO", false)
                                .apply()
                            // Without any kiosk access, both flags are cleared and the admin home
                            // screen opens.
                            callActivity(AdminHomeActivity::class.java, true, false)
                        }
                    }

                } else {
                    // The user-login branch repeats the admin branch exactly, with the same flags
                    // and destinations, so a change to one should be mirrored in the other.
                    if (mPreferences!!.getBoolean(
                            "PREF_USER_LOGGED_IN",
                            false
                        )
                    ) {
                        modeChangeReturn()

                        //If kiosk access in home
                        if (kioskAccessForHome()) {
                            mPrefEditor!!.putBoolean("PREF_ADMIN_KIOSK", true)
                                .apply()
                            mPrefEditor!!.putBoolean("PREF_ADMIN_KIOSK_AUTO", false)
                                .apply()
                            callActivity(KioskSearchActivity::class.java, true, false)
                        } else{
                            //If auto kiosk access
                            if (AutokioskAccess()) {
                                if (mPreferences!!.getInt(
                                        "AUTO_KIOSK_UNIT_ID",
                                        0
                                    ) == 0
                                ) {
                                    mPrefEditor!!.putBoolean(
                                        "PREF_ADMIN_KIOSK_AUTO",
                                        true
                                    ).apply()
                                    mPrefEditor!!.putBoolean("PREF_ADMIN_KIOSK", false)
                                        .apply()
                                    callActivity(AutoKioskConfigActivity::class.java, false, false)
                                } else {
                                    mPrefEditor!!.putBoolean(
                                        "PREF_ADMIN_KIOSK_AUTO",
                                        true
                                    ).apply()
                                    mPrefEditor!!.putBoolean("PREF_ADMIN_KIOSK", false)
                                        .apply()
                                    callActivity(AutoBaseKioskActivity::class.java, true, false)
                                }
                            } else {
                                //Common start for admin activity
                                mPrefEditor!!.putBoolean("PREF_ADMIN_KIOSK", false)
                                    .apply()
                                mPrefEditor!!.putBoolean("PREF_ADMIN_KIOSK_AUTO", false)
                                    .apply()
                                callActivity(AdminHomeActivity::class.java, true, false)
                            }
                        }

                    } else {
                        //No one logged in - after a logout open the initial screen, otherwise login

                        // Creating the object/instance of the database
                        val cacheDataBase =
                            Room.databaseBuilder(
                                applicationContext,
                                CacheDataBase::class.java, "databaseRoom"
                            )
                                .fallbackToDestructiveMigration()
                                .allowMainThreadQueries()
                                .build()

                        // The database is built on demand with main-thread queries allowed,
                        // because this runs inside a main-looper runnable. Only the last note's
                        // dutyType matters: if there are three notes and the third is "logout",
                        // the initial screen opens.
                        val roomSize = cacheDataBase.cacheDao().allNotes.size
                        // The size check guards the index; an empty table has roomSize 0 and falls
                        // through to login.
                        if (roomSize > 0 && cacheDataBase.cacheDao().allNotes[roomSize - 1].dutyType == "logout"
                        ) {
                            // The database is closed on both paths before navigating, so no open
                            // handle outlives this decision.
                            cacheDataBase.close()
                            callActivity(IntialActivity::class.java, true, false)
                        } else {
                            cacheDataBase.close()
                            loginData()
                        }
                    }
                }
            } else {
                checkLocation()
            }
        }, 3000L)

    }

    //Login
    private fun loginData() {
        try {
            val intent = Intent(applicationContext, LoginActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.enter, R.anim.exit)
            // finishAffinity clears this task's activities, so back from the login screen does not
            // return to the splash screen.
            finishAffinity()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    //Change language func
    private fun changeLang() {
        val dm = resources.displayMetrics
        val conf = resources.configuration

        // Falls back to "en" when no language code has been saved.
        val lang = langPreferences!!.getString("PREF_LANUAGE_CODE", "en")
        conf.setLocale(Locale(lang))
        resources.updateConfiguration(conf, dm)
    }
}
