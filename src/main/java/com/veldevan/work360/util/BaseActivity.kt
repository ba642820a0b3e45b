/*
 * Serves as the shared base for the app's screens. onCreate opens three SharedPreferences files,
 * copies the stored token into AppConstants.Token_Admin, applies the saved language, builds the
 * progress dialog and registers two broadcast receivers that onDestroy releases again. Most
 * helpers read mPreferences or mContext with !!, so they need onCreate to have run first. The JWT
 * stored under AppConstants.TOKEN is decoded on each call to get org and user ids and the
 * comma-separated "scopes" claim, which the many access checks search, usually with a toast when
 * the scope is missing. Duty data is saved as JSON by workResponse under PREF_DUTIES and read back
 * by dutyId, strictAreaRange and unitId. The shared AppConstants.loggedOUT value drives logout,
 * and location helpers combine LocationManager, the fused client and the Play services settings
 * dialog.
 */
package com.veldevan.work360.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.room.Room
import com.veldevan.work360.R
import com.veldevan.work360.androidmvvm.base.BaseNavigation
import com.veldevan.work360.broadcastreceivers.GpsOffReceiver
import com.veldevan.work360.dtos.Duties
import com.veldevan.work360.dtos.DutiesResponse
import com.veldevan.work360.model.profilemodel.Response
import com.veldevan.work360.presenter.ProgressDialogView
import com.veldevan.work360.roomdatabase.Cache
import com.veldevan.work360.roomdatabase.CacheDataBase
import com.veldevan.work360.servces.AlarmDialogPopupService
import com.veldevan.work360.servces.AlarmService
import com.veldevan.work360.servces.ConfigLocationService
import com.veldevan.work360.servces.EndDutyService
import com.veldevan.work360.servces.FakeGpsService
import com.veldevan.work360.servces.GpsCheckService
import com.veldevan.work360.servces.GpsNoPOpService
import com.veldevan.work360.servces.GpsOffService
import com.veldevan.work360.servces.LocationBngServices
import com.veldevan.work360.servces.LogoutServerCall
import com.veldevan.work360.servces.NetNoPopService
import com.veldevan.work360.servces.NetworkOffService
import com.veldevan.work360.servces.NextDutyService
import com.veldevan.work360.servces.SwitchOffService
import com.veldevan.work360.servces.YouAreService
import com.veldevan.work360.view.AdminHomeActivity
import com.veldevan.work360.view.IntialActivity
import com.veldevan.work360.view.LoginActivity
import com.auth0.android.jwt.JWT
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Objects

/**
 * Subclasses inherit the back_img click handling, the progress dialog callbacks, profile saving
 * and the location-changed callback. A subclass that overrides onCreate must call super first,
 * because the preferences, editors and dialog used everywhere below are only assigned there.
 */
