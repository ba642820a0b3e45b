/*
 * Uploads locally cached location entries to the server, one entry per start. onStartCommand reads
 * the token and flags from the VIVID_PREF preferences and opens the database, or reuses it. When
 * rows exist and no upload is pending, it maps row 0 into a StartDutyObject, serializes it with
 * Gson and sends it through APICall with headers from getHeaders. The NET_OFF_CHECK_SERVER
 * preference acts as an in-flight lock shared by later starts and the response callback. The
 * callback deletes row 0, stops the service and starts GpsNoPOpService, unless exactly one row was
 * left and the lock was still held; onDestroy closes the database that onStartCommand opened.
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

class NetworkOffService : Service() {
    /**
     * Set only by onCreate on API 26 and later, so onDestroy's cleanup of notification 17 runs
     * only on those levels.
     */
    private var manager: NotificationManager? = null
    private var jwt: JWT? = null
    /**
     * Kept across start commands so the database is built once per service instance and closed in
     * onDestroy.
     */
    private var cacheDb: CacheDataBase? = null
    var lat: Double = 0.0
    var lng: Double = 0.0

    override fun onCreate() {
        // The channel below uses IMPORTANCE_NONE, so its notification is not shown to the user.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val NOTIFICATION_CHANNEL_ID = "com.example.simpleapp"
                val channelName = "My Background Service"
                val chan: NotificationChannel = NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    channelName,
                    NotificationManager.IMPORTANCE_NONE
                )
                chan.lightColor = Color.BLUE
                chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager!!.createNotificationChannel(chan)
                val notificationBuilder: NotificationCompat.Builder =
                    NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                val notification: Notification = notificationBuilder.setOngoing(true)
                    .setContentTitle("App is running in background")
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build()
                // If the service was launched with startForegroundService, this call meets the
                // platform's requirement to enter the foreground. The stopForeground(true) right
                // after it removes notification 17 and leaves the service running in the
                // background.
                startForeground(17, notification)
                stopForeground(true)

            } catch (e: Exception) {
                // Any failure in channel or foreground setup is only logged, and the service
                // carries on without a foreground phase.
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        if (manager != null) {
            manager!!.cancel(17)
            stopSelf(17)
        }
        // Null when no start command ever ran, since only onStartCommand opens the database.
        cacheDb?.close()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Mode 0 is Context.MODE_PRIVATE. These preferences also hold PREF_DUTIES, PREF_DUTY_ID
        // and the upload lock read below.
        val mPreferences = getSharedPreferences("VIVID_PREF", 0)
        val editor = mPreferences.edit()
        val token = mPreferences.getString("TOKEN", "")!!
        if (token.isNotEmpty()) {
            jwt = JWT(token)
            jwt!!.getId()
        }

        // LOCAL_CACHE_RELEASE is cleared on every start, NET_OFF_CHECK_SERVER only on the first
        // start of this service instance. NET_OFF_CHECK_SERVER is set to true just before
        // the upload and back to false in the response callback.
        if (startId == 1) editor.putBoolean("NET_OFF_CHECK_SERVER", false).apply()
        editor.putBoolean("LOCAL_CACHE_RELEASE", false).apply()

        // The first start builds the database with destructive migration, so a schema version
        // change drops cached rows instead of failing. Main-thread queries are allowed because the
        // DAO is called directly from onStartCommand.
        val db: CacheDataBase = cacheDb ?:
            Room.databaseBuilder(applicationContext, CacheDataBase::class.java!!, "databaseRoom")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()
        cacheDb = db

        if (db!!.cacheDao()!!.allNotes.size > 0) {
            // While a request is in flight the lock is true, so another start in the meantime does
            // nothing and returns START_NOT_STICKY. The reset at startId 1 keeps a lock left by an
            // earlier instance from blocking every upload.
            if (mPreferences.getBoolean("NET_OFF_CHECK_SERVER", false) == false) {
                val gpsObject = StartDutyObject()
                try {
                    // The lock is taken before any field is read, and each early return below
                    // releases it again.
                    editor.putBoolean("NET_OFF_CHECK_SERVER", true).apply()
                    val mPrefDutys = mPreferences.getString("PREF_DUTIES", "")
                    // Fields are copied only when PREF_DUTIES is non-empty. Otherwise nothing is
                    // uploaded and the cached row is kept.
                    if (!mPrefDutys!!.isEmpty()) {
                        // A null field or non-numeric text throws here. The catch below then skips
                        // the upload and drops the unreadable row.
                        gpsObject.dutyId = db!!.cacheDao()!!.allNotes.get((0)).dutyid!!.toInt()
                        gpsObject.userId = db!!.cacheDao()!!.allNotes.get((0)).userId!!.toInt()
                        gpsObject.error = db!!.cacheDao()!!.allNotes.get((0)).error!!.toInt()
                        gpsObject.latitude = db!!.cacheDao()!!.allNotes.get((0)).lat!!.toDouble()
                        gpsObject.longitude = db!!.cacheDao()!!.allNotes.get((0)).lng!!.toDouble()
                        // Battery text may hold a fraction, e.g. "87.5" becomes 87.5f and then 87.
                        gpsObject.battery = db!!.cacheDao()!!.allNotes.get((0)).battery!!.toFloat().toInt()
                        gpsObject.trackId = db!!.cacheDao()!!.allNotes.get((0)).trackId!!.toInt()
                        // Converting the Long to Int keeps only its low 32 bits, so a stored value
                        // above 2147483647 wraps to a different number.
                        gpsObject.cacheTime =
                            db!!.cacheDao()!!.allNotes.get((0)).timeStamp!!.toLong()
                                .toInt()
                        // Only "Live alert" rows carry a type; for other rows, type keeps the
                        // value StartDutyObject was constructed with. A dutyType that is not an
                        // integer throws and lands in the catch below.
                        if (db!!.cacheDao()!!.allNotes.get((0)).trackType == "Live alert") {
                            gpsObject.type = (
                                Integer.parseInt(
                                    db!!.cacheDao()!!.allNotes.get((0)).dutyType!!
                                )
                            )
                        }
                    } else {
                        // Releasing the lock lets a later start retry this same row once
                        // PREF_DUTIES is set.
                        editor.putBoolean("NET_OFF_CHECK_SERVER", false).apply()
                        stopSelf()
                        return START_NOT_STICKY
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    editor.putBoolean("NET_OFF_CHECK_SERVER", false).apply()
                    // Dropping row 0 lets the next start move on to the following row rather than
                    // failing on the same one each time.
                    db.cacheDao().delete(db.cacheDao().allNotes[0])
                    stopSelf()
                    return START_NOT_STICKY
                }
                // The path suffix comes from the stored duty id, e.g. 42 gives "42/trace", and a
                // missing id gives "0/trace".
                val id = mPreferences.getInt("PREF_DUTY_ID", 0).toString() + "/trace"
                val gps = Gson().toJson(gpsObject)
                val headers: JSONObject = getHeaders(mPreferences)
                val url = AppConstants.getUrl(id, "START_DUTY")
                // The response value is not examined, so row 0 is removed whenever this callback
                // runs. Each branch releases the lock and deletes row 0 by passing delete a new
                // Cache built from row 0's fields.
                val gps1 =
                    APICall.APIRespose { respose ->
                        try {
                            // Exactly one row left with the lock still held means this row ends
                            // the backlog, so the service just stops.
                            if (db!!.cacheDao()!!.allNotes.size == 1 && mPreferences.getBoolean(
                                    "NET_OFF_CHECK_SERVER",
                                    false
                                )
                            ) {
                                editor.putBoolean("NET_OFF_CHECK_SERVER", false).apply()
                                db!!.cacheDao()!!.delete(
                                    Cache(
                                        db!!.cacheDao()!!.allNotes.get((0)).userNum,
                                        db!!.cacheDao()!!.allNotes.get((0)).timeStamp,
                                        db!!.cacheDao()!!.allNotes.get((0)).userId,
                                        db!!.cacheDao()!!.allNotes.get((0)).trackType,
                                        db!!.cacheDao()!!.allNotes.get((0)).dutyType,
                                        db!!.cacheDao()!!.allNotes.get((0)).dutyid,
                                        db!!.cacheDao()!!.allNotes.get((0)).lat,
                                        db!!.cacheDao()!!.allNotes.get((0)).lng,
                                        db!!.cacheDao()!!.allNotes.get((0)).error,
                                        db!!.cacheDao()!!.allNotes.get((0)).battery,
                                        db!!.cacheDao()!!.allNotes.get((0)).trackId
                                    )
                                )
                                stopSelf()
                            } else {
                                // Otherwise, when more rows remain or the lock was already
                                // released, the row is deleted and GpsNoPOpService is started
                                // after this service stops.
                                editor.putBoolean("NET_OFF_CHECK_SERVER", false).apply()
                                db!!.cacheDao()!!.delete(
                                    Cache(
                                        db!!.cacheDao()!!.allNotes.get((0)).userNum,
                                        db!!.cacheDao()!!.allNotes.get((0)).timeStamp,
                                        db!!.cacheDao()!!.allNotes.get((0)).userId,
                                        db!!.cacheDao()!!.allNotes.get((0)).trackType,
                                        db!!.cacheDao()!!.allNotes.get((0)).dutyType,
                                        db!!.cacheDao()!!.allNotes.get((0)).dutyid,
                                        db!!.cacheDao()!!.allNotes.get((0)).lat,
                                        db!!.cacheDao()!!.allNotes.get((0)).lng,
                                        db!!.cacheDao()!!.allNotes.get((0)).error,
                                        db!!.cacheDao()!!.allNotes.get((0)).battery,
                                        db!!.cacheDao()!!.allNotes.get((0)).trackId
                                    )
                                )
                                stopSelf()
                                try {
                                    // From API 26 an app in the background must use
                                    // startForegroundService, and the started service must then
                                    // call startForeground itself.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        applicationContext.startForegroundService(
                                            Intent(
                                                applicationContext,
                                                GpsNoPOpService::class.java
                                            )
                                        )
                                    } else {
                                        applicationContext.startService(
                                            Intent(
                                                applicationContext,
                                                GpsNoPOpService::class.java
                                            )
                                        )
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: Exception) {
                            // If reading or deleting throws before the lock is released, the lock
                            // stays true until a start with startId 1 resets it.
                            e.printStackTrace()
                        }
                    }
                // The service stays started after this call returns and ends when the callback
                // calls stopSelf.
                APICall(gps, headers, true, false, url, gps1).execute()
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it, so a
        // pending upload is retried only on a later explicit start.
        return START_NOT_STICKY
    }

    /**
     * Binding is not supported; callers can only start this service.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Left empty. The onStartCommand override does not call super, so the default route to onStart
     * is not used.
     */
    override fun onStart(intent: Intent, startId: Int) {}

    companion object {
        /**
         * Builds the JSON header map that APICall sends, holding a JSON content type and a bearer
         * Authorization value taken from the stored TOKEN. Kept in the companion object so it can
         * be called without a service instance.
         */
        fun getHeaders(mPreferences: SharedPreferences): JSONObject {
            val headers = JSONObject()
            try {
                headers.put("Content-Type", "application/json")
                headers.put("Authorization", "Bearer " + mPreferences.getString("TOKEN", ""))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return headers
        }
    }
}
