/*
 * Gets one high-accuracy location fix and saves it. onCreate enters the foreground and leaves it
 * at once, then registers for fused location updates. The first result changes value from 1 to 2,
 * unregisters the callback, and writes latitude, longitude and altitude as strings to VIVID_PREF
 * before setting AppConstants.configApiStatus.value to true. Updates are requested only when
 * fine-location permission is granted; without it, and with GPS enabled, ConfigActivity is
 * launched instead. A separate java.util.Timer is started by startTimer and stopped by
 * stoptimertask, and it logs the stored coordinates every 150 seconds.
 */
package com.veldevan.work360.servces

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationProvider
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.view.ConfigActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import java.util.Timer
import java.util.TimerTask

class ConfigLocationService: Service(),LocationListener {

    private var locationProvider: LocationProvider? = null
    private var locationManager: LocationManager? = null
    private val TAG = "LocationService"
    /**
     * The coordinates start at 0.0 and hold the first fix once it arrives. The timer task treats
     * 0.0 as meaning no fix yet.
     */
    var latitude = 0.0;
    var longitude = 0.0;
    var altitude = 0.0;
    /**
     * Incremented on each timer run. It is read into the notification title only when onCreate
     * builds the notification, when it is still 0.
     */
    var counter = 0;
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private var manager: NotificationManager? = null
    /**
     * Guards the location callback so that only the first result is stored: the value is 1 before
     * that result and 2 after it.
     */
    var value=1
    private var locationCallback: LocationCallback? = null

    override fun onCreate() {
        super.onCreate()
        // Below API 26 the bare-Notification branch is taken. The channel branch runs from API 26
        // on.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            // From API 26 a channel is needed. Below that, the service enters the foreground with
            // id 1 and a bare Notification.
            createNotificationChanel() }
     else {
        startForeground(
            1,
            Notification()
        )
  }

        requestLocationUpdates()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChanel() {

        val NOTIFICATION_CHANNEL_ID = "com.getlocationbackground"
        val channelName = "My Background Service"
        // The channel is created with IMPORTANCE_NONE, so notifications posted to it are not shown
        // to the user.
        val chan = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            channelName,
            NotificationManager.IMPORTANCE_NONE
        )
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        manager = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        manager!!.createNotificationChannel(chan)

        val notificationBuilder = NotificationCompat.Builder(
            this,
            NOTIFICATION_CHANNEL_ID
        )
        val notification = notificationBuilder.setOngoing(true)
            .setContentTitle("App is running count::$counter")
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setCategory(Notification.CATEGORY_SERVICE)
            .build()
        // The service enters the foreground with id 2 and leaves it right away, which removes the
        // notification. After that it runs as an ordinary started service.
        startForeground(2, notification)
       stopForeground(true)//add this line to hide notification
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * With START_STICKY the system recreates the service after it is killed. onCreate then runs in
     * the new instance with value back at 1, so a fresh fix is requested and stored.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        return START_STICKY
    }

    override fun onDestroy() {
        if (manager != null) {
            // Removes the notification with id 2 in case it is still posted.
            manager!!.cancel(2)
            stopSelf(2)
        }
        // If the first fix already arrived, the callback was removed at that point. This step
        // covers destruction before any fix arrives.
        locationCallback?.let {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(it)
        }
        super.onDestroy()
    }




    fun startTimer() {

        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // previousCount holds the value before the increment, so the first run logs
                // Count0.
                val previousCount = counter++
                if (latitude != 0.0 && longitude != 0.00) {
                    Log.d(
                        "Location::",
                        "${latitude}:::${longitude}Count${previousCount}"
                    )
                }
            }
        }
        // The task runs on the Timer's own background thread, first with no delay and then every
        // 150,000 ms, which is 2.5 minutes.
        timer!!.schedule(timerTask, 0, 150000);

    }

    fun stoptimertask() {

        if (timer != null) {
            timer!!.cancel()
            // Nulling the field after cancelling means a later startTimer builds a new Timer,
            // since a cancelled one cannot be scheduled again.
            timer = null
        }
    }

    private fun requestLocationUpdates() {
        try {
            // Asks for a fix every 1,000 ms and accepts one as often as every 500 ms, at high
            // accuracy. Only the first result is used.
            val request = LocationRequest()
            request.interval = 1000
            request.fastestInterval = 500
            request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            val client: FusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(this)
            locationManager =
                getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val permission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            // The inner try lets the permission-gated registration below still run when a call in
            // this block throws.
            if (locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) try {
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    val i = Intent(applicationContext, ConfigActivity::class.java)
                    // NEW_TASK is required when starting an activity from a non-activity context
                    // such as this service.
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    applicationContext.startActivity(i)
                }
                locationProvider = locationManager!!.getProvider(LocationManager.GPS_PROVIDER)
                val location =
                    locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                val hasAltitude = locationProvider!!.supportsAltitude()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // Without fine-location permission no callback is registered, so nothing is stored and
            // configApiStatus is not set.
            if (permission == PackageManager.PERMISSION_GRANTED) {
                locationCallback = object : LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult) {
                        val location = locationResult.lastLocation

                        // Results that arrive after the first one find value at 2 and are ignored,
                        // even if they were already queued before the removal.
                        if(value==1){
                            value=2
                            client.removeLocationUpdates(this)
                            val sharedPreferences: SharedPreferences =
                                getSharedPreferences("VIVID_PREF", MODE_PRIVATE)
                            val editor: SharedPreferences.Editor = sharedPreferences.edit()
                            latitude = location.latitude
                            longitude = location.longitude
                            altitude = location.altitude
                            editor.putString("latitude", latitude.toString())
                            editor.putString("longitude", longitude.toString())
                            editor.putString("altitude", altitude.toString())
                            // apply updates the in-memory preferences at once and writes them to
                            // disk asynchronously.
                            editor.apply()
                            // Set only after the editor has been applied, so an observer reading
                            // the preferences then sees the new coordinates.
                            AppConstants.configApiStatus.value = true
                            Log.d("Location Service", "location update $location")
                        }

                    }
                }
                // A null looper means the calling thread's looper is used, which here is the main
                // thread because this runs from onCreate.
                client.requestLocationUpdates(request, locationCallback!!, null)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    override fun onLocationChanged(p0: Location) {
        TODO("Not yet implemented")
    }

    override fun onStatusChanged(p0: String?, p1: Int, p2: Bundle?) {
        TODO("Not yet implemented")
    }

    override fun onProviderEnabled(p0: String) {
        TODO("Not yet implemented")
    }

    override fun onProviderDisabled(p0: String) {
        TODO("Not yet implemented")
    }
}
