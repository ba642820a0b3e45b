/*
 * Runs the admin home screen. On creation it tags Crashlytics with the stored user id, asks for
 * fine location, starts a flexible Play in-app update check, attaches an AdminPresenter, binds the
 * tab underline views and fills the profile header from a cached JSON profile. Each tab method
 * hides every underline but its own, sets the heading and swaps the fragment in
 * home_frame_container, usually behind a privilege or connectivity check inherited from
 * BaseNavigationActivity. Which underline is visible is the only record of the current tab, and
 * the refresh listener and catageriesBtn read it back through isShown. The presenter answers
 * through sendResponse after a photo upload and through settingResponse after the delayed settings
 * request, which stores duty timing values and then loads the WorkFragment.
 */
package com.veldevan.work360.view

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.veldevan.work360.HelpFragment
import com.veldevan.work360.LeaveApplyFragment
import com.veldevan.work360.NotificationFragment
import com.veldevan.work360.PpointFragments
import com.veldevan.work360.R
import com.veldevan.work360.SwapeNotificationFragment
import com.veldevan.work360.dtos.Duties
import com.veldevan.work360.model.profilemodel.Response
import com.veldevan.work360.polls.PollsFragment
import com.veldevan.work360.presenter.documents.SettingModel
import com.veldevan.work360.presenter.work.AdminPresenter
import com.veldevan.work360.presenter.work.AdminView
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.BaseNavigationActivity
import com.veldevan.work360.util.Utils
import com.veldevan.work360.view.dashboard.WorkFragment
import com.veldevan.work360.view.leave.PrevLeavesFragment
import com.auth0.android.jwt.JWT
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 * Acts as the presenter's AdminView, so AdminPresenter delivers its results to sendResponse and
 * settingResponse. It also implements OnMapReadyCallback, and onMapReady fixes the map camera.
 */
