/*
 * Schedules and cancels the app's exact alarms, and holds small helpers for location settings,
 * runtime permissions, network checks and request headers. Each scheduled alarm is a broadcast
 * PendingIntent for one receiver class, keyed by a fixed request code or a run of codes: 1200 and
 * up for calendar alarms, 1300 for end of duty, 1400 to 1439 for the fifteen-minute series, 1500
 * for next duty, 1800 for before duty, 3300 to 3339 for location check-ups, and 777 for the screen
 * pause. Every setup method first calls its cancel partner. The partner rebuilds PendingIntents
 * with the same receiver class and codes, so AlarmManager can match and drop the earlier alarms
 * before new ones are set. Start and end times arrive as day-month-year strings. They are split by
 * hand or parsed with SimpleDateFormat, and any time already past is skipped.
 */
package com.veldevan.work360.util

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.veldevan.work360.R
import com.veldevan.work360.androidmvvm.base.BaseApplication
import com.veldevan.work360.broadcastreceivers.AlarmReceiver
import com.veldevan.work360.broadcastreceivers.DutyRangeReceiver
import com.veldevan.work360.broadcastreceivers.EndDutyReceiver
import com.veldevan.work360.broadcastreceivers.NextDutyReceiver
import com.veldevan.work360.broadcastreceivers.ScreenPassReceiver
import com.veldevan.work360.dtos.DutiesResponse
import com.veldevan.work360.dtos.alarms.AlarmsResponse
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.gson.Gson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

