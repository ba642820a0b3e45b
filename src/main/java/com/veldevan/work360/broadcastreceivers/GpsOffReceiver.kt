/*
 * Reacts to shutdown and connectivity broadcasts while the user is on duty, starting services that
 * handle a switch-off, a lost connection or a regained one. Two VIVID_PREF flags make the
 * connectivity branches edge-triggered: NET_OFF_CHECK is set when the network drops and
 * LOCAL_CACHE_RELEASE when it returns, and each clears the other, so repeated broadcasts in the
 * same state do nothing. On reconnect, NetworkOffService starts only if the Room cache database
 * holds at least one note; on disconnect, NetNoPopService starts. isInternetAvailable answers the
 * connectivity question through NetworkCapabilities, falling back to NetworkInfo types below
 * Android M.
 */
package com.veldevan.work360.broadcastreceivers

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.room.Room

import com.veldevan.work360.roomdatabase.CacheDataBase
import com.veldevan.work360.servces.NetNoPopService
import com.veldevan.work360.servces.NetworkOffService
import com.veldevan.work360.servces.SwitchOffService
import com.google.android.gms.location.LocationServices

class GpsOffReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // This is null when there is no active default network, and the branches below split on
        // that.
        var activeNetwork: NetworkInfo?
        val sharedPref = context.getSharedPreferences(
            "VIVID_PREF",
            Context.MODE_PRIVATE
        )
        val editor: SharedPreferences.Editor? = sharedPref.edit()
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        activeNetwork = connectivityManager.activeNetworkInfo

        // Because the final || sits outside the &&, the gate passes when the user is logged in
        // with duty status 1 or 5, or when the status is 4 whatever the login flag.
        if (sharedPref.getBoolean("PREF_ADMIN_LOGGED_IN", false)
            && (sharedPref.getInt(
            "PREF_DUTY_STATUS", 0
        ) == 1 ||
                    sharedPref.getInt(
                        "PREF_DUTY_STATUS", 0
                    ) == 5)
            || sharedPref.getInt("PREF_DUTY_STATUS", 0) == 4
        ) {

            // Shutdown is checked before connectivity, so on ACTION_SHUTDOWN only SwitchOffService
            // is started, with a plain startService on every Android version.
            if (intent.action == Intent.ACTION_SHUTDOWN) {
                val mIntent = Intent(context, SwitchOffService::class.java)
                try {

                    context.startService(mIntent)

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } else if (activeNetwork != null) { // connected to the internet
                // Only mobile data and Wi-Fi are handled; another connection type, or
                // LOCAL_CACHE_RELEASE already true, leaves everything unchanged. For example, a
                // second Wi-Fi broadcast after a reconnect finds the flag true and does nothing.
                if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && !sharedPref.getBoolean(
                        "LOCAL_CACHE_RELEASE",
                        false
                    )
                ) {
                    // connected to mobile data
                    editor?.putBoolean("NET_OFF_CHECK", false)?.apply()
                    // The flag is set before the database read, so a failed read or service start
                    // is not retried until a disconnect clears the flag.
                    editor?.putBoolean("LOCAL_CACHE_RELEASE", true)?.apply()
                    try {
                        // The database is built and queried on the calling thread, which
                        // allowMainThreadQueries permits; fallbackToDestructiveMigration drops and
                        // recreates the cache on a schema change.
                        val db: CacheDataBase =
                            Room.databaseBuilder(context, CacheDataBase::class.java, "databaseRoom")
                                .fallbackToDestructiveMigration()
                                .allowMainThreadQueries().build()
                        // The finally closes the database even if the query throws; the exception
                        // then reaches the outer catch and no service starts.
                        val count = try { db.cacheDao().allNotes.size } finally { db.close() }
                        // An empty cache starts nothing, while one or more stored notes start
                        // NetworkOffService.
                        if (count > 0) {

                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    context.startForegroundService(
                                        Intent(
                                            context,
                                            NetworkOffService::class.java
                                        )
                                    )
                                } else {
                                    context.startService(
                                        Intent(
                                            context,
                                            NetworkOffService::class.java
                                        )
                                    )
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && !sharedPref.getBoolean(
                        "LOCAL_CACHE_RELEASE",
                        false
                    )
                ) {
                    // connected to wifi
                    editor?.putBoolean("NET_OFF_CHECK", false)?.apply()
                    editor?.putBoolean("LOCAL_CACHE_RELEASE", true)?.apply()

                    try {
                        val db: CacheDataBase =
                            Room.databaseBuilder(context, CacheDataBase::class.java, "databaseRoom")
                                .fallbackToDestructiveMigration()
                                .allowMainThreadQueries().build()
                        val count = try { db.cacheDao().allNotes.size } finally { db.close() }
                        if (count > 0) {

                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    context.startForegroundService(
                                        Intent(
                                            context,
                                            NetworkOffService::class.java
                                        )
                                    )
                                } else {
                                    context.startService(
                                        Intent(
                                            context,
                                            NetworkOffService::class.java
                                        )
                                    )
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            } else if (activeNetwork == null && !sharedPref.getBoolean(
                    "NET_OFF_CHECK",
                    false
                )
            ) {
                // Clearing LOCAL_CACHE_RELEASE re-arms the reconnect branches for the next time a
                // network appears.
                editor?.putBoolean("NET_OFF_CHECK", true)?.apply()
                editor?.putBoolean("LOCAL_CACHE_RELEASE", false)?.apply()
                val fusedLocationProviderClient =
                    LocationServices.getFusedLocationProviderClient(context)
                // Requests fine location when it is not granted; both outcomes of the rationale
                // check make the same request with request code 1.
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            context as Activity,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )) {
                        ActivityCompat.requestPermissions(
                            context,
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            1
                        )
                    } else {
                        ActivityCompat.requestPermissions(
                            context,
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            1
                        )
                    }

                }
                // NetNoPopService is started whether or not the permission is granted at this
                // point.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(
                            Intent(
                                context,
                                NetNoPopService::class.java
                            )
                        )
                    } else {
                        context.startService(Intent(context, NetNoPopService::class.java))
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

    }

    /**
     * Returns true only for a Wi-Fi, cellular or Ethernet connection. No active network, no
     * capabilities, or another transport such as Bluetooth gives false.
     */
    private fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M on, the active Network and its capabilities replace NetworkInfo, and either
            // lookup returning null gives false.
            val network = connectivityManager.activeNetwork ?: return false
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

            return when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            // Below M, the legacy type constants map the same three kinds of connection.
            val networkInfo = connectivityManager.activeNetworkInfo ?: return false
            return when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> true
                ConnectivityManager.TYPE_MOBILE -> true
                ConnectivityManager.TYPE_ETHERNET -> true
                else -> false
            }
        }
    }
}
