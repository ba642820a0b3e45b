/*
 * Runs as a started service that asks the fused location provider for high-accuracy updates and
 * copies each fix into its fields and into the "VIVID_PREF" shared preferences. It also logs the
 * stored fix from a background timer every 150 seconds. onCreate sets up the foreground
 * notification and then registers the location callback. onStartCommand starts the timer at most
 * once, and onDestroy unregisters the callback and cancels the timer. The latitude, longitude,
 * altitude and time fields are written by the location callback and read by the timer thread.
 */
package com.veldevan.work360.servces

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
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
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.util.Timer
import java.util.TimerTask

class LocationBngServices : Service(),LocationListener {

    /**
     * Raised by each timer run. The notification title reads it only when the notification is
     * built in onCreate, before any timer has run, so the title shows 0.
     */
    var counter = 0
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    private var manager: NotificationManager?=null

    /**
     * Written by each location result and read by the timer thread. The value 0.0 for both
     * coordinates also serves as "no fix yet".
     */
    var latitude = 0.0
    var longitude = 0.0
    var altitude = 0.toDouble()
    var time = 0L





    private  var locationManager: LocationManager?=null
    private var locationProvider:LocationProvider? =null
    /**
     * Kept so onDestroy can pass the same object to removeLocationUpdates. It stays null if
     * permission was denied or setup threw.
     */
    private var locationCallback: LocationCallback? = null



    override fun onCreate() {



        super.onCreate()

        // The test includes O, so API 26 and above create a notification channel first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            // Below O, startForeground is given an empty Notification instead.
            createNotificationChanel()
        else startForeground(1, Notification())


       // Runs after the foreground setup. Updates are registered only if fine location permission
       // is granted at this moment.
       requestLocationUpdates()

             }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChanel() {
        // This id 2 is the same one onDestroy cancels through the manager.
        val notifyID = 2
        val CHANNEL_ID = "com.getlocationbackground"
        val channelName = "My Background Service"
        manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            CHANNEL_ID,
            channelName,
            NotificationManager.IMPORTANCE_NONE
        )
        channel.lightColor = Color.BLUE
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        manager!!.createNotificationChannel(channel)
        val notification =
            NotificationCompat.Builder(this, CHANNEL_ID.toString()) // don't forget create a notification channel first
                .setOngoing(true)
                .setContentTitle("App is running count::$counter")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build()
        startForeground(notifyID, notification)
        stopForeground(true)


    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // The null check makes repeated start requests reuse the running timer instead of
        // scheduling another one.
        if (timer == null) startTimer()
        // START_STICKY lets the system recreate the service after it is killed, and that runs
        // onCreate and the location request again.
        return START_STICKY
    }

    override fun onDestroy() {
        if (manager != null) {
            manager!!.cancel(2)
            stopSelf(2)
        }
        // Unregisters the callback object stored in requestLocationUpdates. This is skipped when
        // none was registered.
        locationCallback?.let {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(it)
        }
        super.onDestroy()
        stoptimertask()

    }

    fun startTimer() {
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {

                // Post-increment gives count the value before the increase, so the first run logs
                // 0.
                val count = counter++
                if( latitude != 0.0 && longitude != 0.0){
                    Log.d("Location::", "$latitude:::$longitude" + "Count"+ count)
                }

            }
        }
        // A delay of 0 runs the task at once, then every 150000 ms, which is 2.5 minutes.
        timer!!.schedule(timerTask, 0, 150000)
    }

    fun stoptimertask() {
        if (timer != null) {
            timer!!.cancel()
            // Clearing the field lets a later onStartCommand pass its null check and start a fresh
            // timer.
            timer = null
        }
    }



    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        // Any exception during setup is caught and printed, and the service keeps running without
        // updates.
        try {
            val request = LocationRequest()
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
            locationManager = getSystemService(LOCATION_SERVICE) as LocationManager



             val permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
            if (locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                locationProvider = locationManager!!.getProvider(LocationManager.GPS_PROVIDER)
                locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                if (locationProvider!!.supportsAltitude()){

                }

            }

            if (permission == PackageManager.PERMISSION_GRANTED)
            // A null Looper delivers callbacks on the calling thread's looper. Because onCreate
            // calls this method, that is the main thread.
            fusedLocationClient.requestLocationUpdates(request, object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    // A result can batch several fixes, and getLastLocation takes the newest one.
                    val location = locationResult.getLastLocation()
                    latitude = location.getLatitude()
                    longitude = location.getLongitude()
                      altitude = location.getAltitude()
                     time = location.getTime()


                    //Save location in shared pref
                    val prefs: SharedPreferences =
                        getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
                    val editor: SharedPreferences.Editor = prefs.edit()
                    // All values are stored as strings, so readers must parse them back. apply
                    // writes to disk asynchronously.
                    editor.putString("latitude", latitude.toString() + "")
                    editor.putString("longitude", longitude.toString() + "")

                    editor.putString("altitude", altitude.toString() + "")
                    editor.putString("time", time.toString() + "")
                    editor.apply()
                    Log.d("Location Service", "location update $location")

                }
            }.also { locationCallback = it }, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onLocationChanged(location: Location) {
        TODO("Not yet implemented")
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        TODO("Not yet implemented")
    }

    override fun onProviderEnabled(provider: String) {
        TODO("Not yet implemented")
    }

    override fun onProviderDisabled(provider: String) {
        TODO("Not yet implemented")
    }


}