class AdminHomeActivity: BaseNavigationActivity(), OnMapReadyCallback , AdminView {
    /**
     * Created and attached in onCreate. The delayed settings call, the photo upload and every
     * callback depend on it being set before they run.
     */
    private var adminPresenter: AdminPresenter? = null
    /**
     * Carries the captured photo to sendImageToServer under the single key "file". A later capture
     * replaces the earlier entry instead of adding one.
     */
    var filehashmapfiles = HashMap<String, File>()
    /**
     * Holds the most recently begun fragment transaction. Each tab method begins, fills and
     * commits it in one go, so no state carries over between calls.
     */
    var transaction: FragmentTransaction? = null
    var mMap: GoogleMap? = null
    /**
     * The eight underline views from here to salery_home_line mark the selected tab. Exactly one
     * is made VISIBLE by the tab methods, and the other code tells the current screen by checking
     * isShown on them.
     */
    var duties_new_home_line : View? = null
    var patrol_new_home_line : View? = null
    var apply_leave_new_line : View? = null
    var poll_new_line : View? = null
    var notific_new_home_line : View? = null
    var leave_list_new_home_line : View? = null
    var emergency_new_home_line : View? = null
    var salery_home_line : View? = null
    var home_headings : TextView? = null
    var duties_new_home: TableRow? = null
    private var jwt: JWT? = null
    var late_start: TextView? = null
    var leave_list: TextView? = null
    private var userChoosenTask = ""
    var imageView: ImageView? = null
    var mFusedLocationProviderClient: FusedLocationProviderClient? = null
    var duties_count: TextView? = null
    var appUpdateManager: AppUpdateManager? = null
    var mHList: HorizontalScrollView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Registered in checkUpdateAvailble and removed in onDestroy. A finished download shows the
     * restart snackbar, and a completed install unregisters the listener itself. Every other
     * status, such as downloading or pending, is only logged.
     */
    var installStateUpdatedListener: InstallStateUpdatedListener =
        object : InstallStateUpdatedListener {
            override fun onStateUpdate(installState: InstallState) {
                if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                    popupSnackbarForCompleteUpdate();
                } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                    if (appUpdateManager != null) {
                        appUpdateManager!!.unregisterListener(this);
                    }

                } else {
                    Log.i("Admin", "InstallStateUpdatedListener: state: " + installState.installStatus())
                }
            }
        }
    /**
     * Request codes that onActivityResult uses to tell the update flow result apart from the
     * camera result.
     */
    companion object{
        private const val MY_REQUEST_CODE = 100
        private val REQUEST_CAMERA = 222
    }
    /**
     * The swipe listener below reads duties_new_home_line before that field is assigned a few
     * lines later. This works because the lambda only runs on a later refresh gesture, by which
     * time the field is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_config_home)
        val firebase = FirebaseCrashlytics.getInstance()
        // An absent FIREBASE_USER_ID falls back to 0, so Crashlytics receives the text "0" as the
        // user id.
        val firebaseUserId = mPreferences!!.getInt("FIREBASE_USER_ID",0).toString()
        firebase.setUserId(firebaseUserId)
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // Fine location is requested with request code 1 only when it is not already granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)){
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),1)
            }else{
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),1)
            }
        }
        checkUpdateAvailble()
        adminPresenter = AdminPresenter()
        adminPresenter!!.attachView(this)
        mHList = findViewById<View>(R.id.horizon) as HorizontalScrollView
        swipeRefreshLayout = findViewById(R.id.reload)
        // A pull-to-refresh reloads data only while the duties tab is current. On any other tab it
        // just stops the spinner, because callDefaultFragment would replace that tab's fragment
        // with WorkFragment.
        swipeRefreshLayout!!.setOnRefreshListener {
            if (duties_new_home_line!!.isShown){
                callDefaultFragment()
            swipeRefreshLayout!!.isRefreshing = false
            }else{
                swipeRefreshLayout!!.isRefreshing = false
            }
        }
        duties_new_home_line =  findViewById<View>(R.id.duties_new_home_line)
        patrol_new_home_line =  findViewById<View>(R.id.patrol_new_home_line)
        apply_leave_new_line =  findViewById<View>(R.id.apply_leave_new_home_line)
        poll_new_line =  findViewById<View>(R.id.poll_new_home_line)
        notific_new_home_line =  findViewById<View>(R.id.notific_new_home_line)
        leave_list_new_home_line =  findViewById<View>(R.id.leave_list_new_home_line)
        emergency_new_home_line =  findViewById<View>(R.id.emergency_new_home_line)
        salery_home_line =  findViewById<View>(R.id.salery_home_line)
        home_headings =  findViewById(R.id.home_headings)
        duties_new_home =  findViewById(R.id.duties_new_home)
        duties_count =  findViewById(R.id.duties_count)
        late_start =  findViewById(R.id.late_start)
        leave_list =  findViewById(R.id.leave_list)


        //set preference values
        mPrefEditor!!.putBoolean("WORK_DUTY_MODE",false).apply()
        initialiseData()
        // The status is reset to false before observing. The observer receives the current value
        // at once, so this first delivery does not reload the header a second time. Only a later
        // true, posted when the profile image changes, calls initialiseData again.
        AppConstants.profileImgStatus.setValue(false)
        AppConstants.profileImgStatus.observe(this) {
            if (it == true) {
                initialiseData()

            }
        }

        imageView = findViewById(R.id.profileLogoNew)
        // The logo ignores further taps for 2000 ms after a tap, which stops repeated taps from
        // stacking several selection dialogs. The DASHBOARD_SINGLE_CLICK flag is set, read back
        // and cleared before the dialog opens, so it is false again afterwards.
        imageView!!.setOnClickListener {
            imageView!!.isClickable = false;
            imageView!!.postDelayed({
                imageView!!.isClickable = true;
            }, 2000)
            if (!mPreferences!!.getBoolean("DASHBOARD_SINGLE_CLICK", false)) {
                mPrefEditor!!.putBoolean("DASHBOARD_SINGLE_CLICK", true).apply()
                if (mPreferences!!.getBoolean("DASHBOARD_SINGLE_CLICK", false)) {
                    mPrefEditor!!.putBoolean("DASHBOARD_SINGLE_CLICK", false).apply()
                    imageSelectionDialog()
                }
            }

        }

        // The navigation menu and Firebase data are set up only when there is a valid login token
        // and the network is reachable.
        if (checkLoginToken() && checkNetConnection()) {
            setupNavigationMenuItems();
            fireBaseDdata
        }

        // With the notification feature on, the swipeable notification fragment goes into
        // R.id.notic and five extra home sections are unhidden. Without it those sections keep
        // their layout visibility.
        if (notificationBaseFeature()){
            callDefaultNotiFragment()
            val apply_leave_hide: View = findViewById<View>(R.id.apply_leave_hide) as View
            apply_leave_hide.visibility = View.VISIBLE
            val notification_hide: View = findViewById<View>(R.id.notification_hide) as View
            notification_hide.visibility = View.VISIBLE
            val poll_hide: View = findViewById<View>(R.id.poll_hide) as View
            poll_hide.visibility = View.VISIBLE
            val leaves_list_hide: View = findViewById<View>(R.id.leaves_list_hide) as View
            leaves_list_hide.visibility = View.VISIBLE
            val emergency_hide: View = findViewById<View>(R.id.emergency_hide) as View
            emergency_hide.visibility = View.VISIBLE
        }
        // Settings are requested 1000 ms after creation with FIREBASE_ORG_ID, which defaults to 0.
        // The WorkFragment is first loaded from settingResponse once this call answers.
        Handler(Looper.getMainLooper()).postDelayed({
            adminPresenter?.settings("${mPreferences!!.getInt("FIREBASE_ORG_ID",0)}")
        }, 1000)
    }

    /**
     * The listener is registered before update info is requested, so progress from a flexible
     * update started here reaches it. An available flexible update starts the Play flow, which
     * reports back to onActivityResult under MY_REQUEST_CODE. An update that is already downloaded
     * goes straight to the restart snackbar.
     */
    private fun checkUpdateAvailble(){
        appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager!!.registerListener(installStateUpdatedListener)
        val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo
        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                try {
                    appUpdateManager!!.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.FLEXIBLE,
                            this,
                            MY_REQUEST_CODE
                    )
                } catch (exception: IntentSender.SendIntentException) {
                    // A failed launch of the update UI is only printed, and the screen carries on
                    // without updating.
                    exception.printStackTrace()
                }

            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate();
            } else {
                Log.e("Admin", "checkForAppUpdateAvailability: something else")
            }
        }
    }

    /**
     * Opens a borderless, cancellable dialog with two actions. Take photo dismisses the dialog and
     * starts the camera only if Utils.checkPermission returns true, otherwise nothing more happens
     * here. Cancel just dismisses.
     */
    private fun imageSelectionDialog() {
        val dialog = Dialog(mContext!!)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.img_select__dialogbox)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.show()
        val take_photo_tv = dialog.findViewById(R.id.take_photo_tv) as TextView
        val cancel_tv = dialog.findViewById(R.id.cancel_tv) as TextView
        take_photo_tv.setOnClickListener {
            dialog.dismiss()
            val result = Utils.checkPermission(this@AdminHomeActivity)
            userChoosenTask = "Take Photo"
            if (result)
                cameraIntent()
        }
        cancel_tv.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Scales the image so its longer side equals maxSize and keeps the aspect ratio. For example,
     * 1000x500 gives ratio 2.0 and becomes 500x250, while 600x1200 gives ratio 0.5 and becomes
     * 250x500. A square image has ratio 1, falls into the else branch and becomes maxSize x
     * maxSize. Smaller images are enlarged too, so 200x100 becomes 500x250.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height
        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }
    /**
     * Launches the system capture intent with no output file. The result therefore carries only a
     * bitmap in the "data" extra, which onCaptureImageResult reads. A front-camera hint extra is
     * added, with one key from API 22 on and another below it.
     */
    private fun cameraIntent() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= 22) {
            cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
        } else {
            cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)
        }
        startActivityForResult(cameraIntent, REQUEST_CAMERA)
    }

    /**
     * A result for the update flow is only logged, whatever its code. A camera result is handled
     * only when the user confirmed the shot with RESULT_OK, so a cancelled capture does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == MY_REQUEST_CODE) {
            Log.i("Update flow failed!", " Result code: $resultCode")

        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAMERA) {
            onCaptureImageResult(data)
        }
    }
    /**
     * The file name of the last captured photo in the cache directory. sendResponse uses it to
     * delete that file after the upload answer arrives.
     */
    var res: String? = null

    /**
     * Writes the captured thumbnail into a cache file named after the current second, then uploads
     * it. Two captures within the same second reuse the same name. The bitmap is scaled so its
     * longer side is 500 px and compressed to JPEG at quality 50. Both bitmaps are recycled once
     * the bytes are taken, and only then is the file written.
     */
    private fun onCaptureImageResult(data: Intent?) {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val f = File(applicationContext.cacheDir, "IMG_$timeStamp.jpg")
        f.createNewFile()
        res = "IMG_$timeStamp.jpg"
        val photo = data!!.extras!!["data"] as Bitmap
        val resized = getResizedBitmap(photo, 500)
        val bytes = ByteArrayOutputStream()
        resized.compress(Bitmap.CompressFormat.JPEG, 50, bytes)
        val bitmapData = bytes.toByteArray()
        photo.recycle()
        resized.recycle()
        val fos = FileOutputStream(f)
        fos.write(bitmapData)
        fos.flush()
        fos.close()
        try {
            filehashmapfiles["file"] = f
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The photo is uploaded only when the network is reachable. When offline, the file stays
        // in the cache and in filehashmapfiles, and there is no retry.
        if (checkNetConnection()) {
            try {
                adminPresenter!!.sendImageToServer(getUserID(), filehashmapfiles)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Checks again on every resume, so an update that finished downloading while the app was in
     * the background still shows the restart snackbar.
     */
    override fun onResume() {
        super.onResume()
        try {
            appUpdateManager!!
                .appUpdateInfo
                .addOnSuccessListener { appUpdateInfo ->
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        popupSnackbarForCompleteUpdate();
                    }
                }
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * Unregisters the install listener so the update manager stops calling back into this
     * destroyed activity.
     */
    override fun onDestroy() {
        appUpdateManager?.unregisterListener(installStateUpdatedListener)
        super.onDestroy()
    }
    /**
     * Whenever the activity comes back from being stopped, it finishes and starts a fresh
     * instance. That means onCreate runs again, including the permission check, the update check
     * and the delayed settings request.
     */
    override fun onRestart() {
        super.onRestart()
        finish()
        startActivity(Intent(this, AdminHomeActivity::class.java))
    }

    /**
     * The snackbar stays until acted on. RESTART calls completeUpdate, which installs the
     * downloaded flexible update and restarts the app.
     */
    private fun popupSnackbarForCompleteUpdate() {
        val snackbar: Snackbar = Snackbar.make(
                findViewById<View>(R.id.content_frame),
                "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setAction("RESTART") {
            appUpdateManager!!.completeUpdate()


        }
        snackbar.setActionTextColor(ContextCompat.getColor(applicationContext, R.color.appBlueTheme))
        snackbar.show()
    }

    /**
     * Fills the home header and the navigation drawer header from the profile JSON cached under
     * PREF_PROFILE_RESPONSE. If no profile is stored, Gson returns null and response!! throws. The
     * catch then skips everything after that point, including the JWT parse.
     */
    private fun initialiseData(){
        try {
            val gson = Gson()
            val response: Response? = gson.fromJson(mPreferences!!.getString("PREF_PROFILE_RESPONSE", ""), Response::class.java)
            var user_id_tv_new: TextView? = findViewById<View>(R.id.user_id_tv_new) as TextView
            user_id_tv_new?.text = resources.getString(R.string.emp_id_default) +" "+ response!!.empId
            var security_name: TextView? = findViewById<View>(R.id.security_name) as TextView
            security_name?.text = response?.fullName
            var security_img: ImageView? = findViewById<View>(R.id.profileLogoNew) as ImageView
            // Glide's memory and disk caches are both off, so a freshly uploaded picture at the
            // same path is fetched again instead of the old image being shown.
            Glide.with(this)
                    .load(response?.profilePicPath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.ic_group_24514)
                    .into(security_img!!)
            //NavigationView
            var user_id_tv_new_nav: TextView? = findViewById<View>(R.id.user_id_tv_new_nav) as TextView
            user_id_tv_new_nav?.text = resources.getString(R.string.emp_id_default) +" "+ response?.empId
            var security_name_nav: TextView? = findViewById<View>(R.id.security_name_nav) as TextView
            security_name_nav?.text = response?.fullName
            var security_img_nav: ImageView? = findViewById<View>(R.id.profileLogoNewNav) as ImageView
            Glide.with(this)
                    .load(response?.profilePicPath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.ic_group_24514)
                    .into(security_img_nav!!)

            // The green active marker shows only when profilePicStatus is "2", compared
            // case-insensitively. A null status hides it.
            if(response?.profilePicStatus.equals("2",true)){
                findViewById<View>(R.id.active_green).visibility = View.VISIBLE
            }else{
                findViewById<View>(R.id.active_green).visibility = View.GONE
            }


            // The token comes from the separate VIVID_PREF file, not from mPreferences. A
            // malformed token makes the JWT constructor throw, and the surrounding catch absorbs
            // that.
            val mPref = getSharedPreferences("VIVID_PREF", Activity.MODE_PRIVATE)
            val localJwtEncoded = mPref.getString("TOKEN", "")
            jwt = JWT(localJwtEncoded!!)
            jwt!!.id
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Places the swipe notification fragment in the R.id.notic strip, separate from the main
     * content container. It does nothing when offline.
     */
    private fun callDefaultNotiFragment() {
        if (checkNetConnection()) {
            val fragobj = SwapeNotificationFragment()
            val fragmentManager: FragmentManager = supportFragmentManager
            transaction = fragmentManager.beginTransaction()
            transaction!!.replace(R.id.notic, fragobj)
            transaction!!.commit()
        }
    }

    /**
     * Scrolls the tab strip back to its left edge and, when online, shows the duty count row and
     * loads WorkFragment. The fragment is replaced only if the container does not already hold a
     * WorkFragment, so refreshes do not recreate it. commitAllowingStateLoss lets this run from a
     * presenter callback that may arrive after the activity state is saved, without throwing.
     */
    fun callDefaultFragment() {
        mHList!!.scrollTo(-500,0);
        if (checkNetConnection()) {
            // workApiStatus is reset to false before the WorkFragment is shown or kept.
            AppConstants.workApiStatus.setValue(false)
            findViewById<View>(R.id.days_on_duty).visibility = View.VISIBLE
            duties_new_home!!.visibility =  View.VISIBLE
            var fragment: Fragment? = null
            fragment = supportFragmentManager.findFragmentById(R.id.home_frame_container)
            // Add the fragment to the 'home_frame_container' layout unless it is already shown
            if (fragment == null || fragment !is WorkFragment) {
                val fragmentManager = supportFragmentManager
                fragmentManager.beginTransaction().replace(R.id.home_frame_container, WorkFragment(), "MyFragment").commitAllowingStateLoss()
            }
        }
    }

    /**
     * Does not touch the underlines or the heading. callPpointFragment sets those before calling
     * here. It also runs without the network check that most other tabs use.
     */
    private fun callPatrolPointsFragment() {
        findViewById<View>(R.id.days_on_duty).visibility =  View.GONE
        late_start!!.text = " "
        leave_list!!.text = " "
        duties_new_home!!.visibility =  View.VISIBLE
        findViewById<View>(R.id.notic).visibility = View.GONE
        val fragobj = PpointFragments()
        val fragmentManager: FragmentManager = supportFragmentManager
        transaction = fragmentManager.beginTransaction()
        transaction!!.replace(R.id.home_frame_container, fragobj)
        transaction!!.commit()
    }

    /**
     * Selects the polls tab, but only when online. Offline, the current tab and its underline stay
     * as they are.
     */
    private fun callPollFragment() {
        if (checkNetConnection()) {
            findViewById<View>(R.id.notic).visibility = View.GONE
            findViewById<View>(R.id.days_on_duty).visibility =  View.GONE
            late_start!!.text = " "
            leave_list!!.text = " "
            leave_list_new_home_line!!.visibility = View.GONE
            apply_leave_new_line!!.visibility = View.GONE
            poll_new_line!!.visibility = View.VISIBLE
            patrol_new_home_line!!.visibility = View.GONE
            notific_new_home_line!!.visibility = View.GONE
            duties_new_home_line!!.visibility = View.GONE
            emergency_new_home_line!!.visibility = View.GONE
            salery_home_line!!.visibility = View.GONE
            home_headings!!.text = resources.getString(R.string.polls_fragment_heading)
            val fragobj = PollsFragment()
            val fragmentManager: FragmentManager = supportFragmentManager
            transaction = fragmentManager.beginTransaction()
            transaction!!.replace(R.id.home_frame_container, fragobj)
            transaction!!.commit()
        }
    }

    /**
     * Map gestures are turned off and the camera is moved to a fixed coordinate at zoom level 5,
     * so the map works as a static backdrop.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.uiSettings.setAllGesturesEnabled(false)
        mMap = googleMap
        val hyderabad = LatLng(17.385, 78.4867)
        (mMap as GoogleMap).moveCamera(CameraUpdateFactory.newLatLng(hyderabad))
        (mMap as GoogleMap).animateCamera(CameraUpdateFactory.zoomTo(5f))
    }
    /**
     * The View parameter lets these methods serve as click handlers, and none of them use it.
     */
    fun duties_new_home_btn(view: View) {
        callDutiesFragment()
    }

    /**
     * Selects the duties tab without checking privileges. The network check happens inside
     * callDefaultFragment, so offline the underline and heading change but the fragment does not.
     */
    fun callDutiesFragment() {
        apply_leave_new_line!!.visibility = View.GONE
        poll_new_line!!.visibility = View.GONE
        patrol_new_home_line!!.visibility = View.GONE
        notific_new_home_line!!.visibility = View.GONE
        leave_list_new_home_line!!.visibility = View.GONE
        emergency_new_home_line!!.visibility = View.GONE
        duties_new_home_line!!.visibility = View.VISIBLE
        salery_home_line!!.visibility = View.GONE
        home_headings!!.text = resources.getString(R.string.duties)
        callDefaultFragment()
    }

    fun salery_home_btn(view: View) {
        callSaleryFragment()

    }

    /**
     * Runs only with the payroll privilege. The strip scrolls to x 700 so the salary tab, near the
     * end, stays in view.
     */
    private fun callSaleryFragment() {
        if (payrollPrevelage())
        {
            findViewById<View>(R.id.notic).visibility = View.GONE
            findViewById<View>(R.id.days_on_duty).visibility =  View.GONE
            late_start!!.text = " "
            leave_list!!.text = " "
            mHList!!.scrollTo(700,0);
            leave_list_new_home_line!!.visibility = View.GONE
            poll_new_line!!.visibility = View.GONE
            apply_leave_new_line!!.visibility = View.GONE
            patrol_new_home_line!!.visibility = View.GONE
            notific_new_home_line!!.visibility = View.GONE
            duties_new_home_line!!.visibility = View.GONE
            emergency_new_home_line!!.visibility = View.GONE
            salery_home_line!!.visibility = View.VISIBLE
            home_headings!!.text = resources.getString(R.string.sala)
            val fragobj = SaleryFragment()
            val fragmentManager: FragmentManager = supportFragmentManager
            transaction = fragmentManager.beginTransaction()
            transaction!!.replace(R.id.home_frame_container, fragobj)
            transaction!!.commit()
        }



    }
    fun patrol_new_home_btn(view: View) {
        callPpointFragment()
    }

    /**
     * Needs both GPS to be on and the patrol privilege. It sets the underline and heading, then
     * delegates the fragment swap to callPatrolPointsFragment.
     */
    private fun callPpointFragment() {
        if(gpsLocationcheck(mContext) && patrolPrevelage())
        {
            findViewById<View>(R.id.notic).visibility = View.GONE
            findViewById<View>(R.id.days_on_duty).visibility =  View.GONE
            late_start!!.text = " "
            leave_list!!.text = " "
            patrol_new_home_line!!.visibility = View.VISIBLE
            duties_new_home_line!!.visibility = View.GONE
            apply_leave_new_line!!.visibility = View.GONE
            poll_new_line!!.visibility = View.GONE
            notific_new_home_line!!.visibility = View.GONE
            leave_list_new_home_line!!.visibility = View.GONE
            emergency_new_home_line!!.visibility = View.GONE
            salery_home_line!!.visibility = View.GONE
            home_headings!!.text = resources.getString(R.string.patrol_points)
            callPatrolPointsFragment()
        }

    }

    fun apply_leave_new_home_btn(view: View) {
        callApplyLeaveFragment()
    }

    /**
     * Runs only with the leave privilege, and has no network check.
     */
    private fun callApplyLeaveFragment() {
        if (leavePrevelage()) {
            findViewById<View>(R.id.notic).visibility = View.GONE
            findViewById<View>(R.id.days_on_duty).visibility =  View.GONE
            late_start!!.text = " "
            leave_list!!.text = " "
            apply_leave_new_line!!.visibility = View.VISIBLE
            poll_new_line!!.visibility = View.GONE
            patrol_new_home_line!!.visibility = View.GONE
            duties_new_home_line!!.visibility = View.GONE
            notific_new_home_line!!.visibility = View.GONE
            leave_list_new_home_line!!.visibility = View.GONE
            emergency_new_home_line!!.visibility = View.GONE
            salery_home_line!!.visibility = View.GONE
            home_headings!!.text = resources.getString(R.string.apply_leave)
            val fragobj = LeaveApplyFragment()
            val fragmentManager: FragmentManager = supportFragmentManager
            transaction = fragmentManager.beginTransaction()
            transaction!!.replace(R.id.home_frame_container, fragobj)
            transaction!!.commit()
        }

    }
    fun notific_new_home_btn(view: View) {
        callNotificationfragment()
    }

    /**
     * Needs location to be on and the notification privilege.
     */
    private fun callNotificationfragment() {
        if (isLocationOn() && notificationPrevelages()) {
            findViewById<View>(R.id.notic).visibility = View.GONE
            findViewById<View>(R.id.days_on_duty).visibility =  View.GONE
            late_start!!.text = " "
            leave_list!!.text = " "
            notific_new_home_line!!.visibility = View.VISIBLE
            apply_leave_new_line!!.visibility = View.GONE
            poll_new_line!!.visibility = View.GONE
            patrol_new_home_line!!.visibility = View.GONE
            leave_list_new_home_line!!.visibility = View.GONE
            duties_new_home_line!!.visibility = View.GONE
            emergency_new_home_line!!.visibility = View.GONE
            salery_home_line!!.visibility = View.GONE
            home_headings!!.text = resources.getString(R.string.notifications)
            val fragobj = NotificationFragment()
            val fragmentManager: FragmentManager = supportFragmentManager
            transaction = fragmentManager.beginTransaction()
            transaction!!.replace(R.id.home_frame_container, fragobj)
            transaction!!.commit()
        }

    }


    fun other_new_home_btn(view: View) {
        callOtherfragments()
    }


    /**
     * Opens the leave list and needs both connectivity and the leave privilege. Unlike the other
     * tabs except duties, it also leaves the duty row duties_new_home visible.
     */
    private fun callOtherfragments() {
        if (checkNetConnection() && leavePrevelage()) {
            findViewById<View>(R.id.notic).visibility = View.GONE
            findViewById<View>(R.id.days_on_duty).visibility =  View.GONE
            late_start!!.text = " "
            leave_list!!.text = " "
            leave_list_new_home_line!!.visibility = View.VISIBLE
            apply_leave_new_line!!.visibility = View.GONE
            poll_new_line!!.visibility = View.GONE
            patrol_new_home_line!!.visibility = View.GONE
            notific_new_home_line!!.visibility = View.GONE
            duties_new_home_line!!.visibility = View.GONE
            emergency_new_home_line!!.visibility = View.GONE
            salery_home_line!!.visibility = View.GONE
            home_headings!!.text = resources.getString(R.string.my_leaves)
            duties_new_home!!.visibility =  View.VISIBLE
            val fragobj = PrevLeavesFragment()
            val fragmentManager: FragmentManager = supportFragmentManager
            transaction = fragmentManager.beginTransaction()
            transaction!!.replace(R.id.home_frame_container, fragobj)
            transaction!!.commit()
        }

    }
    fun emergency_new_home_btn(view: View) {
        callEmergencyFragment()
    }

    /**
     * Runs only with the help privilege.
     */
    private fun callEmergencyFragment() {
        if (helpPreveleges()) {
            findViewById<View>(R.id.notic).visibility = View.GONE
            findViewById<View>(R.id.days_on_duty).visibility =  View.GONE
            late_start!!.text = " "
            leave_list!!.text = " "
            leave_list_new_home_line!!.visibility = View.GONE
            apply_leave_new_line!!.visibility = View.GONE
            poll_new_line!!.visibility = View.GONE
            patrol_new_home_line!!.visibility = View.GONE
            notific_new_home_line!!.visibility = View.GONE
            duties_new_home_line!!.visibility = View.GONE
            salery_home_line!!.visibility = View.GONE
            emergency_new_home_line!!.visibility = View.VISIBLE
            home_headings!!.text = resources.getString(R.string.emergency_alerts_new)
            val fragobj = HelpFragment()
            val fragmentManager: FragmentManager = supportFragmentManager
            transaction = fragmentManager.beginTransaction()
            transaction!!.replace(R.id.home_frame_container, fragobj)
            transaction!!.commit()
        }


    }

    /**
     * Moves to the next tab, working out the current one from whichever underline isShown. The
     * order is duties, patrol, apply leave, notifications, emergency, polls, leave list, salary,
     * and then back to duties. If the next tab's check fails, nothing changes. For example,
     * without the patrol privilege, pressing this on duties stays on duties. Before polls and the
     * leave list, the strip is scrolled to x 220 and 440.
     */
    fun catageriesBtn(view: View) {
        if (duties_new_home_line!!.isShown){
            callPpointFragment()
        }else if (patrol_new_home_line!!.isShown){
            callApplyLeaveFragment()
        }else if (apply_leave_new_line!!.isShown){
            callNotificationfragment()
        }
        else if (notific_new_home_line!!.isShown){
            callEmergencyFragment()
        }else if (emergency_new_home_line!!.isShown){
            this.mHList!!.scrollTo(220,0)
            callPollFragment()
        }else if (poll_new_line!!.isShown){
            this.mHList!!.scrollTo(440,0)
            callOtherfragments()
        }else if (leave_list_new_home_line!!.isShown){
            callSaleryFragment()
        }else if (salery_home_line!!.isShown){
            callDutiesFragment()

        }else if (duties_new_home_line!!.isShown){
            callPpointFragment()
        }
        else if (patrol_new_home_line!!.isShown){
            callSaleryFragment()
        }else if (salery_home_line!!.isShown){
            callDutiesFragment()
        }
    }

    /**
     * Fills the duty, leave and late-start counters from the cached Duties JSON, using only its
     * first response entry. Nothing happens when the cache is empty. A null count shows the
     * placeholder string instead, so leaveCount 3 gives "3" followed by the leave_count text.
     */
    fun refreshDutyProfileData() {
        if (mPreferences!!.getString(AppConstants.PREF_DUTIES, "")!!.length >0 ){
            val periodsObject = Gson().fromJson(mPreferences!!.getString(AppConstants.PREF_DUTIES, ""), Duties::class.java)
            val response = periodsObject.response
            val mData = response?.firstOrNull()
            if (mData?.montlyDutiesCount != null){
                duties_count!!.text = mData?.montlyDutiesCount.toString()
            }else {
                duties_count!!.text = resources.getString(R.string.leave_duties_late_count)
            }

            if (mData?.leaveCount != null){
                leave_list!!.text = "${mData?.leaveCount} ${resources.getString(R.string.leave_count)}"
            }else {
                leave_list!!.text = "${resources.getString(R.string.leave_duties_late_count)} ${resources.getString(R.string.leave_count)}"
            }

            if (mData?.lateDutyCount != null){
                late_start!!.text = "${mData?.lateDutyCount.toString()} ${resources.getString(R.string.late_start_duties)}"
            }else {
                late_start!!.text = "${resources.getString(R.string.leave_duties_late_count)} ${resources.getString(R.string.late_start_duties)}"
            }

        }
    }

    /**
     * Shows the R.id.notic strip again, after the tab methods have hidden it.
     */
    fun visibleSwapNotic() {
        findViewById<View>(R.id.notic).visibility = View.VISIBLE
    }

    fun closeDrawer(view: View) {
        closeDrawerMethod()
    }

    fun poll_new_home_btn(view: View) {
        callPollFragment()
    }

    /**
     * Called once the photo upload answers. It deletes the cached file named by res, if it still
     * exists, and reloads the header so the new picture is fetched. The result text is not used.
     */
    override fun sendResponse(result: String?) {
        if (res != null) {
            if (File(applicationContext.cacheDir, res!!).exists()) {
                File(applicationContext.cacheDir, res!!).delete()
            }
        }
        initialiseData()
    }

    /**
     * The four duty timing keys are first reset to 0 and applied. A false or unparsable status
     * therefore leaves zeros rather than values from an earlier run.
     */
    override fun settingResponse(result: String) {
        val jsonObject = Gson().fromJson(result, SettingModel::class.java)
        mPrefEditor!!.putInt("START_DUTY_ALLOW_TIME", 0).apply() // it means duty time is allowable to start duty
        mPrefEditor!!.putInt("END_DUTY_ALLOW_TIME", 0).apply()
        mPrefEditor!!.putInt("START_DUTY_TIME_REMINDER", 0).apply()
        mPrefEditor!!.putInt("END_DUTY_TIME_REMINDER", 0).apply()
        // Status "true" is compared case-insensitively. Each value comes from the first response
        // entry's dutySettings, and a missing one falls back to 0. The four puts are then saved by
        // a single apply. The default fragment loads whichever branch runs.
        if (jsonObject != null && jsonObject.status.equals("true",true)){
            val startDutyAllowTime = jsonObject.response?.firstOrNull()?.dutySettings?.startTimeDeviation
            mPrefEditor!!.putInt("START_DUTY_ALLOW_TIME", startDutyAllowTime ?: 0) // it means duty time is allowable to start duty
            val endDutyAllowTime = jsonObject.response?.firstOrNull()?.dutySettings?.allowEndBeforeHours
            mPrefEditor!!.putInt("END_DUTY_ALLOW_TIME", endDutyAllowTime ?: 0)
            val startDutyReminderTime = jsonObject.response?.firstOrNull()?.dutySettings?.dutyStartTimeReminder
            mPrefEditor!!.putInt("START_DUTY_TIME_REMINDER", startDutyReminderTime ?: 0)
            val endDutyReminderTime = jsonObject.response?.firstOrNull()?.dutySettings?.dutyEndTimeReminder
            mPrefEditor!!.putInt("END_DUTY_TIME_REMINDER", endDutyReminderTime ?: 0)
            mPrefEditor?.apply()
            callDefaultFragment()
        }else{
            callDefaultFragment()
        }
    }
}
