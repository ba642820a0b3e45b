/*
 * Builds a switch-off trace for the first duty cached in shared preferences and either sends it or
 * stores it locally. onStartCommand reads the JWT token and takes its first audience entry as the
 * user id. It then collects a location fix, the battery percentage and the track id. If mobile or
 * Wi-Fi reports CONNECTED, it hands the trace JSON to APICall and stops in the callback. Otherwise
 * it inserts a "Switchoff alert" row into the Room cache and stops. getLocation registers the
 * service as a location listener and seeds latitude/longitude, while getLastBestLocation picks the
 * fix the trace uses.
 */
package com.veldevan.work360.servces

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.room.Room
import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.dtos.Duties
import com.veldevan.work360.dtos.StartDutyObject
import com.veldevan.work360.roomdatabase.Cache
import com.veldevan.work360.roomdatabase.CacheDataBase
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.auth0.android.jwt.JWT
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

/**
 * The service itself is the listener passed to requestLocationUpdates, so it keeps receiving fixes
 * until onDestroy removes the updates.
 */
class SwitchOffService : Service(), LocationListener {
    /**
     * When the offline branch reaches its insert, element 0 of the duty response existed, so the
     * try block already set this to 11 and the cached alert_time is "11".
     */
    var errorMsg: Int? = null
    private var manager: NotificationManager? = null
    var TAG = "TAG"
    /**
     * When non-null, getLastBestLocation returns this ahead of either provider's last-known fix.
     */
    var changed_location: Location? = null
    private var location: Location? = null
    var latitude = 0.0
    var longitude = 0.0
    private var jwt: JWT? = null
    /**
     * Epoch seconds, not milliseconds: it goes into the Int field cacheTime and, as text, into the
     * cached row.
     */
    private var time_trace: Long = 0
    var flag = 0

