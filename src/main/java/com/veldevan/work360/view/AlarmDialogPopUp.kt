/*
 * Shows a yes/no alert as a dialog over the lock screen and, when the user taps a button or 20
 * seconds pass, records one location trace for the stored duty and closes. A trace starts in
 * sendTrace. With fine location permission, sendTrace first asks the fused provider for the last
 * fix and, if that fix comes from a mock provider, starts FakeGpsService instead of tracing.
 * Otherwise getDefaultResponse either posts the StartDutyObject built by dutyData to the duty's
 * trace URL when mobile or Wi-Fi is connected, or computes the distance to the duty point itself
 * and stores a Cache row in Room. The preference flags SERVICE_MULTIPLE, SERVICE_MULTIPLE_CHECK
 * and CLOSE, with the errorMsg, noAlertClick and scanninGoingON fields, coordinate the timer, the
 * buttons and the mock check.
 */
package com.veldevan.work360.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.room.Room

import com.veldevan.work360.R
import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.dtos.Duties
import com.veldevan.work360.dtos.DutiesResponse
import com.veldevan.work360.dtos.StartDutyObject
import com.veldevan.work360.roomdatabase.Cache
import com.veldevan.work360.roomdatabase.CacheDataBase
import com.veldevan.work360.servces.AlarmDialogPopupService
import com.veldevan.work360.servces.FakeGpsService
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.auth0.android.jwt.JWT
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.LocationSource
import com.google.gson.Gson

import java.io.IOException
import java.util.Objects

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.system.exitProcess

import org.json.JSONException
import org.json.JSONObject

class AlarmDialogPopUp : Activity(), LocationSource.OnLocationChangedListener {
    protected var mPreferences: SharedPreferences? = null
    protected var mPrefEditor: SharedPreferences.Editor? = null
    var no_tv: TextView? = null
    var yes_tv: TextView? = null
    var textTimer: TextView? = null
    /**
     * True from a button tap until a trace finishes. Both click handlers skip the trace while it
     * is set, and the API callback or the Room insert clears it.
     */
    private var scanninGoingON = false
    /**
     * Only its class is used, to ask Utils.isMyServiceRunning whether the popup service is running
     * before stopping it.
     */
    var aEmergencyService: AlarmDialogPopupService = AlarmDialogPopupService()
    lateinit var aActivity: Activity
    /**
     * Trace time in whole seconds since the epoch, set whenever dutyData or the offline path
     * computes a trace.
     */
    private var time_trace: Long = 0
    /**
     * Code sent with the trace. 9 is set whenever the GPS provider is off, and nothing overwrites
     * it, because both grading blocks run only when errorMsg is not 9. Otherwise they set 0, 1, 2,
     * 3 or 4 from noAlertClick and the duty's maxRadius.
     */
    var errorMsg = 0
    private var apihitted = false
    private var locationManager: LocationManager? = null
    private var changed_location: Location? = null
    var fusedLocationProviderClient: FusedLocationProviderClient? = null
    /**
     * Marks what started the trace: 33 from the No button, 333 from the 20-second timer, left at 0
     * by the Yes button. 33 leads to errorMsg 2 and 333 to errorMsg 3, bypassing the radius test.
     */
    var noAlertClick = 0
    var ProgressBar: ProgressBar? = null

