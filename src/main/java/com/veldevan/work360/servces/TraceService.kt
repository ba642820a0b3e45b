/*
 * takeFix stores one pending callback in onFix, and onLocationChanged runs it once, whether the
 * fix comes from a location update, the 10-second fallback or a direct call. Subclasses pass that
 * fix to rangeError to choose an error code. They then pass it to trace, which posts it or, with
 * no network, hands it to cache. The duty, the user id and the battery level are read again for
 * every trace. Location updates, the fallback timer and service starts all run on the main looper.
 */
package com.veldevan.work360.servces

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.room.Room
import com.veldevan.work360.R
import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.dtos.Duties
import com.veldevan.work360.dtos.DutiesResponse
import com.veldevan.work360.dtos.StartDutyObject
import com.veldevan.work360.roomdatabase.Cache
import com.veldevan.work360.roomdatabase.CacheDataBase
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils
import com.auth0.android.jwt.JWT
import com.google.gson.Gson
import org.json.JSONObject

/**
 * What AlarmService, FakeGpsService, GpsCheckService and NetNoPopService share: the foreground
 * notification (they are started with startForegroundService), a fix, and the trace of the first
 * stored duty, posted to "{PREF_DUTY_ID}/trace" or, offline, cached in Room for NetworkOffService
 * to send later. Stopping clears SERVICE_MULTIPLE_CHECK, the latch their starters set.
 */
abstract class TraceService(private val notifyId: Int) : Service(), LocationListener {
    /**
     * Lazy, so the preferences are opened only on first use, after the service's context is
     * attached.
     */
    protected val prefs: SharedPreferences by lazy { getSharedPreferences("VIVID_PREF", MODE_PRIVATE) }
    private val locationManager by lazy { getSystemService(LOCATION_SERVICE) as LocationManager }
    /**
     * Holds only the 10-second fallback posted by takeFix; onLocationChanged and onDestroy clear
     * it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Null while no fix is awaited; onLocationChanged ignores any fix that arrives then.
     */
    private var onFix: ((Location) -> Unit)? = null

    /**
     * The service is only started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        try {
            // Notification channels exist only from Android O; on older versions
            // NotificationCompat ignores the channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                    NotificationChannel("com.example.simpleapp", "My Background Service", NotificationManager.IMPORTANCE_NONE)
                )
            }
            // Called in onCreate so that a start through startForegroundService reaches the
            // foreground in time. The subclasses pass 19, 21, 22 and 23, so each one has its own
            // notification.
            startForeground(
                notifyId, NotificationCompat.Builder(this, "com.example.simpleapp")
                    .setSmallIcon(R.drawable.ic_notif_small_icon)
                    .setContentTitle("App is running in background")
                    .setOngoing(true)
                    .setCategory(Notification.CATEGORY_SERVICE).build()
            )
        } catch (e: Exception) {
            // A failure is only printed, and the service keeps running without a foreground
            // notification.
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Cancels any pending fallback and stops location updates, so neither calls back into a
        // destroyed service.
        handler.removeCallbacksAndMessages(null)
        locationManager.removeUpdates(this)
        // Cleared last, so a starter can launch one of these services again only after this one is
        // gone.
        prefs.edit().putBoolean("SERVICE_MULTIPLE_CHECK", false).apply()
        super.onDestroy()
    }

    /**
     * Parsed from PREF_DUTIES on every read, so a duty stored after the start is seen. It is null
     * when no first duty can be read.
     */
    protected val duty: DutiesResponse?
        get() = try {
            Gson().fromJson(prefs.getString("PREF_DUTIES", ""), Duties::class.java)?.response?.getOrNull(0)
        } catch (e: Exception) {
            null
        }