@Suppress("LABEL_NAME_CLASH")
@SuppressLint("NewApi", "LogNotTimber")
open class BaseActivity : AppCompatActivity(), View.OnClickListener, ProgressDialogView,
    OnMapReadyCallback, SaveProfileResponse, BaseNavigation,
    LocationSource.OnLocationChangedListener {

    /**
     * Written only by onMapReady from the best enabled provider's last known location. Both stay
     * 0.0 until then, and also when that location is null.
     */
    var lat = 0.0
    var lng = 0.0
    /**
     * Untitled dialog with the dot_dialog layout and a transparent background, created in
     * onCreate. showProgress and hideProgress toggle it, and onPause dismisses it.
     */
    private var dialog: Dialog? = null
    /**
     * Subclasses turn the two-press back exit on or off through this pair. The default is false,
     * so a single back press leaves the screen.
     */
    protected fun getDoubleBackPressRequired(): Boolean {
        return doubleBackPressRequired
    }

    protected fun setDoubleBackPressRequired(doubleBackPressRequired: Boolean) {
        this.doubleBackPressRequired = doubleBackPressRequired
    }

    /**
     * When true, onBackPressed only warns on the first press and expects a second press within
     * 2000 ms.
     */
    private var doubleBackPressRequired = false


    /**
     * Set to this in onCreate. setAlarm passes it to Utils.isMyServiceRunning, so reading it
     * before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var bActivity: Activity
    /**
     * Same object as this, set in onCreate. Every helper that uses mContext!! throws
     * NullPointerException if it runs before onCreate.
     */
    @JvmField
    protected var mContext: Context? = null

    /**
     * FIREBASE_PREF is a separate file that holds PREF_FIREBASE_OBJECT. It is not touched by
     * mPrefEditor.clear(), so only unsubscirbeFromTopics blanks the saved object.
     */
    var firebasePref: SharedPreferences? = null
    var firebasePrefEditor: SharedPreferences.Editor? = null

    /**
     * PREF_LANG_CHANGE holds the language code and APP_THEME_MODE. Because it is separate from
     * mPreferences, language and theme survive the preference wipe done at logout.
     */
    @JvmField
    var langPreferences: SharedPreferences? = null
    var langPreferencesEditor: SharedPreferences.Editor? = null
    /**
     * First entry of the response list from the last successful workResponse. It is null until
     * that method has parsed a non-empty list.
     */
    var dutiesResponse: DutiesResponse? = null
    /**
     * Registered in onCreate for shutdown, connectivity and Wi-Fi state actions, and unregistered
     * in onDestroy.
     */
    var gpsOffReceiver: GpsOffReceiver? = null


    /**
     * The order matters: the preferences and editors must exist before changeLang, the receivers
     * and the logout observer run, because all of them read preferences. The receivers are
     * registered on each creation and released in onDestroy.
     */
    @SuppressLint("LongLogTag")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bActivity = this
        val context = this
        mContext = context

        // This request is asynchronous, so onCreate carries on without waiting for the user's
        // answer.
        requestPermissionsSafely(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 200)
        mPreferences =
            mContext!!.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
        firebasePref =
            mContext!!.getSharedPreferences("FIREBASE_PREF", Context.MODE_PRIVATE)

        langPreferences =
            mContext!!.getSharedPreferences(
                "PREF_LANG_CHANGE",
                Context.MODE_PRIVATE
            )
        mPrefEditor = mPreferences!!.edit()
        firebasePrefEditor = firebasePref!!.edit()
        langPreferencesEditor = langPreferences!!.edit()
        // The token is copied into a global here so checkLoginToken can test it. When no token is
        // stored, the supplied default is used and checkLoginToken then fails its emptiness test.
        AppConstants.Token_Admin = mPreferences!!.getString(AppConstants.TOKEN, "")!!

        val intent = Intent(mContext, GpsOffReceiver::class.java)

        // From Android 12 (S), a PendingIntent must state FLAG_MUTABLE or FLAG_IMMUTABLE, or
        // creating it throws. Older versions use FLAG_ONE_SHOT instead.
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                mContext,
                0,
                intent,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(
                mContext,
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT
            )
        }

        // requestFeature must be called before setContentView, or Android throws
        // AndroidRuntimeException. The transparent background leaves only the layout's own content
        // visible.
        dialog = Dialog(context)
        Objects.requireNonNull(dialog!!.window)?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.dot_dialog)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Kept in the field so getLastBestLocation can query both providers without looking the
        // service up again.
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager

        // The locale is updated here before any subclass calls setContentView after
        // super.onCreate, so the subclass layout loads strings in the stored language.
        changeLang()
        // gpsReceiver reacts to every location provider change while this activity is alive.
        registerReceiver(gpsReceiver, IntentFilter("android.location.PROVIDERS_CHANGED"))
        // A new receiver instance is created per activity, so each screen registers and later
        // unregisters its own instance.
        gpsOffReceiver = GpsOffReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SHUTDOWN)
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        registerReceiver(gpsOffReceiver, filter)

        // The flag is reset before observing, because LiveData delivers its current value to a new
        // observer. A true left over from an earlier logout would otherwise start logout again at
        // once.
        AppConstants.loggedOUT.value = false
        // The observer is bound to this activity's lifecycle. Started instances receive a change
        // at once, and stopped ones receive the latest value when they start again.
        AppConstants.loggedOUT.observe(this, Observer {
            if (it) {
                // Topics are only unsubscribed when online. Offline, the saved
                // PREF_FIREBASE_OBJECT stays in FIREBASE_PREF, because the clear below only
                // affects mPreferences.
                if (checkNetConnection())
                    unsubscirbeFromTopics()
                // The database is opened on the main thread, which allowMainThreadQueries permits,
                // and closed at the end of this block. fallbackToDestructiveMigration drops the
                // stored rows if the schema version changes without a migration.
                val db = Room.databaseBuilder(
                    applicationContext,
                    CacheDataBase::class.java, "databaseRoom"
                )
                    .fallbackToDestructiveMigration().allowMainThreadQueries().build()
                // The row copies profile fields that saveProfileData stored, so it has to be
                // written before the clear below wipes them. Missing values fall back to 0 for the
                // org id and to empty strings for the others.
                db.cacheDao().insert(
                    Cache(
                        3333, mPreferences!!.getInt(
                            "FIREBASE_ORG_ID",
                            0
                        ).toString(),
                        mPreferences!!.getString("FIREBASE_USER_NAME", ""),
                        mPreferences!!.getString("FIREBASE_USER_PROFILE", ""),
                        "logout",
                        mPreferences!!.getString(
                            "FIREBASE_MB_ID", ""
                        ),
                        mPreferences!!.getString("FIREBASE_ORG_NAME", ""), "999", "999",
                        "999", "999"
                    )
                )
                // commit writes synchronously, so the wiped preferences are on disk before the
                // services are stopped and the next screen starts.
                mPrefEditor!!.clear()
                mPrefEditor!!.commit()

                // stopService on a service that is not running simply returns false, so the whole
                // list can be stopped without checking which ones are running.
                stopService(Intent(baseContext, AlarmService::class.java))
                stopService(Intent(baseContext, FakeGpsService::class.java))
                stopService(Intent(baseContext, GpsCheckService::class.java))
                stopService(Intent(baseContext, GpsOffService::class.java))
                stopService(Intent(baseContext, NetworkOffService::class.java))
                stopService(Intent(baseContext, SwitchOffService::class.java))
                stopService(Intent(baseContext, LogoutServerCall::class.java))
                stopService(Intent(baseContext, LocationBngServices::class.java))
                stopService(Intent(baseContext, ConfigLocationService::class.java))
                stopService(Intent(baseContext, NextDutyService::class.java))
                stopService(Intent(baseContext, YouAreService::class.java))
                stopService(Intent(baseContext, AlarmDialogPopupService::class.java))
                stopService(Intent(baseContext, EndDutyService::class.java))
                stopService(Intent(baseContext, GpsNoPOpService::class.java))
                stopService(Intent(baseContext, NetNoPopService::class.java))

                // The target screen depends only on the last row in allNotes. If that row's
                // dutyType is logout, the user goes to IntialActivity. If the list is empty or the
                // last row differs, the user goes to LoginActivity.
                val count = db.cacheDao().allNotes.size
                if (count>0 && db.cacheDao().allNotes[count-1].dutyType == "logout") {
                    // finishAffinity closes this activity and the ones below it in the task, so
                    // back cannot return to a screen from the signed-in session.
                    startActivity(Intent(mContext, IntialActivity::class.java))
                    finishAffinity()
                    overridePendingTransition(R.anim.left_in, R.anim.right_out)
                } else {
                    startActivity(Intent(mContext, LoginActivity::class.java))
                    finishAffinity()
                    overridePendingTransition(R.anim.left_in, R.anim.right_out)
                }
                db.close()
            }
        })

    }





    /**
     * Re-applies the stored theme. When nothing is stored, the default white_mode id matches and
     * night mode is switched off.
     */
    fun modeChangeReturn() {
        if (R.string.white_mode == langPreferences!!.getInt(
                "APP_THEME_MODE",
                R.string.white_mode
            )
        )
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }

    /**
     * Posts false rather than setting it, so the call works from any thread, and observers see it
     * later on the main thread. The chosen mode is stored before AdminHomeActivity is started.
     */
    protected fun whiteMode() {
        AppConstants.workApiStatus.postValue(false)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        langPreferencesEditor!!.putInt("APP_THEME_MODE", R.string.white_mode)

        langPreferencesEditor!!.apply()
        startActivity(Intent(mContext, AdminHomeActivity::class.java))
    }

    /**
     * This mirrors whiteMode but stores dark_mode and switches night mode on.
     */
    protected fun dark() {
        AppConstants.workApiStatus.postValue(false)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        langPreferencesEditor!!.putInt("APP_THEME_MODE", R.string.dark_mode)
        langPreferencesEditor!!.apply()

        startActivity(Intent(mContext, AdminHomeActivity::class.java))
    }

    /**
     * Activity.requestPermissions only exists from API 23 (M). Below that level, permissions are
     * granted at install time, so nothing is requested.
     */
    fun requestPermissionsSafely(permissions: Array<String>, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode)
        }
    }

    /**
     * Reads PREF_LANUAGE_CODE, falling back to "en". For example, a stored "fr" becomes
     * Locale("fr"), and the configuration is written back onto this activity's resources.
     */
    private fun changeLang() {

        val resources = resources
        val dm = resources.displayMetrics
        val conf = resources.configuration
        val lang = langPreferences!!.getString("PREF_LANUAGE_CODE", "en")
        conf.setLocale(Locale(lang))
        resources.updateConfiguration(conf, dm)
    }

    /**
     * Returns the opposite of the stored mode. A stored or default white_mode yields dark_mode,
     * and a stored dark_mode yields white_mode.
     */
    protected val themeMode: Int get() {
        return if (R.string.white_mode == langPreferences!!.getInt(
                "APP_THEME_MODE",
                R.string.white_mode
            )
        ) R.string.dark_mode else R.string.white_mode
    }

    /**
     * Passes only if PREF_ADMIN_LOGGED_IN is true and the cached token is non-empty. Otherwise it
     * opens LoginActivity, closes the task's activities and returns false, so callers should stop
     * their own work.
     */
    fun checkLoginToken(): Boolean {
        if (mPreferences!!.getBoolean(
                "PREF_ADMIN_LOGGED_IN",
                false
            ) && AppConstants.Token_Admin != null && AppConstants.Token_Admin!!.isNotEmpty()
        ) {
            return true
        } else
            callActivity(LoginActivity::class.java, finishAffinity = true, finish = false)
        return false
    }

    /**
     * Both are kept so onDestroy can detach the database listener that fireBaseDdata attaches.
     */
    private var fireBaseRef: DatabaseReference? = null
    private var fireBaseListener: ValueEventListener? = null

    /**
     * Reading this property has side effects: when online, each read subscribes to the personal
     * topic and attaches a listener that stays until the activity is destroyed.
     */
    val fireBaseDdata: Unit
        get() {
            // Offline, the getter does nothing, so neither the topic subscription nor the listener
            // is set up.
            if (checkNetConnection()) {

                val database = FirebaseDatabase.getInstance()
                // The topic and the node path share one id. For example, org "12" and user "34"
                // give the topic "uid-12-34" and the path /WORK360/users/uid-12-34.
                FirebaseMessaging.getInstance()
                    .subscribeToTopic("uid-${getOrgID()}-${getUserID()}")
                val myRef = database.getReference("/WORK360/users/uid-${getOrgID()}-${getUserID()}")
                // Read from the database; onDestroy removes the listener again.
                fireBaseRef = myRef
                fireBaseListener = myRef.addValueEventListener(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // This runs once with the node's current data and again after every
                        // change. getValue maps the snapshot onto FirebaseUserObject, and an
                        // absent node leads to no action.
                        val value = dataSnapshot.getValue(FirebaseUserObject::class.java)
                        Log.d(TAG, "Value is: $value")
                        if (value != null) {
                            try {


                                // Lists are comma-separated. Pieces that are empty before trimming
                                // are skipped, and the rest are trimmed, so "a, b" yields the
                                // topics "a" and "b".
                                if (value.unsubscribe_topics != null) {
                                    for (topic in value.unsubscribe_topics!!.split(",".toRegex()).toTypedArray()) {
                                        if (topic.isNotEmpty())
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic.trim { it <= ' ' })
                                    }
                                }

                                if (value.subscribe_topics != null) {
                                    for (topic in value.subscribe_topics!!.split(",".toRegex()).toTypedArray()) {
                                        if (topic.isNotEmpty())
                                            FirebaseMessaging.getInstance()
                                                .subscribeToTopic(topic.trim { it <= ' ' })
                                    }
                                }
                                // The saved copy gets this user's own topic as user_id, so
                                // unsubscirbeFromTopics can leave that topic as well at logout.
                                value.user_id = "uid-${getOrgID()}-${getUserID()}"
                                // Stored as JSON in FIREBASE_PREF. The copy is overwritten on each
                                // change and read back by unsubscirbeFromTopics.
                                firebasePrefEditor!!.putString(
                                    "PREF_FIREBASE_OBJECT",
                                    Gson().toJson(value)
                                )
                                firebasePrefEditor!!.apply()

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // After onCancelled, the Firebase listener receives no further events for this
                    // reference.
                    override fun onCancelled(error: DatabaseError) {
                        // Failed to read value
                        Log.w(TAG, "Failed to read value.", error.toException())
                    }
                })
            }
        }

    /**
     * Call this only after setContentView with a layout that contains tool_bar_title.
     */
    protected fun toolbarTitle(title: String?) {
        val toolBarTitle = findViewById<TextView>(R.id.tool_bar_title)
        toolBarTitle.text = title
    }

    /**
     * It is open so a subclass can replace the connectivity test that fireBaseDdata and the logout
     * observer rely on.
     */
    open fun checkNetConnection(): Boolean {
        return Utils.checkNetConnection(this)
    }

    /**
     * Uses applicationContext, so the toast is still shown when this activity finishes right after
     * calling it, as in callActivity paths.
     */
    fun toast(message: String?) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    fun toastShort(message: String?) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The transition override must follow startActivity. finishAffinity closes this activity and
     * those below it in the task, while finish closes only this one. Passing both calls both.
     */
    fun callActivity(activity: Class<*>?, finishAffinity: Boolean, finish: Boolean) {
        startActivity(Intent(mContext, activity))
        overridePendingTransition(R.anim.enter, R.anim.exit)
        if (finishAffinity) finishAffinity()
        if (finish) finish()
    }

    /**
     * Cleared by a delayed task 2000 ms after it is set, so it marks a first press only within
     * that window.
     */
    var doubleBackToExitPressedOnce = false
    /**
     * In two-press mode, a first press sets the flag and shows the click_back toast. A second
     * press within 2000 ms reaches back().
     */
    override fun onBackPressed() {
        if (doubleBackPressRequired) {
            if (doubleBackToExitPressedOnce) {
                back()
            }
            this.doubleBackToExitPressedOnce = true
            toast(resources.getString(R.string.click_back))
            Handler(Looper.getMainLooper()).postDelayed({
                doubleBackToExitPressedOnce = false
            }, 2000)
        } else back()
    }

    /**
     * Calls the platform back handling and then plays the reverse slide animation.
     */
    private fun back() {
        super.onBackPressed()
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }

    /**
     * Only back_img is handled. The keyboard is hidden before leaving, so it does not stay open
     * over the previous screen. A subclass that uses this activity as the listener for other views
     * must override this method.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_img -> try {
                hideKeyboard()
                onBackPressed()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Decodes the stored token on every call and returns the first audience entry. For example,
     * aud ["57"] gives "57". A missing audience gives "0", and any parsing or indexing exception,
     * such as an empty audience list, is caught and also gives "0".
     */
    fun getUserID(): String {
        var id: String
        try {
            val jwt = JWT(mPreferences!!.getString(AppConstants.TOKEN, "")!!)
            id = jwt.audience.let {
                if (it != null) {
                    jwt.audience!![0]
                } else {
                    "0"
                }
            }
        } catch (e: Exception) {
            id = "0"
        }
        return id
    }

    /**
     * Returns the part of the subject before the first slash. For example, sub "12/admin" gives
     * "12", and sub "12" gives "12". A missing subject or any exception gives "0", so the result
     * is never null despite the declared type.
     */
    fun getOrgID(): String? {
        var id: String
        try {
            val jwt = JWT(mPreferences!!.getString(AppConstants.TOKEN, "")!!)
            id = jwt.subject.let {
                if (it != null) {
                    jwt.subject!!.split("/")
                } else {
                    "0".split("/")
                }
            }[0]
        } catch (e: Exception) {
            id = "0"
        }
        return id
    }

    /**
     * Checks for the substring POLL_READ in the scopes claim. The failure toast here is a literal
     * English text rather than a string resource.
     */
    fun isPolePrevilage(): Boolean {
        val prev = getPrevelages()!!
        val polePrev: Boolean
        if (prev.contains("POLL_READ")) {
            polePrev = true
        } else {
            polePrev = false
            toast("You do not have access to polls")
        }
        return polePrev
    }

    /**
     * Passes if the claim contains either POST_READ or PPOINTS_READ. The toast is shown only when
     * both are absent.
     */
    fun isUserHasPrevelages(): Boolean {
        val jwt = JWT(mPreferences!!.getString(AppConstants.TOKEN, "")!!)
        val uerID = jwt.id
        val scopes = jwt.claims["scopes"]!!.asString()
        return if (scopes!!.contains("POST_READ") || scopes.contains("PPOINTS_READ")) {
            true
        } else {
            toast(resources.getString(R.string.donot_access_config))
            false
        }
    }

    /**
     * Decodes the token itself instead of calling getPrevelages, which gives the same claim
     * string. It then checks for SALE_READ.
     */
    fun salesReadPrevelage(): Boolean {
        val jwt = JWT(mPreferences!!.getString(AppConstants.TOKEN, "")!!)
        val uerID = jwt.id
        val scopes = jwt.claims["scopes"]!!.asString()
        return if (scopes!!.contains("SALE_READ")) {
            true
        } else {
            toast(resources.getString(R.string.sales_prev_error))
            false
        }
    }

    /**
     * Checks for VISITOR_MANAGMENT, spelled exactly as it must appear in the claim.
     */
    fun visitorPrevelage(): Boolean {
        val jwt = JWT(mPreferences!!.getString(AppConstants.TOKEN, "")!!)
        val uerID = jwt.id
        val scopes = jwt.claims["scopes"]!!.asString()
        return if (scopes!!.contains("VISITOR_MANAGMENT")) {
            true
        } else {
            toast(resources.getString(R.string.access_to_visitor))
            false
        }
    }

    /**
     * Checks for the substring DOCUMENTS in the claim.
     */
    fun documentPrevelage(): Boolean {
        val jwt = JWT(mPreferences!!.getString(AppConstants.TOKEN, "")!!)
        val uerID = jwt.id
        val scopes = jwt.claims["scopes"]!!.asString()
        return if (scopes!!.contains("DOCUMENTS")) {
            true
        } else {
            toast(resources.getString(R.string.access_to_document))
            false
        }
    }

    /**
     * Checks for the substring HR and shows the holiday_prevelage message when it is missing.
     */
    fun holidayPrevelage(): Boolean {
        val jwt = JWT(mPreferences!!.getString(AppConstants.TOKEN, "")!!)
        val uerID = jwt.id
        val scopes = jwt.claims["scopes"]!!.asString()
        return if (scopes!!.contains("HR")) {
            true
        } else {
            toast(resources.getString(R.string.holiday_prevelage))
            false
        }
    }

    /**
     * Checks for SALE_WRITE but shows the same sales_prev_error message as salesReadPrevelage.
     */
    fun salesWritePrevelage(): Boolean {
        val jwt = JWT(mPreferences!!.getString(AppConstants.TOKEN, "")!!)
        val uerID = jwt.id
        val scopes = jwt.claims["scopes"]!!.asString()
        return if (scopes!!.contains("SALE_WRITE")) {
            true
        } else {
            toast(resources.getString(R.string.sales_prev_error))
            false
        }
    }

    /**
     * Despite its name, this tests PPOINTS_WRITE.
     */
    fun isUserHasPrevelagesPostPpoints(): Boolean {
        val scopes = getPrevelages()!!
        return if (scopes.contains("PPOINTS_WRITE")) {
            true
        } else {
            toast(resources.getString(R.string.ppoints_prev_write))
            false
        }
    }

    /**
     * Despite its name, this tests POST_WRITE and shows the write-access message.
     */
    fun isUserHasPrevelagesPostPpointsWrite(): Boolean {
        val scopes = getPrevelages()!!
        return if (scopes.contains("POST_WRITE")) {
            true
        } else {
            toast(resources.getString(R.string.donot_access_config_write))
            false
        }
    }

    /**
     * This is one of three methods that test DUTY_READ; they differ only in the toast shown when
     * it is missing.
     */
    fun workPrevelage(): Boolean {
        val scopes = getPrevelages()!!
        return if (scopes.contains("DUTY_READ")) true else {
            toast(resources.getString(R.string.duty_prev))
            false
        }
    }

    /**
     * Unlike the contains checks, this splits the claim on commas and needs an exact ATTENDANCE
     * entry. For example, "DUTY_READ,ATTENDANCE" passes, while "ATTENDANCE_VIEW" alone does not.
     */
    fun dutyAttendencePrev(): Boolean {
        val scopes = getPrevelages()!!
        val entries = scopes.split(",".toRegex()).toTypedArray()
        var pm = " "
        for (e in entries) {
            if (e == "ATTENDANCE") {
                pm = "Attend"
            }
        }
        return when (pm) {
            "Attend" -> true
            else -> {
                toast(resources.getString(R.string.attend_prev))
                false
            }
        }
    }

    /**
     * Same DUTY_READ test, with the duties_read message.
     */
    fun workPrevelageDuties(): Boolean {
        val scopes = getPrevelages()!!
        return if (scopes.contains("DUTY_READ")) true else {
            toast(resources.getString(R.string.duties_read))
            false
        }
    }

    /**
     * Tests DUTY_READ, not DUTY_WRITE; createDutywrite is the method that tests the write scope.
     */
    fun workPrevelageDutyCreate(): Boolean {
        val scopes = getPrevelages()!!
        return if (scopes.contains("DUTY_READ")) true else {
            toast(resources.getString(R.string.duty_creat_prev))
            false
        }
    }

    /**
     * Tests DUTY_WRITE and shares the duty_creat_prev message with workPrevelageDutyCreate.
     */
    fun createDutywrite(): Boolean {
        val scopes = getPrevelages()!!
        return if (scopes.contains("DUTY_WRITE")) true else {
            toast(resources.getString(R.string.duty_creat_prev))
            false
        }
    }

    /**
     * Tests LEAVE_READ.
     */
    fun leavePrevelage(): Boolean {
        val scopes = getPrevelages()!!
        return if (scopes.contains("LEAVE_READ")) true else {
            toast(resources.getString(R.string.leave_prev))
            false
        }
    }

    /**
     * Tests NOTIFICATIONS_WRITE.
     */
    fun createNotificationPrev(): Boolean {
        val scopes = getPrevelages()!!
        return if (scopes.contains("NOTIFICATIONS_WRITE")) true else {
            toast(resources.getString(R.string.you_create_notific))
            false
        }
    }

    /**
     * Needs an exact AUTO_KIOSK entry and shows no toast. If the entry is not found, i stays 0 and
     * the first entry is compared. For example, "A,AUTO_KIOSK" gives true, and "A,B" compares "A"
     * and gives false.
     */
    fun AutokioskAccess(): Boolean {
        val scopes = getPrevelages()!!
        val privelages = scopes.split(",").toTypedArray()
        var i = 0
        for (j in privelages.indices) {
            if (privelages[j] == "AUTO_KIOSK") {
                i = j
                break
            }
        }
        return privelages[i] == "AUTO_KIOSK"
    }

    /**
     * Tests the substring KYE.
     */
    fun kyeAccess(): Boolean {

        val scopes = getPrevelages()!!
        return if (scopes.contains("KYE")) true else {
            toast(resources.getString(R.string.priv_kye))
            false
        }
    }

    /**
     * Uses the same exact-entry search for KIOSK, so an AUTO_KIOSK entry alone does not count. For
     * example, "AUTO_KIOSK,X" compares "AUTO_KIOSK" and gives false.
     */
    fun kioskAccessForHome(): Boolean {
        val scopes = getPrevelages()!!
        val privelages = scopes.split(",").toTypedArray()
        var i = 0
        for (j in privelages.indices) {
            if (privelages[j] == "KIOSK") {
                i = j
                break
            }
        }
        return privelages[i] == "KIOSK"

    }


    /**
     * Tests NOTIFICATIONS_READ but shows the help_prev message.
     */
    fun notificationPrevelages(): Boolean {
        val scopes = getPrevelages()!!
        return if (scopes.contains("NOTIFICATIONS_READ")) true else {
            toast(resources.getString(R.string.help_prev))
            false
        }
    }

    /**
     * Tests EMERGENCY_READ.
     */
    fun helpPreveleges(): Boolean {
        val scopes = getPrevelages()!!
        return if (scopes.contains("EMERGENCY_READ")) true else {
            toast(resources.getString(R.string.emergency_prev))
            false
        }
    }
    //F_NOTIFICATION-send notification


    fun notificationBaseFeature(): Boolean {
        // Feature flags with an F_ prefix live in the same scopes claim. This check and
        // adhocDutyBaseFeature return false silently, without a toast.
        val scopes = getPrevelages()!!
        return if (scopes.contains("F_NOTIFICATION")) true else {
            false
        }
    }

    /**
     * Tests F_ADHOC_DUTY.
     */
    fun adhocDutyBaseFeature(): Boolean {
        val scopes = getPrevelages()!!
        return if (scopes.contains("F_ADHOC_DUTY")) true else {
            false
        }
    }

    /**
     * Tests EMERGENCY_WRITE and reuses the emergency_prev message of the read check.
     */
    fun helpPrevelegesWrite(): Boolean {
        val scopes = getPrevelages()!!
        return if (scopes.contains("EMERGENCY_WRITE")) true else {
            toast(resources.getString(R.string.emergency_prev))
            false
        }
    }

    /**
     * Tests FINANCE and shows the payroll_slip message.
     */
    fun payrollPrevelage(): Boolean {
        val scopes = getPrevelages()!!
        return if (scopes.contains("FINANCE")) true else {
            toast(resources.getString(R.string.payroll_slip))
            false
        }
    }

    /**
     * Tests PPOINTS_READ.
     */
    fun patrolPrevelage(): Boolean {
        val scopes = getPrevelages()!!
        return if (scopes.contains("PPOINTS_READ")) true else {
            toast(resources.getString(R.string.ppoints_prev))
            false
        }
    }

    /**
     * Tests PPOINTS_WRITE and reuses the ppoints_prev message.
     */
    fun patrolPrevelageWrite(): Boolean {
        val scopes = getPrevelages()!!
        return if (scopes.contains("PPOINTS_WRITE")) true else {
            toast(resources.getString(R.string.ppoints_prev))
            false
        }
    }

    /**
     * Every access check above relies on this method, so each check decodes the token again. The
     * stored token must parse and carry a scopes claim; there is no catch here, so otherwise the
     * call throws.
     */
    fun getPrevelages(): String? {
        val jwt = JWT(mPreferences!!.getString(AppConstants.TOKEN, "")!!)
        val uerID = jwt.id
        return jwt.claims["scopes"]!!.asString()
    }

    /**
     * Reverses the order of three dash-separated parts, so yyyy-MM-dd becomes dd-MM-yyyy. Input
     * with fewer than three parts throws IndexOutOfBoundsException.
     */
    protected fun getselectedDate(dateStr: String): String {

        val split = dateStr.split("-")

        val sb = StringBuilder()
        sb.append(split[2].toString())
        sb.append("-")
        sb.append(split[1].toString())
        sb.append("-")
        sb.append(split[0].toString())
        return sb.toString()
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1. The month and day are not zero-padded, unlike
     * the dd-MM-yyyy form of getTodayMobileDate.
     */
    fun setDateFor(): String {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        return "$year-$month-$day"
    }

    /**
     * Same values as setDateFor, in day-month-year order and also without padding.
     */
    fun setDate(): String {
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]
        return "$day-" + (month + 1) + "-" + year
    }


    /**
     * Zero-padded day-month-year in the device's default locale.
     */
    fun getTodayMobileDate(): String? {
        val c = Calendar.getInstance().time
        Log.i("Current time => ", "" + c)
        val df = SimpleDateFormat("dd-MM-yyyy")
        return df.format(c)
    }

    /**
     * Registering a null receiver for this sticky broadcast returns the last battery intent
     * without keeping a registration. For example, level 7 and scale 15 give 46.67, which is
     * rounded to 47.0.
     */
    fun getBatteryLevel(): Float {
        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus = applicationContext.registerReceiver(null, batteryFilter)!!
        val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        val batteryPct = level.toFloat() / scale * 100
        Log.d("Battery percentage", Math.round(batteryPct).toString())
        return Math.round(batteryPct).toFloat()
    }

    /**
     * Returns true whenever the reply's status is "true", ignoring case, even if the duty list is
     * empty. An Unauthorized error wipes the preferences, opens LoginActivity and returns false.
     * Every other outcome, including a parse exception, clears the duty alarms and returns false.
     */
    fun workResponse(result: String): Boolean {

        try {
            val gson = Gson()
            val duties = gson.fromJson(result, Duties::class.java)
            if (duties != null && duties.status.equals("true", ignoreCase = true)) {
                if (duties.response != null && duties.response!!.isNotEmpty()) {
                    // The full JSON is stored so dutyId, strictAreaRange and unitId can read the
                    // first duty again later.
                    mPrefEditor!!.putString("PREF_DUTIES", Gson().toJson(duties))
                    dutiesResponse = duties.response!![0]
                    if (dutiesResponse!!.status != null)
                        // Each key is written only when its field is non-null. A null field
                        // therefore leaves the value from an earlier duty in place.
                        mPrefEditor!!.putInt("PREF_DUTY_STATUS", dutiesResponse!!.status!!)
                    if (dutiesResponse!!.trackType != null)
                        mPrefEditor!!.putInt(
                            "PREF_TRACK_TYPE",
                            dutiesResponse!!.trackType!!
                        )
                    if (dutiesResponse!!.id != null)
                        mPrefEditor!!.putInt("PREF_DUTY_ID", dutiesResponse!!.id!!)
                    if (dutiesResponse!!.userId != null)
                        mPrefEditor!!.putInt("PREF_USER_ID", dutiesResponse!!.userId!!)
                    // A userId of 0 skips both the track id and the date string. A null or nonzero
                    // userId writes them.
                    if (dutiesResponse!!.userId == null || dutiesResponse!!.userId != 0) {
                        if (dutiesResponse!!.traceDtls != null && dutiesResponse!!.traceDtls!!.traceId != null)
                            mPrefEditor!!.putInt(
                                "PREF_TRACK_ID",
                                dutiesResponse!!.traceDtls!!.traceId!!
                            )
                        mPrefEditor!!.putString(
                            "PREF_DATE_STR",
                            dutiesResponse!!.dateStr
                        )
                    }

                    // clearDutyActivities applies the shared editor, which saves the pending puts
                    // along with its removals. Removals are done before puts in one commit, so a
                    // PREF_DUTY_STATUS of 0 put above still ends up stored.
                    if (dutiesResponse!!.status != null && dutiesResponse!!.status == 0)
                        clearDutyActivities()
                    mPrefEditor!!.commit()
                } else {
                    clearDutyActivities()
                }
                return true
            } else if (duties != null && duties.error != null) {
                if (duties.error.equals("Unauthorized", ignoreCase = true)) {
                    clearDutyActivities()
                    mPrefEditor!!.clear()
                    mPrefEditor!!.commit()
                    toast(duties.message)
                    callActivity(LoginActivity::class.java, finishAffinity = true, finish = false)
                    return false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        clearDutyActivities()
        return false
    }

    /**
     * Cancels notification 123, every alarm listed in PREF_ALARM_TIMES and the tracking alarms.
     * Clearing the two flags lets setAlarm schedule them afresh for a later duty. Because the
     * editor is shared, apply also saves any puts a caller left pending.
     */
    fun clearDutyActivities() {
        val mNotificationManager =
            this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancel(123)
        Utils.cancelAlarms(mContext!!, mPreferences!!.getString("PREF_ALARM_TIMES", ""))
        Utils.cancelAlarmTrack(mContext!!)
        Utils.cancelAlarmContinue(
            mContext!!
        )
        mPrefEditor!!.remove("PREF_DUTY_STATUS")
        mPrefEditor!!.remove("FIFTEEN_MIN_ALARM_SET")
        mPrefEditor!!.remove("LOCATION_CHECK_UP_TIME")
        mPrefEditor!!.apply()
    }

    /**
     * Reads the duties stored by workResponse and returns the first duty's id. It returns 0
     * whenever no first duty can be read, with a toast for an empty list or an Unauthorized error.
     * A first duty with a null id throws.
     */
    val dutyId: Int get() {

        val gson = Gson()
        val duties = gson.fromJson(
            mPreferences!!.getString("PREF_DUTIES", ""),
            Duties::class.java
        )
        if (duties != null && duties.status.equals("true", ignoreCase = true)) {
            return if (duties.response != null && duties.response!!.isNotEmpty()) {
                duties.response!![0].id!!
            } else {
                toast(resources.getString(R.string.no_duties_day))
                0
            }
        } else if (duties != null && duties.error.equals("Unauthorized", ignoreCase = true)) {
            toast(resources.getString(R.string.no_duties_day))
        }
        return 0
    }

    /**
     * When no valid duties are stored, the result is true. A stored first duty gives its
     * strictAreaCheck value, or false when that field is null.
     */
    val strictAreaRange: Boolean get() {

        val gson = Gson()
        val duties = gson.fromJson(
            mPreferences!!.getString("PREF_DUTIES", ""),
            Duties::class.java
        )
        if (duties != null && duties.status.equals("true", ignoreCase = true)) {
            if (duties.response != null && duties.response!!.isNotEmpty()) {
                if (duties.response!![0].strictAreaCheck != null) {
                    return duties.response!![0].strictAreaCheck!!
                }
                return false
            }
        }
        return true
    }

    /**
     * Same lookup as dutyId, but any exception thrown while reading is caught, so the result is 0
     * instead of a crash.
     */
    val unitId: Int get() {
        try {
            val gson = Gson()
            val duties = gson.fromJson(
                mPreferences!!.getString("PREF_DUTIES", ""),
                Duties::class.java
            )
            if (duties != null && duties.status.equals("true", ignoreCase = true)) {
                return if (duties.response != null && duties.response!!.isNotEmpty()) {
                    Integer.valueOf(duties.response!![0].unitId)
                } else {

                    toast(resources.getString(R.string.no_duties_day))
                    0
                }
            } else if (duties != null && duties.error.equals("Unauthorized", ignoreCase = true)) {
                toast(resources.getString(R.string.no_duties_day))
                return 0
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * Returns false, and opens the location settings request, only when both the GPS and network
     * providers are off. One enabled provider is enough to pass.
     */
    @SuppressLint("LogNotTimber")
    fun isLocationOn(): Boolean {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
            )
        ) {
            displayLocationSettingsRequest(this)
            return false
        }
        return true
    }

    /**
     * Returns true in every case. The only effect is the alert that Utils shows when location is
     * disabled.
     */
    @SuppressLint("LogNotTimber")
    fun gpsLocationcheck(context: Context?): Boolean {
        if (!Utils.isLocationEnabledOrNot(context!!)) {
            Utils.showAlertLocation(context)
        }
        return true
    }

    /**
     * Same provider test as isLocationOn, with a different follow-up call when both are off.
     */
    @SuppressLint("LogNotTimber")
    fun isLocationOnCheck(): Boolean {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
            )
        ) {
            displayLocationSettingsRequestCheck(this)
            return false
        }
        return true
    }


    fun turnGPSOff() {
        Settings.Secure.getString(
            contentResolver,
            Settings.Secure.LOCATION_MODE
        )
    }

    /**
     * A new fused client is stored on each call. If neither fine nor coarse permission is granted,
     * it requests both with code 1000 and stores nothing. onRequestPermissionsResult1 handles that
     * code, but since it is not an override, it runs only when called explicitly.
     */
    @SuppressLint("MissingPermission")
    fun currentLocationData() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // If permission is not granted, request it
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                1000 // Request code
            )
        } else {
            // Permission is already granted, proceed to get location
            mFusedLocationClient!!.lastLocation
                .addOnSuccessListener(this) { location ->
                    if (location != null) {
                        // The last cached fix may be null, and then nothing is written.
                        // Coordinates are stored as strings in the main preferences, so the logout
                        // clear removes them.
                        mPrefEditor?.putString("latitude", location.latitude.toString())
                        mPrefEditor?.putString("longitude", location.longitude.toString())
                        mPrefEditor?.putString("altitude", location.altitude.toString())

                        mPrefEditor?.apply()
                    }
                }
        }


    }


    /**
     * Needs mFusedLocationClient set by an earlier currentLocationData call and a non-null
     * permissions array; otherwise the !! calls throw. Only the first grant result is checked.
     */
    @SuppressLint("MissingPermission")
    fun onRequestPermissionsResult1(
        requestCode: Int,
        permissions: Array<String>?,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions!!, grantResults)
        if (requestCode == 1000) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, read the last known location
                mFusedLocationClient!!.lastLocation
                    .addOnSuccessListener(this) { location ->
                        if (location != null) {
                            mPrefEditor?.putString("latitude", location.latitude.toString())
                            mPrefEditor?.putString("longitude", location.longitude.toString())
                            mPrefEditor?.putString("altitude", location.altitude.toString())
                            mPrefEditor?.apply()
                        }
                    }
            } else {
                // Permission denied

                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Assigned in currentLocationData and used by onRequestPermissionsResult1.
     */
    private var mFusedLocationClient: FusedLocationProviderClient? = null

    /**
     * The context argument is used only to build the client, while the resolution dialog is
     * started from this activity. The 10 s and 5 s intervals describe the request that is checked
     * against the device settings; no location updates are requested here. setAlwaysShow(true)
     * shows the dialog even if it was declined earlier.
     */
    fun displayLocationSettingsRequest(context: Context?) {
        val googleApiClient = GoogleApiClient.Builder(context!!)
            .addApi(LocationServices.API).build()
        googleApiClient.connect()

        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 10000L
        locationRequest.fastestInterval = 5000L

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        builder.setAlwaysShow(true)

        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
            .setResultCallback { result1 ->
                val status = result1.status
                // The client is needed only for this one check, so it is disconnected as soon as
                // the result arrives.
                googleApiClient.disconnect()
                when (status.statusCode) {
                    CommonStatusCodes.SUCCESS -> Log.i(TAG, "All location settings are satisfied.")
                    // The user's answer arrives in onActivityResult with REQUEST_CHECK_SETTINGS.
                    CommonStatusCodes.RESOLUTION_REQUIRED -> {
                        Log.i(
                            TAG,
                            "Location settings are not satisfied. Show the user a dialog to upgrade location settings "
                        )
                        try {
                            // Ask the user to turn location on; the answer arrives in onActivityResult
                            status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS)
                        } catch (e: IntentSender.SendIntentException) {
                            Log.i(TAG, "PendingIntent unable to execute request.")
                        }
                    }
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> Log.i(
                        TAG,
                        "Location settings are inadequate, and cannot be fixed here. Dialog not created."
                    )
                }
            }
    }

    fun displayLocationSettingsRequestCheck(context: Context?) {
        toast("hello")
    }

    /**
     * The isShowing check avoids showing the dialog twice. The catch absorbs the exception a
     * dialog throws when shown over a window that is being torn down.
     */
    override fun showProgress() {
        if (dialog != null) {
            try {
                if (!dialog!!.isShowing)
                    dialog!!.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Dismisses the dialog only if it is showing, and the catch covers the same window tear-down
     * case.
     */
    override fun hideProgress() {
        if (dialog != null) {
            try {
                if (dialog!!.isShowing)
                    dialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both branches make the same request with code 99. The method returns false right away, and
     * the user's answer arrives later in onRequestPermissionsResult.
     */
    open fun checkLocationPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.

                //Prompt the user once explanation has been shown
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    PERMISSIONS_REQUEST_LOCATION
                )
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    PERMISSIONS_REQUEST_LOCATION
                )
            }
            return false
        } else {
            return true
        }
    }

    var alarmManager: AlarmManager? = null
    /**
     * Assigned in onCreate with a version-dependent flag.
     */
    var pendingIntent: PendingIntent? = null
    private var locationManager: LocationManager? = null
    /**
     * Set by onLocationChanged. Once set, getLastBestLocation returns it ahead of either
     * provider's cached fix.
     */
    private var changed_location: Location? = null

    /**
     * With GPS off, the settings request is shown, but the lookup still continues. For example, a
     * GPS fix at time 1000 and a network fix at 900 give the GPS fix. Equal times, or no GPS fix,
     * give the network fix, which may be null. Without permission, a request is made and null is
     * returned.
     */
    fun getLastBestLocation(): Location? {
        if (!locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            displayLocationSettingsRequest(this)
        }

        if (checkLocationPermission()) {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1
                )
                return null
            }
            var gpsLocation =
                locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)

            val netLocation =
                locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            var GPSLocationTime: Long = 0

            if (null != gpsLocation) {
                GPSLocationTime = gpsLocation.time
            }

            var NetLocationTime: Long = 0

            if (null != netLocation) {
                NetLocationTime = netLocation.time
            }

            if (changed_location != null) return changed_location
            if (0 < GPSLocationTime - NetLocationTime) {
                return gpsLocation
            } else {
                return netLocation
            }
        } else ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1
        )
        return null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1 -> {
                if (grantResults.size > 0);
            }
        }
    }


    /**
     * The location is only remembered; no preferences are written.
     */
    override fun onLocationChanged(location: Location) {
        changed_location = location
    }

    /**
     * Nothing happens unless PREF_DUTY_STATUS is 1, 4 or 5. The location check is scheduled only
     * while LOCATION_CHECK_UP_TIME is false, and clearDutyActivities clears that flag. The outer
     * catch means any failure leaves the rest of this setup undone without an error shown.
     */
    fun setAlarm() {
        Log.d(TAG, "AlarmReceiver set")
        try {
            if (mPreferences!!.getInt(
                    "PREF_DUTY_STATUS",
                    0
                ) != 1 && mPreferences!!.getInt(
                    "PREF_DUTY_STATUS",
                    0
                ) != 5 && mPreferences!!.getInt(
                    "PREF_DUTY_STATUS",
                    0
                ) != 4
            ) return
            if (mPreferences!!.getBoolean("PREF_LOC_TRACK", false)) {
                if (!mPreferences!!.getBoolean("LOCATION_CHECK_UP_TIME", false)) {
                    Utils.setupNextLocationCheckUp(this)
                }
            }
            // After a one-second delay, the fifteen-minute alarm is set once for track type 4,
            // guarded by FIFTEEN_MIN_ALARM_SET.
            Handler(Looper.getMainLooper()).postDelayed({
                if (mPreferences!!.getInt(
                        "PREF_TRACK_TYPE",
                        0
                    ) == 4
                ) {
                    if (!mPreferences!!.getBoolean(
                            "FIFTEEN_MIN_ALARM_SET",
                            false
                        )
                    ) {

                        Utils.setupAlarmForNextFifteenMin(this)
                    }
                }
            }, 1000)
            // A running YouAreService is stopped before the start call below.
            if (Utils.isMyServiceRunning(
                    YouAreService::class.java,
                    bActivity
                )
            ) applicationContext.stopService(
                Intent(
                    mContext,
                    YouAreService::class.java
                )
            )


            try {
                // From Android O, apps in the background must use startForegroundService, and the
                // started service then has to call startForeground within a few seconds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(Intent(mContext!!, YouAreService::class.java))
                } else {
                    startService(Intent(mContext!!, YouAreService::class.java))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Without fine or coarse permission, it requests fine location with code 1111 and leaves the
     * map unchanged. Otherwise it enables the my-location layer.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions()
            return
        }
        googleMap.isMyLocationEnabled = true
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        val criteria = Criteria()

        //get the best provider (GPS or Network)
        val bestProvider = locationManager.getBestProvider(criteria, true)
        // getBestProvider with true considers only enabled providers and may return null, in which
        // case lat and lng are left as they were.
        val location = bestProvider?.let { locationManager.getLastKnownLocation(it) }
        if (location != null) {
            //Get the current location
            lat = location.latitude
            lng = location.longitude
        }
    }

    /**
     * Open so a subclass can request a different permission set for onMapReady.
     */
    protected open fun requestPermissions() {
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            REQUEST_FINE_LOCATION
        )
    }

    /**
     * commit writes synchronously, so the preferences are cleared before LoginActivity starts and
     * the task is closed.
     */
    fun goToLogin() {
        mPrefEditor!!.clear()
        mPrefEditor!!.commit()
        toast("Please Login again")
        callActivity(LoginActivity::class.java, finishAffinity = true, finish = false)
    }

    /**
     * PREF_ADMIN_LOGGED_IN is put first and saved by the first apply. A null orgId makes the !!
     * throw after the earlier fields are already saved. These fields are later copied into the
     * cache row at logout.
     */
    override fun saveProfileData(response: Response) {
        mPrefEditor!!.putBoolean("PREF_ADMIN_LOGGED_IN", true)
        if (response.id != null)
            mPrefEditor!!.putInt("FIREBASE_USER_ID", response.id!!).apply()
        mPrefEditor!!.putString("FIREBASE_MB_ID", response.mobileNo).apply()
        mPrefEditor!!.putString("FIREBASE_PROF_ID", response.empId).apply()
        mPrefEditor!!.putInt("FIREBASE_ORG_ID", response.orgId!!).apply()
        mPrefEditor!!.putString("FIREBASE_USER_NAME", response.fullName).apply()
        mPrefEditor!!.putString("FIREBASE_ORG_NAME", response.orgName).apply()
        mPrefEditor!!.putString("FIREBASE_USER_PROFILE", response.profilePicPath)
            .apply()
        mPrefEditor!!.putString("PREF_PROFILE_RESPONSE", Gson().toJson(response))
        mPrefEditor!!.commit()

        val crashlytics = FirebaseCrashlytics.getInstance()
        // Reads the id back from preferences. When response.id is null, this uses the previously
        // stored id, or 0.
        crashlytics.setUserId(mPreferences!!.getInt("FIREBASE_USER_ID", 0).toString())
    }

    /**
     * The personal topic comes from the token, so this must run before the stored preferences are
     * wiped; the logout observer calls it first. Unlike fireBaseDdata, it does not skip empty
     * topic pieces here.
     */
    protected fun unsubscirbeFromTopics() {
        FirebaseMessaging.getInstance()
            .unsubscribeFromTopic("uid-${getOrgID()}-${getUserID()}")
        val gson = Gson()
        val value = gson.fromJson(
            firebasePref!!.getString("PREF_FIREBASE_OBJECT", ""),
            FirebaseUserObject::class.java
        )
        Log.d(TAG, "Value is: $value")
        if (value != null) {
            if (value.subscribe_topics != null) {
                run {
                    for (topic in value.subscribe_topics!!.split(",".toRegex()).toTypedArray()) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic.trim { it <= ' ' })
                    }
                }
            }

            if (value.user_id != null && value.user_id!!.isNotEmpty()) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(value.user_id!!.trim { it <= ' ' })
            }

            // The saved copy is blanked only when one could be parsed.
            firebasePrefEditor!!.putString("PREF_FIREBASE_OBJECT", "")
            firebasePrefEditor!!.apply()
        }
    }

    /**
     * BaseNavigation's loading calls map onto the same dialog.
     */
    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    /**
     * The dialog is dismissed so its window does not outlive the paused activity; a later
     * showProgress shows it again.
     */
    override fun onPause() {
        super.onPause()
        if (dialog != null)
            dialog!!.dismiss()
    }

    /**
     * Releases the two receivers that onCreate registers. The logout warning unregisters them
     * itself, and a second unregister throws IllegalArgumentException, which is ignored.
     */
    override fun onDestroy() {
        try {
            unregisterReceiver(gpsReceiver)
            unregisterReceiver(gpsOffReceiver)
        } catch (e: IllegalArgumentException) {
        }
        // Detaches the listener stored by fireBaseDdata, so database changes no longer reach this
        // destroyed activity.
        fireBaseListener?.let { fireBaseRef?.removeEventListener(it) }
        super.onDestroy()
    }

    /**
     * With nothing focused, a new unattached View is used, and its window token is null.
     */
    protected fun hideKeyboard() {
        val inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            (currentFocus ?: View(this)).windowToken,
            0
        )
    }

    /**
     * Acts only while PREF_DUTY_STATUS is 1, 4 or 5. WORK_DUTY_MODE makes sure GpsOffService
     * starts once per outage. It is set true when both providers go off and reset to false when
     * either one comes back. For example, two off broadcasts in a row start the service only once.
     */
    val gpsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "android.location.PROVIDERS_CHANGED") {
                val service = getSystemService(LOCATION_SERVICE) as LocationManager
                if (mPreferences!!.getInt(
                        "PREF_DUTY_STATUS",
                        0
                    ) == 1 || mPreferences!!.getInt(
                        "PREF_DUTY_STATUS",
                        0
                    ) == 5 || mPreferences!!.getInt(
                        "PREF_DUTY_STATUS",
                        0
                    ) == 4
                ) {
                    if (service.isProviderEnabled(LocationManager.GPS_PROVIDER) || service.isProviderEnabled(
                            LocationManager.NETWORK_PROVIDER
                        )
                    ) {
                        mPrefEditor!!.putBoolean("WORK_DUTY_MODE", false)
                            .apply()
                    } else if (!service.isProviderEnabled(LocationManager.GPS_PROVIDER) && !service.isProviderEnabled(
                            LocationManager.NETWORK_PROVIDER
                        )
                    ) {
                        try {
                            if (!mPreferences!!.getBoolean(
                                    "WORK_DUTY_MODE",
                                    false
                                )
                            ) {
                                mPrefEditor!!.putBoolean("WORK_DUTY_MODE", true)
                                    .apply()
                                val gps = Intent(context, GpsOffService::class.java)
                                startService(gps)

                            }
                        } catch (se: Exception) {
                            se.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * VIVID_PREF holds the token, profile, duty and location keys. JvmField exposes it to Java
     * callers directly, and logout clears it entirely.
     */
    @JvmField
    var mPreferences: SharedPreferences? = null
    @JvmField
    var mPrefEditor: SharedPreferences.Editor? = null

    /**
     * REQUEST_CHECK_SETTINGS has the same value, 1, as the permission requests in
     * getLastBestLocation. The two do not collide, since one returns through onActivityResult and
     * the other through onRequestPermissionsResult.
     */
    companion object {
        protected const val TAG = "ConfigActivity"
        protected const val REQUEST_CHECK_SETTINGS = 1
        private const val REQUEST_FINE_LOCATION = 1111
        const val PERMISSIONS_REQUEST_LOCATION = 99
    }
}