    // Sets up the dialog window, its views and click handlers, and the location manager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            aActivity = this
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setFinishOnTouchOutside(false)
            setContentView(R.layout.dialog)
            mPreferences = getSharedPreferences("VIVID_PREF", MODE_PRIVATE)
            mPrefEditor = mPreferences!!.edit()
            val window = window
            // These flags let the dialog appear on a locked device, wake the screen and keep it on
            // while the dialog waits.
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // Reset on each creation so the mock-location check can start FakeGpsService once for
            // this dialog, and so the timer does not close the dialog before a trace has written
            // CLOSE again.
            mPrefEditor!!.putBoolean("SERVICE_MULTIPLE_CHECK", false).apply()
            mPrefEditor!!.putBoolean("CLOSE", false).apply()
            // Must run before the listeners below, which dereference the bound views with !!.
            initializeContent()
            // After 20 seconds, sends a trace only if SERVICE_MULTIPLE is still false; onCreate
            // does not reset that flag. When a tap has already set it, this block only finishes
            // and exits once a finished trace has written CLOSE true.
            Handler(Looper.getMainLooper())
                .postDelayed(
                    {
                        if (!mPreferences!!.getBoolean("SERVICE_MULTIPLE", false)) {
                            mPrefEditor!!.putBoolean("SERVICE_MULTIPLE", true).apply()
                            if (!locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                // With the GPS provider off, errorMsg 9 survives the grading
                                // blocks, so the trace carries 9 whatever the distance.
                                errorMsg = 9
                                sendTraceDetails()
                            } else {
                                // 333 marks a timer-started trace; grading turns it into errorMsg
                                // 3 instead of testing the radius.
                                noAlertClick = 333
                                sendTraceDetails()
                            }
                        } else {
                            if (mPreferences!!.getBoolean("SERVICE_MULTIPLE", false)) {
                                if (mPreferences!!.getBoolean("CLOSE", false)) {
                                    finish()
                                    exitFromApp()
                                }
                            }
                        }
                    }, 20000.toLong()
                )
            // Disables the button for 2 seconds after each tap to absorb repeated taps. The
            // scanninGoingON check below also stops a second trace until the first has finished.
            no_tv!!.setOnClickListener {
                no_tv!!.isClickable = false
                no_tv!!.postDelayed(
                    { no_tv!!.isClickable = true },
                    2000.toLong()
                )
                if (!scanninGoingON) {
                    // Setting SERVICE_MULTIPLE keeps the 20-second timer from sending its own
                    // trace.
                    mPrefEditor!!.putBoolean("SERVICE_MULTIPLE", true).apply()
                    scanninGoingON = true
                    if (!locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        errorMsg = 9
                        sendTraceDetails()
                    } else {
                        // 33 marks a No-button trace; grading turns it into errorMsg 2 instead of
                        // testing the radius.
                        noAlertClick = 33
                        sendTraceDetails()
                    }
                }
            }
            yes_tv!!.setOnClickListener {
                yes_tv!!.isClickable = false
                yes_tv!!.postDelayed(
                    { yes_tv!!.isClickable = true },
                    2000.toLong()
                )
                // The Yes button leaves noAlertClick unchanged. With its default 0, the trace is
                // graded by distance against maxRadius, or gets errorMsg 4 when maxRadius is 0.
                if (!scanninGoingON) {
                    mPrefEditor!!.putBoolean("SERVICE_MULTIPLE", true).apply()
                    scanninGoingON = true
                    if (!locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        errorMsg = 9
                        sendTraceDetails()
                    } else {
                        sendTraceDetails()
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("Exception", e.toString())
            e.printStackTrace()
        }
        // Assigned after the click handlers and timer are registered. They run only after onCreate
        // returns, so they find it set.
        locationManager =
            Objects.requireNonNull(getSystemService(LOCATION_SERVICE)) as LocationManager
        // Once errorMsg is 9 nothing in this activity resets it, so the GPS state at creation
        // decides the code even if GPS is turned on before a tap.
        if (!locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            errorMsg = 9
        }
    }

    /**
     * Stops the popup service, then ends the whole process with exitProcess(0) unless
     * AppConstants.isAppOpened is true. In that case only this activity has been finished.
     */
    private fun exitFromApp() {
        closeService()
        if (!AppConstants.isAppOpened) {
            exitProcess(0)
        }
    }

    /**
     * Stops AlarmDialogPopupService through the application context, and only if
     * Utils.isMyServiceRunning reports it running.
     */
    private fun closeService() {
        if (Utils.isMyServiceRunning(
                aEmergencyService.javaClass,
                aActivity
            )
        ) {
            val aIntent = Intent(
                aActivity,
                AlarmDialogPopupService::class.java
            )
            applicationContext.stopService(aIntent)
        }
    }

    /**
     * Checks whether GPS is enabled, asking the user to turn it on if it is not
     */
    protected fun isLocationOn(): Boolean {
        val manager =
            Objects.requireNonNull(getSystemService(LOCATION_SERVICE)) as LocationManager
        return if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            true
        } else {
            // The settings check answers asynchronously, so false is returned before the user has
            // seen or answered the dialog.
            displayLocationSettingsRequest(this)
            false
        }
    }

    private fun sendTraceDetails() {
        sendTrace()
    }

    /**
     * Creates the fused client before getFakeGps, which does nothing while the client is null.
     * Without fine location permission the mock check is skipped and the trace goes straight to
     * getDefaultResponse.
     */
    private fun sendTrace() {
        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(applicationContext)
        // Preferences are reread through the application context, with the same file name and mode
        // as in onCreate.
        mPreferences = applicationContext.getSharedPreferences("VIVID_PREF", MODE_PRIVATE)
        mPrefEditor = mPreferences?.edit()
        if (ActivityCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            getFakeGps()
        } else {
            getDefaultResponse()
        }
    }

