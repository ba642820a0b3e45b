/*
 * Reports one cached trace row to the server per start, building a StartDutyObject from the first
 * row of the Room cache and posting it as JSON to the duty trace endpoint. The SharedPreferences
 * flag NET_OFF_CHECK_SERVER works as a lock. It is set before the send, and every exit path clears
 * it again, including the response callback and the failure branches. The database is opened in
 * onStartCommand and closed either right away when there is nothing to send or at the end of the
 * asynchronous callback, which also deletes the sent row. When rows remain after the upload, the
 * callback starts NetworkOffService. GpsOffService inserts rows into the same "databaseRoom"
 * cache.
 */
package com.veldevan.work360.servces

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.room.Room
import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.dtos.StartDutyObject
import com.veldevan.work360.roomdatabase.Cache
import com.veldevan.work360.roomdatabase.CacheDataBase
import com.veldevan.work360.util.AppConstants
import com.auth0.android.jwt.JWT
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

class GpsNoPOpService : Service() {
    var lat: Double = 0.0
    var lng: Double = 0.0
    private var jwt: JWT? = null
    /**
     * Assigned only in onCreate on Oreo and above, so onDestroy has to check it before use.
     */
    private lateinit var manager: NotificationManager
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStart(intent: Intent, startId: Int) {
    }