    private var locationManager: LocationManager? = null
    /**
     * On Android O and above it creates an IMPORTANCE_NONE channel, then calls startForeground and
     * stopForeground(true) at once, so the notification is posted and removed right away. manager
     * stays null if this block throws or never runs, and onDestroy checks for that.
     */
    override fun onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val NOTIFICATION_CHANNEL_ID = "com.example.simpleapp"
                val channelName = "My Background Service"
                val chan = NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    channelName,
                    NotificationManager.IMPORTANCE_NONE
                )
                chan.lightColor = Color.BLUE
                chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                manager =
                    (getSystemService(NOTIFICATION_SERVICE) as NotificationManager?)!!
                manager!!.createNotificationChannel(chan)
                val notificationBuilder =
                    NotificationCompat.Builder(
                        this,
                        NOTIFICATION_CHANNEL_ID
                    )
                val notification = notificationBuilder.setOngoing(true)
                    .setContentTitle("App is running in background")
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build()
                startForeground(25, notification)
                stopForeground(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }



    /**
     * Removes the updates that getLocation registered; the manager check limits the cancel to
     * starts where onCreate obtained the notification manager.
     */
    override fun onDestroy() {
        locationManager?.removeUpdates(this)
        if (manager != null) {
            manager!!.cancel(25)
            stopSelf(25)
        }
        super.onDestroy()

        super.onDestroy()
    }


    override fun onStart(intent: Intent, startId: Int) {

    }

    /**
     * Every path returns START_NOT_STICKY, so the system does not recreate the service after
     * killing it; each run sends or caches at most one trace.
     */
    override  fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Must come before getLastBestLocation and isProviderEnabled, which dereference
        // locationManager with !!.
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        getLocation()

        val mPreferences = getSharedPreferences("VIVID_PREF", MODE_PRIVATE)
        val token = mPreferences.getString("TOKEN", "")
        // A token that JWT cannot decode stops the service before any trace is built.
        try {
            jwt = JWT(token!!)
        } catch (e: Exception) {
            e.printStackTrace()
            stopSelf()
            return START_NOT_STICKY
        }

        jwt!!.id
        val trace = StartDutyObject()

        // Any exception stops the service, so a trace with only some fields set is neither sent
        // nor cached.
        try {
            // With PREF_DUTIES empty the trace keeps its defaults and control still reaches the
            // connectivity check: the online branch sends the bare trace, and the offline branch
            // stops because Gson yields null for "".
            if (mPreferences.getString("PREF_DUTIES", "")?.isNotEmpty()!!) {

                val duties = Gson().fromJson(
                    mPreferences.getString(
                        "PREF_DUTIES",
                        ""
                    ), Duties::class.java
                )
                // get(0) throws on an empty list, which the catch below turns into a stop; a null
                // response only leaves dutyId null.
                val res = duties.response?.get(0)

                trace.dutyId = res?.id
                // A non-numeric first audience entry throws NumberFormatException and also ends
                // the run through the catch.
                trace.userId = jwt!!.getAudience()!![0].toInt()
                var mlat = 0.0
                var mlng = 0.0
                // Fix order: the last best fix, else the coordinates stored in preferences
                // (default "0.0") when GPS is enabled, else 0.0/0.0. Each getLastBestLocation call
                // queries the providers again.
                if (getLastBestLocation() != null) {
                    mlat = getLastBestLocation()!!.latitude
                    mlng = getLastBestLocation()!!.longitude

                } else if (locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    val latString = mPreferences.getString("latitude", "0.0")
                    mlat = latString!!.toDouble()
                    val longString = mPreferences.getString("longitude", "0.0")
                    mlng = longString!!.toDouble()
                }

                time_trace = System.currentTimeMillis() / 1000
                // errorMsg is also read by the offline branch as alert_time.
                errorMsg = 11
                trace.error = errorMsg
                trace.latitude = mlat
                trace.longitude = mlng
                trace.cacheTime = time_trace.toInt()
                // Already a rounded percentage, so toInt drops nothing; for example level 45 of
                // scale 50 gives 90.
                trace.battery = getBatteryLevel().toInt()
                trace.trackId = mPreferences.getInt("PREF_TRACK_ID", 0)

            }
        } catch (e: Exception) {
            e.printStackTrace()
            stopSelf()
            return START_NOT_STICKY
        }

        val cm =
            this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // A network type with no info gives null through ?., which compares unequal to CONNECTED,
        // so only a reported CONNECTED state counts.
        val isConnected =
            (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state == NetworkInfo.State.CONNECTED || cm.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI
            )?.state == NetworkInfo.State.CONNECTED)


        if (isConnected) {
            // The path comes from PREF_DUTY_ID, not trace.dutyId; for example id 42 gives
            // "42/trace", and a missing id gives "0/trace".
            val dutyTrace = mPreferences.getInt("PREF_DUTY_ID", 0).toString() + "/trace"
            val jsonData: String = Gson().toJson(trace)
            // The callback ignores output and calls stopSelf, so the service stays alive until the
            // call reports back; getHeaders supplies the bearer token.
            val call = APICall(
                jsonData,
                getHeaders(mPreferences),
                true,
                false,
                AppConstants.getUrl(dutyTrace, "START_DUTY")
            ) { output ->
                stopSelf()
            }
            call.execute()
        } else {

            // The preferences are parsed again here; the safe calls and getOrNull cover an empty
            // string, a null response and an empty list.
            val duties = Gson().fromJson(
                mPreferences.getString(
                    "PREF_DUTIES",
                    ""
                ), Duties::class.java
            )
            val res = duties?.response?.getOrNull(0)
            if (res == null) {
                stopSelf()
                return START_NOT_STICKY
            }
            var mlat = 0.0
            var mlong = 0.0
            // Unlike the online branch, there is no fallback to the stored preference coordinates,
            // so without a fix 0.0/0.0 is cached.
            if (getLastBestLocation() != null) {
                mlat = getLastBestLocation()!!.latitude
                mlong = getLastBestLocation()!!.longitude
            }

            // Kept as the raw audience string; it is not parsed to Int here.
            val userId = jwt!!.audience!![0]
            // A null status leaves alertType null, which the insert stores as null.
            val alertType = res?.status?.let { Utils.getDutyType(it).toString() }
            val duty_ID = res?.id
            val latitude = mlat
            val longitude = mlong
            time_trace = System.currentTimeMillis() / 1000
            val alert_time = errorMsg
            val battery_percentage = getBatteryLevel()
            val track = mPreferences.getInt("PREF_TRACK_ID", 0)
            // A database is opened per run and closed after the insert. Main-thread queries are
            // allowed because onStartCommand runs on the main thread. A schema version change
            // drops the cached rows instead of failing.
            val db: CacheDataBase = Room.databaseBuilder(
                this.applicationContext,
                CacheDataBase::class.java,
                "databaseRoom"
            ).fallbackToDestructiveMigration().allowMainThreadQueries().build()

            val isDbEmpty: Boolean

            // next free user number among the cached entries
            var userNum = 1
            isDbEmpty = db.cacheDao().allNotes.size == 0
            for (i in db.cacheDao().allNotes.indices) {

                if (db.cacheDao().allNotes[i].userNum == userNum) {

                    userNum = db.cacheDao().allNotes[i].userNum + 1
                }

            }



            // With no rows the loop never runs and userNum stays 1, the same value the literal 1
            // below inserts.
            if (isDbEmpty) {
                // Fields are stored as text. A null id becomes "null" through Kotlin's nullable
                // toString, and coordinates become strings such as "0.0".
                db.cacheDao().insert(
                    Cache(
                        1,
                        time_trace.toString(),
                        userId,
                        "Switchoff alert",
                        alertType,
                        duty_ID.toString(),
                        latitude.toString(),
                        longitude.toString(),
                        alert_time.toString(),
                        battery_percentage.toString(),
                        track.toString()
                    )
                )

                // stopSelf only requests the stop, so db.close below still runs in this call.
                stopSelf()

            } else {
                db.cacheDao().insert(
                    Cache(
                        userNum,
                        time_trace.toString(),
                        userId,
                        "Switchoff alert",
                        alertType,
                        duty_ID.toString(),
                        latitude.toString(),
                        longitude.toString(),
                        alert_time.toString(),
                        battery_percentage.toString(),
                        track.toString()
                    )
                )
                stopSelf()

            }
            db.close()


        }



        // Reached after the network call is started or the row is cached.
        return START_NOT_STICKY
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }


    /**
     * method is used for getting location
     */
    private fun getLocation() {
        try {

            locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            //getting GPS status
            val isGPSEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
            //getting network status
            val isNetworkEnabled =
                locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            if (isGPSEnabled || isNetworkEnabled) {
                // First get location from Network Provider
                if (isNetworkEnabled) {
                    if (ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // missing permissions are not handled here
                    }
                    locationManager!!.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(),
                        this
                    )
                    Log.d("Network", "Network")
                    if (locationManager != null) {
                        location = locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        if (location != null) {
                            latitude = location!!.latitude
                            longitude = location!!.longitude
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                    // location is a field, so on a later start of the same instance a fix kept
                    // from before skips GPS registration.
                    if (location == null) {
                        locationManager!!.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(),
                            this
                        )
                        Log.d("GPS Enabled", "GPS Enabled")
                        if (locationManager != null) {
                            location =
                                locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                            if (location != null) {
                                latitude = location!!.latitude
                                longitude = location!!.longitude
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Updates only the latitude and longitude fields; getLastBestLocation reads provider fixes and
     * changed_location, not these.
     */
    override fun onLocationChanged(location: Location) {
        latitude = location.latitude
        longitude = location.longitude
    }

    override fun onProviderDisabled(provider: String) {

    }

    override fun onProviderEnabled(provider: String) {

    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {

    }


    /**
     * registerReceiver with a null receiver returns the sticky battery intent without registering
     * anything. The result is level/scale*100, rounded; for example 37 of 100 gives 37.0.
     */
    fun getBatteryLevel(): Float {
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)

        val intent = applicationContext.registerReceiver(null, intentFilter)
        val level = intent!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        val percentage = level / scale.toFloat() * 100
        Log.d("Battery percentage", Math.round(percentage).toString())
        return Math.round(percentage).toFloat()
    }


    /**
     * Try to get the 'best' location selected from all providers
     */

    private fun getLastBestLocation(): Location? {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        val locationGPS = locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        val locationNet =
            locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        var GPSLocationTime: Long = 0
        if (null != locationGPS) {
            GPSLocationTime = locationGPS.time
        }
        var NetLocationTime: Long = 0
        if (null != locationNet) {
            NetLocationTime = locationNet.time
        }
        val changed_location = changed_location
        if (changed_location != null) {
            return changed_location
        }
        // A missing fix counts as time 0. GPS at 5000 and network at 3000 gives GPS. Equal times
        // pick network, and when both fixes are missing the result is null.
        if (0 < GPSLocationTime - NetLocationTime) {
            return locationGPS
        } else {
            return locationNet
        }
    }

    companion object {
        private const val MIN_DISTANCE_CHANGE_FOR_UPDATES: Long = 10 // 10 meters
        /**
         * 1000 * 60 * 10 = 600000 ms, passed straight to requestLocationUpdates.
         */
        private const val MIN_TIME_BW_UPDATES =
            1000 * 60 * 10.toLong() // 10 minutes

        /**
         * Callable without a service instance. It always returns the object, even after a
         * JSONException, and an empty token yields "Bearer ".
         */
        fun getHeaders(mPreferences: SharedPreferences): JSONObject? {
            val headers = JSONObject()
            try {
                headers.put("Content-Type", "application/json")
                headers.put(
                    "Authorization",
                    "Bearer " + mPreferences.getString(
                        "TOKEN",
                        ""
                    )
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return headers
        }

        private const val REQUEST_CHECK_SETTINGS = 111
    }
}