    private fun getFakeGps() {
        // Returns without any trace when neither fine nor coarse location permission is granted.
        if (ActivityCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        if (fusedLocationProviderClient != null) {
            val locationResult = fusedLocationProviderClient!!.lastLocation
            // If there is no last known fix, the normal trace is sent without the mock check.
            locationResult?.addOnCompleteListener { task ->
                val location = if (task.isSuccessful) task.result else null
                if (location != null) {
                    try {
                        if (location.isFromMockProvider) {
                            // SERVICE_MULTIPLE_CHECK, reset in onCreate, lets this branch start
                            // the service once per dialog. If the flag is already true, nothing
                            // further happens here and no trace is sent.
                            if (!mPreferences!!.getBoolean(
                                    "SERVICE_MULTIPLE_CHECK",
                                    false
                                )
                            ) {
                                mPrefEditor!!
                                    .putBoolean("SERVICE_MULTIPLE_CHECK", true).apply()
                                try {
                                    // From API 26 the service is started with
                                    // startForegroundService; older versions use plain
                                    // startService.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        applicationContext
                                            .startForegroundService(
                                                Intent(
                                                    applicationContext,
                                                    FakeGpsService::class.java
                                                )
                                            )
                                    } else {
                                        applicationContext
                                            .startService(
                                                Intent(
                                                    applicationContext,
                                                    FakeGpsService::class.java
                                                )
                                            )
                                    }
                                    // The dialog closes right after the service starts, with no
                                    // trace sent and CLOSE not written.
                                    finish()
                                    exitFromApp()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            getDefaultResponse()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                } else {
                    getDefaultResponse()
                }
            }
        }
    }

    private fun getDefaultResponse() {
        // Only mobile and Wi-Fi are checked, in that order. A network type the manager does not
        // report yields null and counts as not connected.
        val connMgr =
            Objects.requireNonNull(getSystemService(CONNECTIVITY_SERVICE)) as ConnectivityManager
        var activeInternet = false
        if (connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state ==
            NetworkInfo.State.CONNECTED
        ) {
            activeInternet = true
        } else if (connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state ==
            NetworkInfo.State.CONNECTED
        ) {
            activeInternet = true
        }
        if (activeInternet) {
            // Builds the path "<PREF_DUTY_ID>/trace": duty id 42 gives "42/trace" and a missing id
            // gives "0/trace". AppConstants.getUrl combines it with the "START_DUTY" key.
            val startDuty =
                mPreferences!!.getInt(
                    "PREF_DUTY_ID",
                    0
                ).toString() + "/trace"
            // Reading dutyData builds the request body and, as a side effect, sets time_trace and
            // errorMsg.
            val jsonString = Gson().toJson(dutyData)
            // The callback ignores the response content. Any reply ends the trace, writes CLOSE
            // for a pending timer and closes the dialog.
            val apiResponse = APICall.APIRespose { response ->
                scanninGoingON = false
                mPrefEditor!!.putBoolean("CLOSE", true).apply()
                finish()
                exitFromApp()
            }
            APICall(
                jsonString,
                getHeaders(mPreferences!!),
                true,
                false,
                AppConstants.getUrl(
                    startDuty,
                    "START_DUTY"
                ),
                apiResponse
            ).execute()
        } else {
            // Offline, a row is stored only when a duties list is saved in PREF_DUTIES; the first
            // duty in it is the reference point.
            if (mPreferences!!.getString(AppConstants.PREF_DUTIES, "")!!.isNotEmpty()) {
                val duties: List<DutiesResponse>? =
                    Gson().fromJson(
                        mPreferences!!.getString(AppConstants.PREF_DUTIES, ""),
                        Duties::class.java
                    ).response
                val responseData: DutiesResponse? = duties?.get(0)
                val currentlatitude: Double
                val currentlongitude: Double
                // Position source, in order: the last known fix from lastBestLocation; then the
                // "latitude"/"longitude" preference strings (default "0.0") if GPS is on;
                // otherwise 0,0.
                if (lastBestLocation != null) {
                    currentlatitude = lastBestLocation!!.latitude
                    currentlongitude = lastBestLocation!!.longitude
                } else if (locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    currentlatitude = java.lang.Double.parseDouble(
                        mPreferences!!.getString(
                            "latitude",
                            "0.0"
                        )!!
                    )
                    currentlongitude = java.lang.Double.parseDouble(
                        mPreferences!!.getString(
                            "longitude",
                            "0.0"
                        )!!
                    )
                } else {
                    currentlatitude = 0.0
                    currentlongitude = 0.0
                }
                val dlatitude = responseData?.latitude ?: 0.0
                val dlongitude = responseData?.longitude ?: 0.0
                time_trace = System.currentTimeMillis() / 1000
                // Haversine great-circle distance with an Earth radius of 6371 km. For example,
                // two points 0.001° of latitude apart on one meridian give latDistance ≈ 1.745e-5
                // rad, a ≈ 7.6e-11 and c ≈ 1.745e-5, so distance ≈ 6371 × 1.745e-5 × 1000 ≈ 111 m.
                val R = 6371
                val latDistance = Math.toRadians(currentlatitude - dlatitude)
                val lonDistance = Math.toRadians(currentlongitude - dlongitude)
                val a = sin(latDistance / 2) * sin(latDistance / 2) +
                    (
                        cos(Math.toRadians(dlatitude)) *
                            cos(Math.toRadians(currentlatitude)) *
                            sin(lonDistance / 2) * sin(lonDistance / 2)
                        )
                val c = 2 * atan2(sqrt(a), sqrt(1 - a))
                var distance = R * c * 1000 // convert to meters
                // Radius grading with a 4 m tolerance: with maxRadius 100, 103 m gives errorMsg 0
                // and 111 m gives 1. No (33) and timer (333) traces get 2 and 3 whatever the
                // distance, and a Yes trace against maxRadius 0 gets 4.
                if (errorMsg != 9) {
                    if (responseData?.maxRadius != 0.0 && noAlertClick != 33 && noAlertClick != 333) {
                        errorMsg = if (distance > responseData?.maxRadius!! + 4) 1 else 0
                    } else {
                        if (noAlertClick == 33) {
                            errorMsg = 2
                        } else if (noAlertClick == 333) {
                            errorMsg = 3
                        } else if (responseData?.maxRadius == 0.0 &&
                            noAlertClick != 33 &&
                            noAlertClick != 333
                        ) {
                            errorMsg = 4
                        }
                    }
                }
                // Opens the Room database "databaseRoom". Main-thread queries are allowed because
                // all of this runs on the main thread. Destructive migration drops stored rows
                // when the schema version changes without a migration.
                val db = Room.databaseBuilder(
                    applicationContext,
                    CacheDataBase::class.java, "databaseRoom"
                )
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build()
                // Finds the next row number by walking the rows in stored order; each row whose
                // userNum equals the current candidate bumps it by one. So userNum 1, 2, 3 gives
                // 4, and no rows leave 1.
                var newUserId = 1
                val length: Int = db.cacheDao().allNotes.size
                for (i in 0 until length) {
                    if (db.cacheDao().allNotes[i].userNum == newUserId) {
                        newUserId = db.cacheDao().allNotes[i].userNum + 1
                    }
                }
                if (length == 0) {
                    // Cache fields in order: row number, trace time in seconds, user id from the
                    // token, the label "Live alert", duty type, duty id, latitude, longitude,
                    // errorMsg, battery percent and PREF_TRACK_ID. A missing duty id becomes the
                    // text "null", since Kotlin's toString on null gives that.
                    db.cacheDao().insert(
                        Cache(
                            1,
                            time_trace.toString(),
                            getUserID(),
                            "Live alert",
                            responseData?.status?.let { Utils.getDutyType(it).toString() },
                            (responseData?.id ?: null).toString(), currentlatitude.toString(), currentlongitude.toString(), errorMsg.toString(),
                            batteryLevel.toString(), mPreferences!!.getInt("PREF_TRACK_ID", 0).toString()
                        )
                    )
                    // The database is closed before finishing. CLOSE tells a pending 20-second
                    // timer to exit instead of tracing again.
                    db.close()
                    scanninGoingON = false
                    mPrefEditor!!.putBoolean("CLOSE", true).apply()
                    finish()
                    exitFromApp()
                } else {
                    // Same row as the branch above, numbered with newUserId.
                    db.cacheDao().insert(
                        Cache(
                            newUserId, time_trace.toString(),
                            getUserID(),
                            "Live alert",
                            responseData?.status?.let { Utils.getDutyType(it).toString() },
                            (responseData?.id ?: null).toString(), currentlatitude.toString(), currentlongitude.toString(), errorMsg.toString(),
                            batteryLevel.toString(), mPreferences!!.getInt("PREF_TRACK_ID", 0).toString()
                        )
                    )
                    db.close()
                    scanninGoingON = false
                    mPrefEditor!!.putBoolean("CLOSE", true).apply()
                    finish()
                    exitFromApp()
                }
            }
        }
    }

    /**
     * Built anew on each read; with no saved duties it returns an empty StartDutyObject. Unlike
     * the offline path there is no preference fallback, so without a last known fix the position
     * is 0,0.
     */
    private val dutyData: StartDutyObject
        get() {
            val prefModel = StartDutyObject()
            if (mPreferences!!.getString(AppConstants.PREF_DUTIES, "")!!.isNotEmpty()) {
                val duties: List<DutiesResponse>? =
                    Gson().fromJson(
                        mPreferences!!.getString(AppConstants.PREF_DUTIES, ""),
                        Duties::class.java
                    ).response
                val responseData: DutiesResponse? = duties?.get(0)
                prefModel.dutyId = responseData?.id
                // getUserID returns the first JWT audience entry; Integer.valueOf needs that entry
                // to be a decimal number.
                prefModel.userId = Integer.valueOf(getUserID())
                val currentlatitude: Double
                val currentlongitude: Double
                if (lastBestLocation != null) {
                    currentlatitude = lastBestLocation!!.latitude
                    currentlongitude = lastBestLocation!!.longitude
                } else {
                    currentlatitude = 0.0
                    currentlongitude = 0.0
                }
                val dlatitude = responseData?.latitude ?: 0.0
                val dlongitude = responseData?.longitude ?: 0.0
                time_trace = System.currentTimeMillis() / 1000
                val R = 6371
                val latDistance = Math.toRadians(currentlatitude - dlatitude)
                val lonDistance = Math.toRadians(currentlongitude - dlongitude)
                val a = sin(latDistance / 2) * sin(latDistance / 2) +
                    (
                        cos(Math.toRadians(dlatitude)) *
                            cos(Math.toRadians(currentlatitude)) *
                            sin(lonDistance / 2) * sin(lonDistance / 2)
                        )
                val c = 2 * atan2(sqrt(a), sqrt(1 - a))
                // Same haversine distance and grading as the offline path, so a posted trace and a
                // stored one get the same errorMsg for the same inputs.
                var distance = R * c * 1000 // convert to meters
                if (errorMsg != 9) {
                    if (responseData?.maxRadius != 0.0 && noAlertClick != 33 && noAlertClick != 333) {
                        errorMsg = if (distance > responseData?.maxRadius!! + 4) 1 else 0
                    } else {
                        if (noAlertClick == 33) {
                            errorMsg = 2
                        } else if (noAlertClick == 333) {
                            errorMsg = 3
                        } else if (responseData?.maxRadius == 0.0 &&
                            noAlertClick != 33 &&
                            noAlertClick != 333
                        ) {
                            errorMsg = 4
                        }
                    }
                }
                prefModel.error = errorMsg
                prefModel.latitude = currentlatitude
                prefModel.longitude = currentlongitude
                prefModel.cacheTime = time_trace.toInt()
                prefModel.type = Utils.getDutyType(responseData?.status!!)
                // The battery value is already a rounded percent, e.g. 88.0 becomes 88.
                prefModel.battery = batteryLevel.toInt()
                prefModel.trackId = mPreferences!!.getInt("PREF_TRACK_ID", 0)
            }
            return prefModel
        }

    private fun displayLocationSettingsRequest(context: Context) {
        // Builds a settings request for high-accuracy updates every 10 s (fastest 5 s) and asks
        // Play services whether the device settings satisfy it. setAlwaysShow(true) asks for the
        // dialog whenever the settings need changing.
        val googleApiClient =
            GoogleApiClient.Builder(context).addApi(LocationServices.API).build()
        googleApiClient.connect()
        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 10000
        locationRequest.fastestInterval = (10000 / 2).toLong()
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        builder.setAlwaysShow(true)
        val result = LocationServices.SettingsApi.checkLocationSettings(
            googleApiClient,
            builder.build()
        )
        result.setResultCallback { result ->
            val status = result.status
            // The client is disconnected as soon as the result arrives, since it serves only this
            // one check.
            googleApiClient.disconnect()
            when (status.statusCode) {
                LocationSettingsStatusCodes.SUCCESS -> Log.i(
                    "ConfigActivity",
                    "All location settings are satisfied."
                )

                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    Log.i(
                        "ConfigActivity",
                        "Location settings are not satisfied. Show the user a dialog to upgrade location settings "
                    )
                    try {
                        // Shows the system dialog for turning location on. Its outcome returns to
                        // this activity under REQUEST_CHECK_SETTINGS.
                        status.startResolutionForResult(
                            this@AlarmDialogPopUp,
                            REQUEST_CHECK_SETTINGS
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        Log.i(
                            "ConfigActivity",
                            "PendingIntent unable to execute request."
                        )
                    }
                }

                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> Log.i(
                    "ConfigActivity",
                    "Location settings are inadequate, and cannot be fixed here. Dialog not created."
                )
            }
        }
    }

    /**
     * True only when fine location is granted; coarse permission alone gives false.
     */
    fun checkLocationPermission(): Boolean {
        return if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            true
        } else {
            false
        }
    }

    private val lastBestLocation: Location?
        get() {
            val currentlocation: Location?
            if (checkLocationPermission()) {
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        1
                    )
                    return null
                }
                // getLastKnownLocation returns each provider's cached fix, or null when the
                // provider has none.
                val gpsLocation = locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                val networkLocation =
                    locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                // The newer of the two fixes is taken
                currentlocation = if (0L > (gpsLocation?.time ?: 0L) -
                    (networkLocation?.time ?: 0L)
                ) {
                    // Example: a GPS fix at time 1000 ms and a network fix at 2000 ms give 1000 −
                    // 2000 < 0, so the network fix is used. A missing fix counts as time 0, and
                    // equal times pick GPS.
                    networkLocation
                } else {
                    gpsLocation
                }
            } else {
                // Without fine permission it requests it with request code 1 and returns null, so
                // callers fall back to their other positions.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    1
                )
                currentlocation = null
            }
            return currentlocation
        }