    /**
     * Only the GPS provider counts as on; the network provider does not affect takeFix or
     * rangeError.
     */
    protected fun gpsOn() = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    /**
     * Calls back with the newest last-known fix or, when [fresh] and GPS is on, with the first new
     * fix within 10 s. Without any fix it is the position LocationBngServices stored last.
     */
    @SuppressLint("MissingPermission")
    protected fun takeFix(fresh: Boolean, callback: (Location) -> Unit) {
        // Without fine location permission no last-known location is queried, and the stored
        // position is used.
        val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        // Takes the newest of the GPS and network last-known fixes by time. For example, a GPS fix
        // at time 1000 and a network fix at 2000 give the network one.
        val last = (if (granted) listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time } else null)
            ?: Location("prefs").apply {
                // A missing or unparsable stored coordinate becomes 0.0.
                latitude = prefs.getString("latitude", null)?.toDoubleOrNull() ?: 0.0
                longitude = prefs.getString("longitude", null)?.toDoubleOrNull() ?: 0.0
            }
        // A request made while another is pending is chained, so both callbacks get the same fix,
        // in the order they were requested.
        onFix = onFix?.let { pending -> { l: Location -> pending(l); callback(l) } } ?: callback
        // With no fresh fix wanted, no permission or GPS off, this answers at once with last,
        // together with any chained earlier callback.
        if (!fresh || !granted || !gpsOn()) return onLocationChanged(last)
        // If no new fix arrives within 10 s, last, read at the time of the request, is delivered
        // instead.
        handler.postDelayed({ onLocationChanged(last) }, 10000)
        // Asks each enabled provider for updates with no minimum time or distance; whichever
        // reports first wins.
        for (p in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            if (locationManager.isProviderEnabled(p)) locationManager.requestLocationUpdates(p, 0L, 0f, this, Looper.getMainLooper())
        }
    }

    override fun onLocationChanged(location: Location) {
        // Fixes after the first are dropped here, because onFix is already null.
        val callback = onFix ?: return
        // Cleared before the callback runs, so the callback can call takeFix again without that
        // request being lost.
        onFix = null
        handler.removeCallbacksAndMessages(null)
        locationManager.removeUpdates(this)
        callback(location)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    /**
     * [gpsOff] with GPS off, [noRadius] for a duty without radius, else [inside] or [outside] the
     * duty's maxRadius + 4 m.
     */
    protected fun rangeError(location: Location, inside: Int, outside: Int, noRadius: Int, gpsOff: Int): Int {
        // Read once, so radius and post come from the same parse.
        val duty = duty
        // A missing duty gives radius 0.0 and so noRadius, unless GPS is off.
        val radius = duty?.maxRadius ?: 0.0
        val post = Location("post").apply { latitude = duty?.latitude ?: 0.0; longitude = duty?.longitude ?: 0.0 }
        return when {
            // GPS off is checked before the radius, so it wins even for a duty with no radius.
            !gpsOn() -> gpsOff
            radius <= 0.0 -> noRadius
            // Allows a 4 m margin. With a radius of 50, a distance of 53.9 m is inside and 54.1 m
            // is outside.
            location.distanceTo(post) > radius + 4 -> outside
            else -> inside
        }
    }

    /**
     * Posts the trace when a network is up, else caches it; then stops this start. A "Live alert"
     * row carries the duty type, as AlarmDialogPopUp's.
     */
    protected fun trace(error: Int, location: Location, trackType: String, startId: Int) {
        val connectivity = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or one that is not connected, sends the trace to the Room cache
        // instead.
        if (connectivity.activeNetworkInfo?.isConnected != true) {
            cache(error, location, trackType)
            // stopSelf(startId) stops the service only if no later start has arrived, so
            // overlapping starts keep it alive until the last one finishes.
            stopSelf(startId)
            return
        }
        val duty = duty
        val trace = StartDutyObject()
        // The body's duty id comes from the first stored duty, while the URL below uses
        // PREF_DUTY_ID.
        trace.dutyId = duty?.id
        // Null when the audience is missing or not numeric.
        trace.userId = userId()?.toIntOrNull()
        trace.error = error
        trace.latitude = location.latitude
        trace.longitude = location.longitude
        // Seconds since the epoch, truncated to Int.
        trace.cacheTime = (System.currentTimeMillis() / 1000).toInt()
        trace.battery = batteryLevel()
        trace.trackId = prefs.getInt("PREF_TRACK_ID", 0)
        // Only live alerts carry the duty type; other track types leave it unset.
        if (trackType == "Live alert") trace.type = duty?.status?.let { Utils.getDutyType(it) }
        val headers = JSONObject()
        headers.put("Content-Type", "application/json")
        // The token is read at send time, so a token refreshed since the start is used.
        headers.put("Authorization", "Bearer " + prefs.getString("TOKEN", ""))
        val url = AppConstants.getUrl(prefs.getInt("PREF_DUTY_ID", 0).toString() + "/trace", "START_DUTY")
        // This start stops only once APICall reports back.
        APICall(Gson().toJson(trace), headers, true, false, url) { stopSelf(startId) }.execute()
    }

    /** Adds the row under the first free userNum, as GpsOffService does. */
    protected fun cache(error: Int, location: Location, trackType: String) {
        val duty = duty
        // A database is opened for each call and closed after the insert. Main-thread queries are
        // allowed because this runs on the main looper.
        val db = Room.databaseBuilder(applicationContext, CacheDataBase::class.java, "databaseRoom")
            .fallbackToDestructiveMigration().allowMainThreadQueries().build()
        var userNum = 1
        // Walks the rows in the order allNotes returns them and bumps the candidate each time a
        // row holds it. For example, rows 1, 2 and 3 in that order give 4.
        for (row in db.cacheDao().allNotes) if (row.userNum == userNum) userNum++
        db.cacheDao().insert(
            Cache(
                userNum, (System.currentTimeMillis() / 1000).toString(), userId(), trackType,
                duty?.status?.let { Utils.getDutyType(it).toString() }, duty?.id.toString(),
                location.latitude.toString(), location.longitude.toString(), error.toString(),
                batteryLevel().toString(), prefs.getInt("PREF_TRACK_ID", 0).toString()
            )
        )
        db.close()
    }

    private fun userId() = try {
        // The token's first audience; any failure to read it gives null.
        JWT(prefs.getString("TOKEN", "")!!).audience?.get(0)
    } catch (e: Exception) {
        null
    }

    /** Rounded percentage from the sticky battery broadcast; 100 when it has none. */
    private fun batteryLevel(): Int {
        // Registering a null receiver only returns the sticky broadcast and registers nothing.
        val battery = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = battery?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // For example, a level of 45 on a scale of 50 gives 90.
        return Math.round(level * 100f / scale)
    }
}