    /**
     * Calling startForeground here meets the platform rule for services started with
     * startForegroundService. stopForeground(true) right after it takes the service out of the
     * foreground state and removes the notification with id 31.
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
                    31,
                    notification
                )
                stopForeground(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        // On older versions, or when onCreate threw, manager was never assigned and reading it
        // would throw, so the cancel call is skipped.
        if (::manager.isInitialized) {
            manager.cancel(31)
            stopSelf(31)
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Mode 0 is MODE_PRIVATE. GpsOffService reads the same VIVID_PREF file for TOKEN,
        // PREF_DUTIES and PREF_DUTY_ID.
        val mPreferences = getSharedPreferences("VIVID_PREF", 0)
        val editor = mPreferences!!.edit()
        val tokenHolder = mPreferences!!.getString("TOKEN", "")

        // An empty TOKEN is not decoded. A malformed one makes the JWT constructor throw, and
        // nothing here catches that.
        if (!tokenHolder.isNullOrEmpty()) {
            jwt = JWT(tokenHolder)
            jwt!!.id
        }

        // LOCAL_CACHE_RELEASE is cleared on every start, NET_OFF_CHECK_SERVER only on the first
        // start of this service instance, so a check left pending by an earlier run does not block
        // this one.
        if (startId == 1) editor.putBoolean("NET_OFF_CHECK_SERVER", false).apply()
        editor.putBoolean("LOCAL_CACHE_RELEASE", false).apply()

        // A new database instance is built on each start. allowMainThreadQueries is needed because
        // the DAO is called on the main thread, both here and in the response callback.
        // fallbackToDestructiveMigration drops the cache when the schema version does not match.
        val db = Room.databaseBuilder(applicationContext, CacheDataBase::class.java, "databaseRoom")
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()

        val login_success = mPreferences!!.getString("PREF_DUTIES", "")
        var start = StartDutyObject()


        // send the oldest cached entry when there is one and no check is pending
        if (db.cacheDao().allNotes!!.size > 0 && !mPreferences!!.getBoolean(
                "NET_OFF_CHECK_SERVER",
                false
            )
        ) {

            try {
                // The lock is set before any field is read, so a start that arrives while this
                // upload is pending finds it true, closes the database and stops.
                editor.putBoolean("NET_OFF_CHECK_SERVER", true).apply()
                // With PREF_DUTIES empty, nothing is sent and the cached row is kept.
                if (!login_success!!.isEmpty()) {
                    // A null or unparsable field jumps to the catch below, which skips the upload
                    // and drops the unreadable row.
                    start.dutyId = db.cacheDao().allNotes[0].dutyid!!.toInt()
                    start.userId = db.cacheDao().allNotes[0].userId!!.toInt()
                    start.error = db.cacheDao().allNotes[0].error!!.toInt()
                    start.latitude = db.cacheDao().allNotes[0].lat!!.toString().toDouble()
                    start.longitude = db.cacheDao().allNotes[0].lng!!.toString().toDouble()
                    // The battery value goes through Float first, so a stored "85.0" becomes 85.0
                    // and then 85.
                    start.battery = db.cacheDao().allNotes[0].battery!!.toFloat().toInt()
                    start.trackId = db.cacheDao().allNotes[0].trackId!!.toInt()
                    // The stored seconds string is parsed as Long and narrowed to Int, so
                    // "1234567890" becomes 1234567890.
                    start.cacheTime = db.cacheDao().allNotes[0].timeStamp!!.toLong().toInt()
                    // trackType is compared with "Live alert". For any other value, such as
                    // "Gpsoff alert" rows written by GpsOffService, type keeps the value set by
                    // StartDutyObject().
                    if (db.cacheDao().allNotes[0].trackType == "Live alert") {
                        start.type = db.cacheDao().allNotes[0].dutyType!!.toInt()
                    }

                } else {
                    editor.putBoolean("NET_OFF_CHECK_SERVER", false).apply()
                    db.close()
                    stopSelf()
                    return Service.START_NOT_STICKY
                }
            } catch (e: Exception) {
                e.printStackTrace()
                editor.putBoolean("NET_OFF_CHECK_SERVER", false).apply()
                // Deleting the first row, the one that failed to convert, lets the next start move
                // on to the following row instead of failing on the same one again.
                db.cacheDao().delete(db.cacheDao().allNotes[0])
                db.close()
                stopSelf()
                return Service.START_NOT_STICKY
            }


            // With PREF_DUTY_ID 42 the endpoint is "42/trace". When the key is missing it is
            // "0/trace".
            val ENDPOINT = mPreferences.getInt("PREF_DUTY_ID", 0).toString() + "/trace"
            val startDutyJson = Gson().toJson(start)
            val headers = getHeaders(mPreferences)
            val url = AppConstants.getUrl(ENDPOINT, "START_DUTY")
            // The lambda runs after execute() returns, so the database stays open here. The sent
            // row is deleted only inside the callback.
            APICall(startDutyJson, headers, true, false, url,
                { response ->
                    try {
                        // Both branches clear the lock and delete the first row. Only the else
                        // branch starts NetworkOffService after stopSelf. That branch is reached
                        // when more than one row remains or when the lock has already been
                        // cleared.
                        if (db.cacheDao().allNotes!!.size == 1 && mPreferences!!.getBoolean(
                                "NET_OFF_CHECK_SERVER",
                                false
                            )
                        ) {



                            editor.putBoolean("NET_OFF_CHECK_SERVER", false).apply()
                            // The row is removed through a new Cache built from the first row's
                            // values. Room's delete matches rows by the entity's primary key, so
                            // this copy removes that stored row.
                            db.cacheDao()?.delete(
                                Cache(
                                    db.cacheDao()?.allNotes!![0].userNum,
                                    db.cacheDao()?.allNotes!![0].timeStamp,
                                    db.cacheDao()?.allNotes!![0].userId,
                                    db.cacheDao()?.allNotes!![0].trackType,
                                    db.cacheDao()?.allNotes!![0].dutyType,
                                    db.cacheDao()?.allNotes!![0].dutyid,
                                    db.cacheDao()?.allNotes!![0].lat,
                                    db.cacheDao()?.allNotes!![0].lng,
                                    db.cacheDao()?.allNotes!![0].error,
                                    db.cacheDao()?.allNotes!![0].battery,
                                    db.cacheDao()?.allNotes!![0].trackId
                                )
                            )
                            stopSelf()

                        } else {

                            editor.putBoolean("NET_OFF_CHECK_SERVER", false).apply()
                            db.cacheDao()?.delete(
                                Cache(
                                    db.cacheDao()?.allNotes!![0].userNum,
                                    db.cacheDao()?.allNotes!![0].timeStamp,
                                    db.cacheDao()?.allNotes!![0].userId,
                                    db.cacheDao()?.allNotes!![0].trackType,
                                    db.cacheDao()?.allNotes!![0].dutyType,
                                    db.cacheDao()?.allNotes!![0].dutyid,
                                    db.cacheDao()?.allNotes!![0].lat,
                                    db.cacheDao()?.allNotes!![0].lng,
                                    db.cacheDao()?.allNotes!![0].error,
                                    db.cacheDao()?.allNotes!![0].battery,
                                    db.cacheDao()?.allNotes!![0].trackId
                                )
                            )
                            stopSelf()

                            try {
                                // On Oreo and above the service is started with
                                // startForegroundService, which requires NetworkOffService to call
                                // startForeground soon after it starts.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    applicationContext.startForegroundService(
                                        Intent(
                                            applicationContext,
                                            NetworkOffService::class.java
                                        )
                                    )
                                } else applicationContext.startService(
                                    Intent(
                                        applicationContext,
                                        NetworkOffService::class.java
                                    )
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }


                        }
                    } catch (e: Exception) {
                        e.printStackTrace()

                    }
                    // Runs after either branch and after a caught exception, so the database
                    // opened for this start is always closed.
                    db.close()


                }).execute()


        } else {
            // Reached when the cache is empty or an upload is still marked pending.
            db.close()
            stopSelf()
        }


        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        return Service.START_NOT_STICKY
    }

    companion object {
        /**
         * Reads TOKEN on each call. An empty token yields the value "Bearer ". A JSONException is
         * caught and printed, and the headers added up to that point are returned.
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
