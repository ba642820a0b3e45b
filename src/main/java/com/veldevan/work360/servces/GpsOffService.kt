/*
 * Reports that GPS is off by building a StartDutyObject with error code 9, zero coordinates, the
 * battery percentage, the track id and the current time in seconds. When mobile data or Wi-Fi is
 * connected, the object is posted to the duty trace endpoint and the service stops once the
 * response arrives. Otherwise the same details are written to the shared Room cache as a "Gpsoff
 * alert" row with string fields, and GpsNoPOpService later parses that row back and uploads it. A
 * token that cannot be decoded ends the start before anything is built.
 */
package com.veldevan.work360.servces

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.BatteryManager
import android.os.Build
import android.os.IBinder
import android.util.Log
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

class GpsOffService : Service() {
    private var jwt: JWT? = null
    private lateinit var manager: NotificationManager
    /**
     * Stays null unless the duty block runs. The cached row stores its string form, either "9" or
     * "null".
     */
    var errorMsg: Int? = null
    /**
     * Holds the time in seconds, which is the unit the cacheTime field and the cached timeStamp
     * both use.
     */
    private var time_trace = 0L


    override fun onBind(intent: Intent): IBinder? {

        return null
    }

    override fun onStart(intent: Intent, startId: Int) {
    }

    /**
     * Uses the same channel id as GpsNoPOpService but notification id 13. The notification is
     * removed again at once by stopForeground(true).
     */
    override fun onCreate() {
        // on Oreo and above, create the notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val channel = NotificationChannel(
                    "com.example.simpleapp", "My Background Service",
                    NotificationManager.IMPORTANCE_NONE
                )
                channel.lightColor = Color.BLUE
                channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                manager = getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
                manager.createNotificationChannel(channel)
                val notification =
                    NotificationCompat.Builder(this, "com.example.simpleapp")
                        .setOngoing(true)
                        .setContentTitle("App is running in background")
                        .setPriority(NotificationCompat.PRIORITY_MIN)
                        .setCategory(Notification.CATEGORY_SERVICE).build()
                startForeground(
                    13,
                    notification
                )
                stopForeground(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        // On older versions, or when onCreate threw, manager was never assigned, so cancel(13) is
        // skipped.
        if (::manager.isInitialized) {
            manager.cancel(13)
            stopSelf(13)
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val mPreferences = getSharedPreferences("VIVID_PREF", 0)
        val tokenHolder = mPreferences!!.getString("TOKEN", "")

        // A token that JWT cannot decode stops the service before any trace is built.
        try {
            jwt = JWT(tokenHolder!!)
        } catch (e: Exception) {
            e.printStackTrace()
            stopSelf()
            return Service.START_NOT_STICKY
        }
        jwt!!.id
        val login_success = mPreferences!!.getString("PREF_DUTIES", "")

        var start = StartDutyObject()


        try {
            // When PREF_DUTIES is empty, start keeps the values set by StartDutyObject() and is
            // still posted when online. A thrown exception is printed and leaves start only partly
            // filled; causes include a missing response list or a non-numeric audience.
            if (!login_success!!.isEmpty()) {
                var duties: Duties? = Gson().fromJson(
                    mPreferences!!.getString("PREF_DUTIES", ""),
                    Duties::class.java
                )
                val currentMillis = System.currentTimeMillis()
                // For example, 1234567890123 ms becomes 1234567890 s, which still fits in the Int
                // used for cacheTime.
                time_trace = currentMillis / 1000L
                val uids = duties!!.response?.get(0)?.id
                start.dutyId = uids
                // The first audience entry of the token is the user id, so an audience of ["57"]
                // gives 57.
                start.userId = jwt!!.audience!![0].toInt()
                errorMsg = 9
                start.error = errorMsg
                start.latitude = 0.0
                start.longitude = 0.0
                start.cacheTime = time_trace.toInt()
                start.battery = getBatteryLevel().toInt()
                start.trackId = mPreferences!!.getInt("PREF_TRACK_ID", 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        var cd =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // getNetworkInfo returns null when the device lacks that network type, which counts as
        // not connected.
        if (cd.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state == NetworkInfo.State.CONNECTED ||
            cd.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state == NetworkInfo.State.CONNECTED
        ) {

            val ENDPOINT = mPreferences.getInt("PREF_DUTY_ID", 0).toString() + "/trace"
            val startDutyJson = Gson().toJson(start)
            val headers = getHeaders(mPreferences)
            val url = AppConstants.getUrl(ENDPOINT, "START_DUTY")
            // The callback calls stopSelf without looking at the response, and this path writes no
            // cache row.
            APICall(startDutyJson, headers, true, false, url,
                { response ->

                    stopSelf()

                }).execute()

        } else {
            // With PREF_DUTIES empty, Gson returns null here, and the cached row has no duty details.
            var duties: Duties? = Gson().fromJson(
                mPreferences!!.getString("PREF_DUTIES", ""),
                Duties::class.java
            )
            val currentMillis = System.currentTimeMillis()
            time_trace = currentMillis / 1000L


            var db =
                Room.databaseBuilder(applicationContext, CacheDataBase::class.java, "databaseRoom")
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build()
            // For rows whose userNum values come back in order as 1, 2, 3, the loop moves the
            // candidate to 2, 3 and then 4, so the new row gets 4.
            var userNums = 1
            var dbs = db.cacheDao().allNotes!!.size
            // pick the next user number following the cached entries
            for (i in 0 until dbs) {
                if (db.cacheDao()?.allNotes!![i].userNum == userNums) {
                    userNums = db.cacheDao()?.allNotes!![i].userNum + 1
                }
            }
            // With an empty cache the loop does not run and userNums is still 1, so the two
            // branches insert the same values.
            if (dbs == 0) {
                db.cacheDao()?.insert(
                    Cache(
                        1,
                        time_trace.toString(),
                        jwt!!.audience!![0],
                        "Gpsoff alert",
                        duties?.response?.get(0)?.status?.let { Utils.getDutyType(it).toString() },
                        duties?.response?.get(0)?.id.toString(),
                        "0.0",
                        "0.0",
                        errorMsg.toString(),
                        getBatteryLevel().toString(),
                        mPreferences!!.getInt("PREF_TRACK_ID", 0).toString()

                    )
                )
                stopSelf()
            } else {
                db.cacheDao()?.insert(
                    Cache(
                        userNums,
                        time_trace.toString(),
                        jwt!!.audience!![0],
                        "Gpsoff alert",
                        duties?.response?.get(0)?.status?.let { Utils.getDutyType(it).toString() },
                        duties?.response?.get(0)?.id.toString(),
                        "0.0",
                        "0.0",
                        errorMsg.toString(),
                        getBatteryLevel().toString(),
                        mPreferences!!.getInt("PREF_TRACK_ID", 0).toString()

                    )
                )
                stopSelf()

            }
            db.close()
        }


        return Service.START_NOT_STICKY
    }

    /**
     * Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky broadcast.
     * The !! throws if there is none. For example, level 45 with scale 50 gives 0.9, which becomes
     * 90.0. Missing extras give -1 divided by -1, which becomes 100.0.
     */
    fun getBatteryLevel(): Float {
        val batteryLevelFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryLevelIntent = applicationContext.registerReceiver(null, batteryLevelFilter)
        val level = batteryLevelIntent!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryLevelIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        val batteryPct = level / scale.toFloat()
        val percentage = batteryPct * 100
        Log.d("Battery percentage", Math.round(percentage).toString())
        return Math.round(percentage).toFloat()
    }

    companion object {

        /**
         * Builds the same headers as GpsNoPOpService.getHeaders. An empty TOKEN yields "Bearer ".
         * A JSONException is printed, and the headers added so far are returned.
         */
        fun getHeaders(mPreferences: SharedPreferences): JSONObject {

            val headers = JSONObject()
            try {
                headers.put("Content-Type", "application/json")
                val token = mPreferences!!.getString("TOKEN", "")
                headers.put("Authorization", "Bearer $token")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return headers

        }
    }
}