    /**
     * Same mobile-then-Wi-Fi check as getDefaultResponse, plus a long toast when neither is
     * connected.
     */
    protected fun checkNetConnection(): Boolean {
        val connMgr =
            Objects.requireNonNull(getSystemService(CONNECTIVITY_SERVICE)) as ConnectivityManager
        var activeInternet = false
        if (connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state ==
            NetworkInfo.State.CONNECTED
        ) {
            activeInternet = true
        } else if (connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state ==
            NetworkInfo.State.CONNECTED
        ) {
            activeInternet = true
        }
        if (!activeInternet) {
            Toast.makeText(
                applicationContext,
                resources.getString(R.string.no_internet),
                Toast.LENGTH_LONG
            ).show()
        }
        return activeInternet
    }

    /**
     * Decodes the stored TOKEN and returns its first audience entry as the user id; the dutyData
     * body and every Cache row use it.
     */
    protected fun getUserID(): String {
        val jwt = JWT(
            mPreferences!!.getString("TOKEN", "")!!
        )
        jwt.id
        return Objects.requireNonNull(jwt.audience)!![0]
    }

    val batteryLevel: Float
        get() {
            // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky
            // battery broadcast without subscribing to updates.
            val batteryIntent =
                applicationContext.registerReceiver(
                    null,
                    IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                )
            val level = batteryIntent!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Computes the percent from level and scale, rounded to a whole number: level 7 with
            // scale 8 gives 87.5, which Math.round takes to 88.
            val batteryPct = level / scale.toFloat() * 100
            Log.d("Battery percentage", Math.round(batteryPct).toString())
            return Math.round(batteryPct).toFloat()
        }

    override fun onLocationChanged(location: Location) {
        changed_location = location
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
    }

    /**
     * Binds the dialog's views
     */
    private fun initializeContent() {
        no_tv = findViewById(R.id.no_tv)
        yes_tv = findViewById(R.id.yes_tv)
        textTimer = findViewById(R.id.textTimer)
        ProgressBar = findViewById(R.id.ProgressBar)
    }

    companion object {
        /**
         * Headers handed to APICall: a JSON content type and a bearer Authorization value built
         * from the stored TOKEN.
         */
        fun getHeaders(mPreferences: SharedPreferences): JSONObject {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("Content-Type", "application/json")
                jsonObject
                    .put("Authorization", "Bearer " + mPreferences.getString("TOKEN", ""))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return jsonObject
        }

        /**
         * Request code passed with the location settings resolution so that its result can be told
         * apart from others.
         */
        protected const val REQUEST_CHECK_SETTINGS = 1
    }
}