object Utils {
    /**
     * Looks for a running service whose component class name equals serviceClass.name, logs the
     * outcome, and returns true on the first match or false once the list is exhausted.
     */
    fun isMyServiceRunning(serviceClass: Class<*>, mActivity: Activity): Boolean {
        val manager = mActivity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE asks for every entry the platform will return. On newer platform versions
        // that list covers only the caller's own services.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                Log.i("Service status", "Running")
                return true
            }
        }
        Log.i("Service status", "Not running")
        return false
    }

    // whether GPS or network location is switched on
    fun isLocationEnabledOrNot(context: Context): Boolean {
        // Checks only whether the providers are switched on. The app's location permission is not
        // checked here, so true does not mean fixes will arrive.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
    }

    /**
     * Request code passed to startResolutionForResult. The activity's result callback must compare
     * against this value to recognise the settings dialog's answer.
     */
    var REQUEST_CHECK_SETTINGS = 1
    /**
     * Asks Play services whether the device settings can serve a high-accuracy request. If the
     * user can fix them, it launches the system dialog that offers to turn location on. Nothing is
     * returned, and the outcome is only logged or delivered later to the activity.
     */
    @Suppress("DEPRECATION")
    fun showAlertLocation(context: Context) {
        val googleApiClient = GoogleApiClient.Builder(context)
            .addApi(LocationServices.API).build()
        // The settings check goes through this client, so it is connected first and disconnected
        // inside the result callback once the status is known.
        googleApiClient.connect()
        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // 10000 ms preferred and 5000 ms fastest. These values only shape the request being
        // checked here, because no location updates are started.
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 5000L
        val locationSettingsRequestBuilder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        // setAlwaysShow(true) asks for the resolution dialog to be shown even when it would
        // otherwise be suppressed.
        locationSettingsRequestBuilder.setAlwaysShow(true)
        val result =
            LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequestBuilder.build())
        // Runs asynchronously after the check completes, so the method has already returned by the
        // time any dialog appears.
        result.setResultCallback { result1 ->
            val status = result1.status
            // The client is released before any branch runs, so every status code ends with it
            // disconnected.
            googleApiClient.disconnect()
            when (status.statusCode) {
                LocationSettingsStatusCodes.SUCCESS -> Log.i("gps permissions", "All location settings are satisfied.")
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    Log.i(
                        "gps permissions",
                        "Location settings are not satisfied. Show the user a dialog to upgrade location settings "
                    )
                    try {
                        // The cast needs context to be an Activity. A non-activity context throws
                        // ClassCastException here, and only SendIntentException is caught.
                        status.startResolutionForResult(context as Activity, REQUEST_CHECK_SETTINGS)
                    } catch (e: IntentSender.SendIntentException) {
                        Log.i("gps permissions", "PendingIntent unable to execute request.")
                    }
                }
                // No branch handles any other status code, so any other code is silently ignored.
                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> Log.i(
                    "gps permissions",
                    "Location settings are inadequate, and cannot be fixed here. Dialog not created."
                )
            }
        }
    }

    // camera and storage permissions
    const val MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123
    /**
     * Returns true only when camera, read-storage and write-storage are all granted, or when the
     * device runs below API 23. Otherwise it starts a request, which may go through an explanation
     * dialog, and returns false at once. The grant result then arrives later in the activity under
     * MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE.
     */
    @JvmStatic
    fun checkPermission(context: Context?): Boolean {
        var result = true
        // Below API 23, permissions are granted at install time, so result stays true and context
        // is never touched. A null context is therefore only fatal on API 23 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all
            // three are granted. For example, camera granted and both storage permissions denied
            // gives 0 + -1 + -1 = -2, which is not 0, so the request path runs.
            if (ContextCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.CAMERA
                ) + ContextCompat.checkSelfPermission(
                    context, Manifest.permission.READ_EXTERNAL_STORAGE
                ) + ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Set before any request is made, so the caller learns nothing from this call
                // about what the user chooses.
                result = false
                // Needs an Activity. If the user denied any of the three earlier, an explanation
                // dialog is shown first, and its positive button fires the same three-permission
                // request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        context as Activity, Manifest.permission.CAMERA
                    )
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                        context, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                        context, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    // The dialog is cancelable. Dismissing it without pressing the positive button
                    // leaves the permissions unrequested until the next call.
                    val alertBuilder = AlertDialog.Builder(context)
                    alertBuilder.setCancelable(true)
                    alertBuilder.setTitle("Permission necessary")
                    alertBuilder.setMessage("External storage permission is necessary")
                    alertBuilder.setPositiveButton(
                        android.R.string.yes
                    ) { _, _ ->
                        ActivityCompat.requestPermissions(
                            context, arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                        )
                    }
                    val alert = alertBuilder.create()
                    alert.show()
                } else {
                    // When no rationale is due, which includes the very first request, the system
                    // prompt is shown directly.
                    ActivityCompat.requestPermissions(
                        context, arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                    )
                }
            }
        }
        return result
    }

    /**
     * Builds a fresh JSON object each call, so a change to AppConstants.Token_Admin is picked up
     * on the next request.
     */
    @JvmStatic
    fun getHeaders(): JSONObject {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("Content-Type", "application/json")
                // The token is concatenated as-is after "Bearer ". An empty token still yields the
                // header, with nothing after the prefix.
                jsonObject.put("Authorization", "Bearer "+AppConstants.Token_Admin)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return jsonObject
        }

    /**
     * Returns true if the mobile or the Wi-Fi network reports CONNECTED, checking mobile first. It
     * shows a long toast as a side effect when neither does. Other transports are not consulted.
     */
    @JvmStatic
    fun checkNetConnection(mContext: Context): Boolean {
        var isNetAvailable = false
        val manager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The safe call makes a missing network type compare unequal to CONNECTED, so it counts as
        // unavailable instead of throwing.
        if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state == NetworkInfo.State.CONNECTED) {
            isNetAvailable = true
        } else {
            if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state == NetworkInfo.State.CONNECTED) {
                isNetAvailable = true
            }
        }
        if(!isNetAvailable) {
            // The toast is shown with the caller's context, but its text comes from
            // BaseApplication.mContext, so that application context must already be set.
            Toast.makeText(
                mContext,
                BaseApplication.mContext.resources.getString(R.string.no_internet),
                Toast.LENGTH_LONG
            ).show()
        }
        return isNetAvailable
    }

    /**
     * Rebuilds the calendar alarms from a JSON string. It cancels by the entries in this same
     * JSON, parses it with Gson into AlarmsResponse, and sets one exact AlarmReceiver alarm for
     * each entry still in the future. Any exception, including malformed JSON or bad numbers, is
     * printed and swallowed, which can leave alarms partly set.
     */
    @JvmStatic
    fun setupCalendarBasedAlarms(context: Context, alarmTimesJson: String?) {
        try {
            // Cancels codes 1200 onward, one per entry in this JSON. Alarms set earlier from a
            // longer list keep their higher codes.
            cancelAlarms(context, alarmTimesJson)
            val gson = Gson()
            val alarmTimesResponse: AlarmsResponse? = gson.fromJson(alarmTimesJson, AlarmsResponse::class.java)
            // Alarms are only set when status equals "true" (any case) and the response list is
            // non-empty. A null or empty string, or a false status, sets nothing.
            if (alarmTimesResponse != null && alarmTimesResponse.status.equals("true", ignoreCase = true) &&
                    alarmTimesResponse.response != null &&
                    alarmTimesResponse.response.size > 0) {
                // Codes go up by one only for entries that get scheduled, so past entries use no
                // code. For example, with three entries where the first is past, the other two get
                // 1200 and 1201.
                var alarmTimesRequestcode = 1200 //initial request code
                for (alarmTimeDto in alarmTimesResponse.response) {
                    val calendar = Calendar.getInstance()
                    val dateTime = calendar.time
                    // Calendar months run from 0, so a DTO month of 3 becomes 2 here. Month is set
                    // before year and day, and the milliseconds are left over from the current
                    // time.
                    calendar[Calendar.MONTH] = alarmTimeDto.month.toInt() - 1
                    calendar[Calendar.YEAR] = alarmTimeDto.year
                    calendar[Calendar.DATE] = alarmTimeDto.day
                    calendar[Calendar.HOUR_OF_DAY] = alarmTimeDto.hour
                    calendar[Calendar.MINUTE] = alarmTimeDto.minute
                    // Each alarm kind in this object uses its own fixed second: 3 here, 6, 9, 12,
                    // 14 and 18 elsewhere.
                    calendar[Calendar.SECOND] = 3
                    val mydate = calendar.time
                    // Entries earlier than the moment captured above are skipped and only logged.
                    // An entry equal to that moment is still scheduled.
                    if (mydate < dateTime) {
                        println("current date is Greater than my selected date")
                    } else {
                        println("selected date is Greater than my current date")
                        val intent = Intent(context, AlarmReceiver::class.java)
                        val pendingIntent: PendingIntent
                        // From API 31 on, a PendingIntent must declare its mutability. Older
                        // versions take the flag set below, and its literal 2 is passed through
                        // unchanged.
                        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            PendingIntent.getBroadcast(
                                context.applicationContext,
                                alarmTimesRequestcode++,
                                intent,
                                PendingIntent.FLAG_MUTABLE
                            )
                        } else {
                            PendingIntent.getBroadcast(
                                context.applicationContext,
                                alarmTimesRequestcode++,
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT or 2
                            )
                        }
                        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        // setExactAndAllowWhileIdle lets the alarm fire in Doze from API 23. API
                        // 19 to 22 use setExact, and anything older uses the inexact set through
                        // Kotlin's indexed-set operator.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            am.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
                        } else {
                            // Reusing a request code with an equal intent makes AlarmManager
                            // replace that slot's earlier alarm rather than add another.
                            am[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] = pendingIntent
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // The catch wraps the cancel step too, so a parse failure there stops the whole method
            // before anything new is scheduled.
            e.printStackTrace()
        }
    }

    /**
     * Cancels AlarmReceiver alarms at codes 1200 to 1200 + n − 1, where n is the number of entries
     * in the given JSON. A null, empty or non-"true" response cancels nothing. Malformed JSON
     * throws out of this method, because only the caller wraps it in a try.
     */
    @JvmStatic
    fun cancelAlarms(context: Context, alarmTimesJson: String?) {
        val gson = Gson()
        val alarmTimesResponse: AlarmsResponse? = gson.fromJson(alarmTimesJson, AlarmsResponse::class.java)
        if (alarmTimesResponse != null && alarmTimesResponse.status.equals("true", ignoreCase = true) &&
                alarmTimesResponse.response != null &&
                alarmTimesResponse.response.size > 0) {
            // The code goes up for every entry, whether or not its time has passed. It therefore
            // covers at least the codes setupCalendarBasedAlarms would have used for the same
            // list.
            var alarmTimesRequestcode = 1200 //initial request code
            for (alarmTimeDto in alarmTimesResponse.response) {
                val intent = Intent(context, AlarmReceiver::class.java)
                val pintent: PendingIntent
                // PendingIntent matching goes by request code and intent identity, meaning action,
                // data, type, class and categories, and not by flags. So an immutable copy here
                // still finds an alarm that was set with a mutable one.
                pintent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getBroadcast(
                        context.applicationContext,
                        alarmTimesRequestcode++,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    PendingIntent.getBroadcast(
                        context.applicationContext,
                        alarmTimesRequestcode++,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
                // cancel removes any alarm whose PendingIntent matches. A code that holds no alarm
                // is simply a no-op.
                val mAlarmManager = context.getSystemService(Context.ALARM_SERVICE)
                (mAlarmManager as AlarmManager).cancel(pintent)
            }
        }
    }

    /**
     * Clears the location check-up series set by setupNextLocationCheckUp. It covers the full
     * block 3300 to 3339 whether or not each slot is in use.
     */
    @JvmStatic
    fun cancelAlarmTrack(context: Context) {
        var dutyRangerequestCode = 3300
        val dutyRangeCancelCount = 40
        // The loop count of 40 and the starting code of 3300 must stay equal to those in
        // setupNextLocationCheckUp, or some check-ups will outlive a cancel.
        for (dutyRangeCancel in 1..dutyRangeCancelCount) {
            val intent = Intent(context, DutyRangeReceiver::class.java)
            val pintent: PendingIntent
            pintent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    context.applicationContext,
                    dutyRangerequestCode++,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    context.applicationContext,
                    dutyRangerequestCode++,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            val mAlarmManager = context.getSystemService(Context.ALARM_SERVICE)
            (mAlarmManager as AlarmManager).cancel(pintent)
        }
    }

    /**
     * Clears the fifteen-minute AlarmReceiver series at codes 1400 to 1439. It shares the receiver
     * class with the calendar alarms, so the two code ranges keep them apart. That holds only
     * while the calendar list has at most 200 scheduled entries.
     */
    @JvmStatic
    fun cancelAlarmContinue(context: Context) {
        var fifteenMinRequestcode = 1400
        val fifteenMinCancelCount = 40
        for (fifteenMinCancel in 1..fifteenMinCancelCount) {
            val intent = Intent(context, AlarmReceiver::class.java)
            val pintent: PendingIntent
            pintent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    context.applicationContext,
                    fifteenMinRequestcode++,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    context.applicationContext,
                    fifteenMinRequestcode++,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            val mAlarmManager = context.getSystemService(Context.ALARM_SERVICE)
            (mAlarmManager as AlarmManager).cancel(pintent)
        }
    }

    /**
     * Cancels the single end-of-duty reminder at code 1300 for EndDutyReceiver. That is the same
     * code setupEndDutyPop uses in both of its branches.
     */
    @JvmStatic
    fun cancelEndDutyPop(context: Context) {
        val endDutyTimeReminderCode = 1300
        val intent = Intent(context, EndDutyReceiver::class.java)
        val pintent: PendingIntent
        pintent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context.applicationContext,
                endDutyTimeReminderCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                context.applicationContext,
                endDutyTimeReminderCode,
                intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        val mAlarmManager = context.getSystemService(Context.ALARM_SERVICE)
        (mAlarmManager as AlarmManager).cancel(pintent)
    }

    /**
     * Cancels the start-of-duty alarm set by setupCalendarBasedAlarmsPopup at code 1500. The
     * "dutytime" extra that alarm carries takes no part in matching, so this plain intent still
     * finds it.
     */
    @JvmStatic
    fun cancelNextDuty(context: Context) {
        val nextDutyRequestCode = 1500
        val intent = Intent(context, NextDutyReceiver::class.java)
        val pintent: PendingIntent
        pintent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context.applicationContext,
                nextDutyRequestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                context.applicationContext,
                nextDutyRequestCode,
                intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        val mAlarmManager = context.getSystemService(Context.ALARM_SERVICE)
        (mAlarmManager as AlarmManager).cancel(pintent)
    }

    /**
     * Cancels the before-duty reminder at code 1800.
     */
    @JvmStatic
    fun cancelBeforeDuty(context: Context) {
        val beforeDutyRequestCode = 1800
        // This reuses NextDutyReceiver on purpose of the match: the before-duty alarm is set for
        // that same class, and only the request code tells it apart from the one at 1500.
        val intent = Intent(context, NextDutyReceiver::class.java)
        val pintent: PendingIntent
        pintent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context.applicationContext,
                beforeDutyRequestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                context.applicationContext,
                beforeDutyRequestCode,
                intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        val mAlarmManager = context.getSystemService(Context.ALARM_SERVICE)
        (mAlarmManager as AlarmManager).cancel(pintent)
    }

    /**
     * Replaces the fifteen-minute series with 40 exact AlarmReceiver alarms spaced 15 minutes
     * apart, covering the next 10 hours. It cancels the old series first, so repeated calls do not
     * stack alarms.
     */
    @JvmStatic
    fun setupAlarmForNextFifteenMin(context: Context) {
        // Cancelling first matters because setting an alarm only overwrites a slot whose code
        // matches. The old codes 1400 to 1439 are thus cleared even if a previous run was cut
        // short.
        cancelAlarmContinue(context)
        var fifteenMinRequestcode = 1400 //initial request code
        val fifteenMinCount = 40
        var fifteenMinTime = 0
        for (fifteenMinTimes in 1..fifteenMinCount) {
            // The offset grows by 15 each pass. The first alarm is at now + 15 min + 6 s and the
            // fortieth at now + 600 min + 6 s, with codes 1400 through 1439 in order.
            fifteenMinTime += 15
            val preferences = context.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
            // The flag is written on every pass. Other code can read FIFTEEN_MIN_ALARM_SET from
            // VIVID_PREF to tell that the series has been set.
            preferences.edit().putBoolean("FIFTEEN_MIN_ALARM_SET", true).apply()
            val calendar = Calendar.getInstance()
            val dateTime = calendar.time
            calendar.add(Calendar.MINUTE, fifteenMinTime)
            // Each pass starts from a fresh Calendar.getInstance(), so the offsets are measured
            // from nearly the same moment rather than from the previous alarm.
            calendar.add(Calendar.SECOND, 6)
            val mydate = calendar.time
            if (mydate < dateTime) {
                println("current date is Greater than my selected date")
            } else {
                val intent = Intent(context, AlarmReceiver::class.java)
                val pendingIntent: PendingIntent
                // The code is only incremented while building the PendingIntent, so it stays in
                // step with the 40 codes that cancelAlarmContinue clears.
                pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getBroadcast(
                        context.applicationContext,
                        fifteenMinRequestcode++,
                        intent,
                        PendingIntent.FLAG_MUTABLE
                    )
                } else {
                    PendingIntent.getBroadcast(
                        context.applicationContext,
                        fifteenMinRequestcode++,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
                val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    am.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
                } else {
                    am[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] = pendingIntent
                }
            }
        }
    }

    /**
     * Same pattern as the fifteen-minute series, but for DutyRangeReceiver. It sets 40 exact
     * alarms every 15 minutes, plus 9 seconds, at codes 3300 to 3339, after clearing that range
     * with cancelAlarmTrack.
     */
    @JvmStatic
    fun setupNextLocationCheckUp(context: Context) {
        // setScreenPause also calls cancelAlarmTrack. Pausing the screen therefore removes this
        // whole series until this method runs again.
        cancelAlarmTrack(context)
        var dutyRangerequestCode = 3300 //initial request code
        val dutyRangeAlarmCount = 40
        var dutyRangeTime = 0
        for (dutyRangeTimes in 1..dutyRangeAlarmCount) {
            // The offsets are 15, 30, … 600 minutes. For example, the third pass schedules at now
            // + 45 min + 9 s with code 3302.
            dutyRangeTime += 15
            val preferences = context.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
            // Records in VIVID_PREF that location check-ups have been scheduled. The flag is only
            // ever set to true here.
            preferences.edit().putBoolean("LOCATION_CHECK_UP_TIME", true).apply()
            val calendar = Calendar.getInstance()
            val dateTime = calendar.time
            calendar.add(Calendar.MINUTE, dutyRangeTime)
            calendar.add(Calendar.SECOND, 9)
            val mydate = calendar.time
            if (mydate < dateTime) {
                println("current date is Greater than my selected date")
            } else {
                val intent = Intent(context, DutyRangeReceiver::class.java)
                val pendingIntent: PendingIntent
                pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getBroadcast(
                        context.applicationContext,
                        dutyRangerequestCode++,
                        intent,
                        PendingIntent.FLAG_MUTABLE
                    )
                } else {
                    PendingIntent.getBroadcast(
                        context.applicationContext,
                        dutyRangerequestCode++,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
                val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    am.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
                } else {
                    am[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] = pendingIntent
                }
            }
        }
    }

    /**
     * Sets one EndDutyReceiver alarm at code 1300. If the END_DUTY_TIME_REMINDER preference, in
     * minutes, is non-zero, the alarm goes that many minutes before the duty's end time. Otherwise
     * it goes at the end time itself. A null duty or a null end time leaves everything, including
     * any earlier alarm, untouched.
     */
    @JvmStatic
    fun setupEndDutyPop(context: Context, currentDuty: DutiesResponse?) {
        if (currentDuty != null && currentDuty.endTimeStr != null) {
            // The cancel runs only once a usable end time exists. It runs before the preference is
            // read, so a past end time still removes the old reminder.
            cancelEndDutyPop(context)
            try {
                val endDutyTimeReminderCode = 1300
                val preferences = context.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
                // A zero or missing preference takes the else branch, which parses the full
                // timestamp with SimpleDateFormat. A non-zero value takes the hand-split path
                // below, which reads only day, month, year, hour and minute.
                if (preferences?.getInt("END_DUTY_TIME_REMINDER", 0) != 0) {

                    if (currentDuty.endTimeStr!! != "") {
                        // Expects "dd-MM-yyyy HH:mm…" separated by one space. A missing part or a
                        // non-numeric field throws NumberFormatException or
                        // IndexOutOfBoundsException, and the ParseException catch does not stop
                        // either of those.
                        val time = currentDuty.endTimeStr!!.split(" ")
                        val date: List<String> = time[0].split("-")
                        val day = date[0].toInt()
                        val month = date[1].toInt()
                        val year = date[2].toInt()

                        val l_time: List<String> = time[1].split(":")
                        val hour = l_time[0]
                        val minute = l_time[1]

                        /// for current date and time
                        val calendar = Calendar.getInstance()
                        val dateTime = calendar.time
                        // calendar.set leaves seconds and milliseconds from the current time, and
                        // the seconds are overwritten just below. For example, an end time of
                        // 18:30 with a 15-minute preference gives an alarm at 18:15:12.
                        calendar.set(year, month - 1, day, hour.toInt(), minute.toInt())
                        /// for end time reminder date and time
                        calendar.add(Calendar.MINUTE, -preferences?.getInt("END_DUTY_TIME_REMINDER", 0)!!)
                        // The minute subtraction above can roll the date back across midnight.
                        // Calendar handles that roll-over, so a 00:10 end with a 30-minute
                        // reminder lands at 23:40 on the previous day.
                        calendar[Calendar.SECOND] = 12


                        val mydate = calendar.time
                        // A reminder time already past is skipped, which includes the case where
                        // the end is near but the reminder lead is larger.
                        if (mydate < dateTime) {
                            println("current date is Greater than my selected date")
                        } else {
                            val intent = Intent(
                                context,
                                EndDutyReceiver::class.java
                            )
                            val pendingIntent: PendingIntent
                            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                PendingIntent.getBroadcast(
                                    context.applicationContext,
                                    endDutyTimeReminderCode,
                                    intent,
                                    PendingIntent.FLAG_MUTABLE
                                )
                            } else {
                                PendingIntent.getBroadcast(
                                    context.applicationContext,
                                    endDutyTimeReminderCode,
                                    intent,
                                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                                )
                            }
                            val am =
                                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                am.setExactAndAllowWhileIdle(
                                    AlarmManager.RTC_WAKEUP,
                                    calendar.timeInMillis,
                                    pendingIntent
                                )
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                am.setExact(
                                    AlarmManager.RTC_WAKEUP,
                                    calendar.timeInMillis,
                                    pendingIntent
                                )
                            } else {
                                am[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] =
                                    pendingIntent
                            }
                        }
                    }

                } else {
                    // Here the seconds come from the string itself. A value lacking ":ss" or not
                    // matching the pattern throws ParseException, which is caught and printed
                    // without setting an alarm.
                    val formatter = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                    val date = formatter.parse(currentDuty.endTimeStr)
                    val calendar = Calendar.getInstance()
                    val dateTime = calendar.time
                    // Only the parsed instant is used, so the alarm fires exactly at the duty end
                    // and not minutes before it.
                    calendar.time = date
                    val mydate = calendar.time
                    if (mydate < dateTime) {
                        println("current date is Greater than my selected date")
                    } else {
                        println("selected date is Greater than my current date")
                        val intent = Intent(
                            context,
                            EndDutyReceiver::class.java
                        )
                        val pendingIntent: PendingIntent
                        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            PendingIntent.getBroadcast(
                                context.applicationContext,
                                endDutyTimeReminderCode,
                                intent,
                                PendingIntent.FLAG_MUTABLE
                            )
                        } else {
                            PendingIntent.getBroadcast(
                                context.applicationContext,
                                endDutyTimeReminderCode,
                                intent,
                                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        }
                        val am =
                            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            am.setExactAndAllowWhileIdle(
                                AlarmManager.RTC_WAKEUP,
                                calendar.timeInMillis,
                                pendingIntent
                            )
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            am.setExact(
                                AlarmManager.RTC_WAKEUP,
                                calendar.timeInMillis,
                                pendingIntent
                            )
                        } else {
                            am[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] = pendingIntent
                        }
                    }
                }
            } catch (e: ParseException) {
                // Only parse errors land here. Other exceptions from the split path propagate to
                // the caller.
                e.printStackTrace()
            }
        }
    }

    /**
     * Sets a single exact ScreenPassReceiver alarm 10 minutes and 7 seconds from now at code 777,
     * replacing any earlier one at that code. Before that, it cancels the whole location check-up
     * series.
     */
    @JvmStatic
    fun setScreenPause(context: Context) {
        // The cancel is cancelAlarmTrack, for codes 3300 to 3339. A screen-pause alarm already
        // pending is replaced by the new one through the shared code 777, not by this call.
        cancelAlarmTrack(context)
        val nextDutyRequestCode = 777
        val calendar = Calendar.getInstance()
        val dateTime = calendar.time
        // The offset is always positive, so the time is always in the future and the past-time
        // branch below is never taken for this value.
        calendar.add(Calendar.MINUTE, 10)
        calendar.add(Calendar.SECOND, 7)
        val mydate = calendar.time
        if (mydate < dateTime) {
            println("current date is Greater than my selected date")
        } else {
            val intent = Intent(
                context,
                ScreenPassReceiver::class.java
            )
            val pendingIntent: PendingIntent
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    context.applicationContext,
                    nextDutyRequestCode,
                    intent,
                    PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    context.applicationContext,
                    nextDutyRequestCode,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            val am =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    pendingIntent
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    pendingIntent
                )
            } else {
                am[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] = pendingIntent
            }
        }
    }

    /**
     * Removes the screen-pause alarm by rebuilding the code-777 ScreenPassReceiver intent. It does
     * not restore the location check-ups that setScreenPause cancelled.
     */
    @JvmStatic
    fun cancelScreenPause(context: Context) {
        val nextDutyRequestCode = 777
        val intent = Intent(context, ScreenPassReceiver::class.java)
        val pintent: PendingIntent
        pintent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context.applicationContext,
                nextDutyRequestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                context.applicationContext,
                nextDutyRequestCode,
                intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        val mAlarmManager = context.getSystemService(Context.ALARM_SERVICE)
        (mAlarmManager as AlarmManager).cancel(pintent)
    }

    /**
     * Schedules the NextDutyReceiver alarm for the duty start at code 1500. The alarm carries the
     * extra "dutytime" = "1", so the receiver can tell it from the before-duty reminder, which
     * sends "2". startTimeStr must be "dd-MM-yyyy HH:mm", optionally followed by ":ss", which is
     * ignored. Any failure is printed and swallowed.
     */
    @JvmStatic
    fun setupCalendarBasedAlarmsPopup(context: Context, startTimeStr: String) {
        try {
            // The cancel runs even when startTimeStr is empty or unparsable, so calling with ""
            // simply clears the pending start alarm.
            cancelNextDuty(context)
            val nextDutyRequestCode = 1500

            // An empty string skips scheduling. A string without a space makes time[1] throw,
            // which the outer catch absorbs.
            if (startTimeStr != "") {
                val time = startTimeStr.split(" ")
                val date: List<String> = time[0].split("-")
                val day = date[0].toInt()
                val month = date[1].toInt()
                val year = date[2].toInt()

                val l_time: List<String> = time[1].split(":")
                val hour = l_time[0]
                val minute = l_time[1]

                val calendar = Calendar.getInstance()
                val dateTime = calendar.time
                // Month is set before year and day, as in setupCalendarBasedAlarms, and the month
                // is shifted to zero-based. For example, "05-07-… 09:00" gives MONTH 6 and DATE 5.
                calendar[Calendar.MONTH] = month - 1
                calendar[Calendar.YEAR] = year
                calendar[Calendar.DATE] = day
                calendar[Calendar.HOUR_OF_DAY] = hour.toInt()
                calendar[Calendar.MINUTE] = minute.toInt()
                // Seconds and milliseconds are pinned to 18 and 6, so repeated calls for the same
                // start time produce the same trigger instant.
                calendar[Calendar.SECOND] = 18
                calendar[Calendar.MILLISECOND] = 6
                val mydate = calendar.time
                if (mydate < dateTime) {
                    println("current date is Greater than my selected date")
                } else {
                    val intent = Intent(
                        context,
                        NextDutyReceiver::class.java
                    )
                    // Extras play no part in PendingIntent matching, so this value is what tells
                    // the receiver which alarm fired.
                    intent.putExtra("dutytime", "1")
                    val pendingIntent: PendingIntent
                    pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.getBroadcast(
                            context.applicationContext,
                            nextDutyRequestCode,
                            intent,
                            PendingIntent.FLAG_MUTABLE
                        )
                    } else {
                        PendingIntent.getBroadcast(
                            context.applicationContext,
                            nextDutyRequestCode,
                            intent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    }
                    val am =
                        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        am.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            calendar.timeInMillis,
                            pendingIntent
                        )
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        am.setExact(
                            AlarmManager.RTC_WAKEUP,
                            calendar.timeInMillis,
                            pendingIntent
                        )
                    } else {
                        am[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] = pendingIntent
                    }
                }
            }
        } catch (e: Exception) {
            // Swallowing here means a bad start string leaves no alarm at 1500, since the cancel
            // has already run.
            e.printStackTrace()
        }
    }

    /**
     * Sets a reminder START_DUTY_TIME_REMINDER minutes before the duty start, as a
     * NextDutyReceiver alarm at code 1800 with "dutytime" = "2". It expects the same "dd-MM-yyyy
     * HH:mm" format as setupCalendarBasedAlarmsPopup. The existing reminder is cancelled first,
     * whatever the input.
     */
    @JvmStatic
    fun setupCalendarBasedAlarmsBeforePopup(context: Context, startTimeStr: String) {
        try {
            cancelBeforeDuty(context)
            val beforeDutyRequestCode = 1800
            val preferences = context.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
            if (startTimeStr != "") {
                val time = startTimeStr.split(" ")
                val date: List<String> = time[0].split("-")
                val day = date[0].toInt()
                val month = date[1].toInt()
                val year = date[2].toInt()

                val l_time: List<String> = time[1].split(":")
                val hour = l_time[0]
                val minute = l_time[1]
                // A preference of 0 or unset schedules nothing, so with the reminder turned off
                // this call only cancels.
                if(preferences.getInt("START_DUTY_TIME_REMINDER",0)!=0){  //from preference
                    /// for current date and time
                    val calendar = Calendar.getInstance()
                    val dateTime = calendar.time
                    // The date parts are set in one call, with month shifted to zero-based. For
                    // example, a start of 08:00 with a 20-minute preference gives 07:40:14 once
                    // the lines below have run.
                    calendar.set(year, month - 1, day, hour.toInt(), minute.toInt())
                    /// for start time reminder date and time
                    calendar.add(Calendar.MINUTE, -preferences.getInt("START_DUTY_TIME_REMINDER",0))
                    // Seconds are set to 14 after the subtraction, so the minute offset never
                    // disturbs them. Milliseconds stay from the current time.
                    calendar[Calendar.SECOND] = 14

                    val mydate = calendar.time
                    if (mydate < dateTime) {
                        println("current date is Greater than my selected date")
                    } else {
                        val intent = Intent(
                            context,
                            NextDutyReceiver::class.java
                        )
                        // Value "2" marks the before-duty reminder, as opposed to "1" for the
                        // start alarm, and both reach the same receiver class.
                        intent.putExtra("dutytime", "2")
                        val pendingIntent: PendingIntent
                        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            PendingIntent.getBroadcast(
                                context.applicationContext,
                                beforeDutyRequestCode,
                                intent,
                                PendingIntent.FLAG_MUTABLE
                            )
                        } else {
                            PendingIntent.getBroadcast(
                                context.applicationContext,
                                beforeDutyRequestCode,
                                intent,
                                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        }
                        val am =
                            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            am.setExactAndAllowWhileIdle(
                                AlarmManager.RTC_WAKEUP,
                                calendar.timeInMillis,
                                pendingIntent
                            )
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            am.setExact(
                                AlarmManager.RTC_WAKEUP,
                                calendar.timeInMillis,
                                pendingIntent
                            )
                        } else {
                            am[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] = pendingIntent
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps a previous status to a duty type. 0 becomes 1, and 1, 2, 4 and 5 all become 2. Any
     * other value, such as 3 or a negative, passes through unchanged.
     */
    @JvmStatic
    fun getDutyType(prevStatus: Int): Int {
        return when(prevStatus){
            0 -> 1
            1, 2, 4, 5 -> 2
            else->prevStatus
        }
    }
   /**
    * Maps a type to a dashboard value. 0 becomes 1, 1 and 2 become 2, and 4 and 5 become 6. Any
    * other value is returned unchanged, so 3 stays 3 and 6 stays 6.
    */
   @JvmStatic
    fun dutyDashBord(type: Int): Int {
        return when(type){
            1->2
            2->2
            4,5->6
            0->1
            else->type
        }
    }
}
