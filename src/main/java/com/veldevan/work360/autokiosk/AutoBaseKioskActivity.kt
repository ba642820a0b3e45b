/*
 * Runs an unattended kiosk that watches the front camera for a face, photographs it, checks the
 * device position against the kiosk post and uploads the photo with battery, date and location
 * fields. After onCreate fills the drawer header, initialiseData waits one second and calls
 * mapLoad, which refreshes the location and sets autoKioskApiStatus to true; the observer of that
 * flag then builds the detector, camera source and presenter. captureImage, handed to
 * GraphicFaceTracker, leads through clickImage to onPictureTaken, which either uploads or calls
 * strictError. sendResponse shows the server reply in a coloured banner, and refresh or
 * refreshError later deletes the cached image named by res and restarts the camera.
 */
package com.veldevan.work360.autokiosk

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.veldevan.work360.R
import com.veldevan.work360.facerecognition.UploadAutoKioskPicPresenter
import com.veldevan.work360.facerecognition.UploadAutoKioskPicView
import com.veldevan.work360.model.profilemodel.Response
import com.veldevan.work360.servces.LocationBngServices
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.BaseNavigationAutoKioskActivity
import com.veldevan.work360.util.Utils
import com.auth0.android.jwt.JWT
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.face.FaceDetector
import com.google.android.gms.vision.face.LargestFaceFocusingProcessor
import com.google.gson.Gson

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Implements SurfaceHolder.Callback for the preview surface, CameraSource.PictureCallback for
 * onPictureTaken, and UploadAutoKioskPicView for sendResponse, showProgress and hideProgress.
 */
@Suppress("DEPRECATION")
class AutoBaseKioskActivity :  BaseNavigationAutoKioskActivity(), SurfaceHolder.Callback, CameraSource.PictureCallback,
    UploadAutoKioskPicView {

    companion object {
        /**
         * Request code that onRequestPermissionsResult matches before it starts the camera.
         */
        const val CAMERA_REQUEST = 101
    }

    private val neededPermissions = arrayOf(Manifest.permission.CAMERA)
    /**
     * Stays null until setupSurfaceHolder runs, which needs an operational detector and a granted
     * camera permission. This is why most uses are null-checked.
     */
    private var cameraSource: CameraSource? = null
    private var surfaceView: SurfaceView? = null
    private var resumeBtn: Button? = null
    private var textView: TextView? = null
    private var dialog: Dialog? = null
    private var surfaceHolder: SurfaceHolder? = null
    /**
     * Supplies frames to cameraSource. Its processor is replaced on every startCamera call.
     */
    private var detector: FaceDetector? = null
    private var uploadAutoKioskPicPresenter: UploadAutoKioskPicPresenter? = null
    private var jwt: JWT? = null
    /**
     * Reused for every capture. onPictureTaken overwrites the same five keys each time, so no
     * value survives from an earlier photo.
     */
    private val hashMapJson = HashMap<String, String>()
    /**
     * Name of the last image written to the cache directory. strictError, refresh and refreshError
     * use it to delete that file.
     */
    var res: String? = null
    /**
     * Set by distanceCalLatLng: 0 allows the upload and 1 blocks it. It stays null until the first
     * calculation that succeeds.
     */
    var dist: Int? = null
    /**
     * Device coordinates read from preferences in mapLoad. They stay 0.0 until that read happens.
     */
    var latH: Double = 0.0
    var lngH: Double = 0.0
    /**
     * Milliseconds. The observer replaces it with AUTO_KIOSK_DELAY seconds × 1000, and refresh
     * waits delay + 2000, so the default gives 7000 ms.
     */
    var delay = 5000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_base_kiosk)
        // Both flags are reset before the observers below are attached, so each observer first
        // runs with false; the camera waits for true.
        AppConstants.autoKioskApiStatus.value=false
        AppConstants.screenPauseStatus.value=false
        // Fills the drawer header at once and schedules mapLoad one second later. That chain is
        // what eventually sets autoKioskApiStatus to true.
        initialiseData()

        // The value is ignored: each change pauses capture. Before the camera exists, cameraSource
        // is null, so only the startCamera call inside capturePause has any effect.
        AppConstants.screenPauseStatus.observe(this,{
            capturePause()
        })

        // Runs on the true set in mapLoad, once the location is read: it looks up the views and
        // builds the detector, camera source and presenter.
        AppConstants.autoKioskApiStatus.observe(this,{
            if (it != true) return@observe
            textView = findViewById(R.id.toast_capture)
            surfaceView = findViewById(R.id.surfaceView)
            resumeBtn = findViewById(R.id.resumeBtn)

            detector = FaceDetector.Builder(this)
                .setProminentFaceOnly(true)
                .setTrackingEnabled(true)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setMode(FaceDetector.FAST_MODE)
                .build()

            // isOperational is false while the detector's native dependencies are unavailable. In
            // that case no camera is started, but the preferences, delay and presenter below are
            // still set up.
            val isOperational = detector?.isOperational

            if (!isOperational!!) {
                Log.w("MainActivity", "Detector Dependencies are not yet available")
            } else {
                Log.w("MainActivity", "Detector Dependencies are available")

                if (surfaceView != null) {
                    val permission = checkPermission()
                    // When permission is missing, checkPermission requests it and returns false.
                    // The camera then starts from onRequestPermissionsResult after a grant.
                    if (permission) {
                        setViewVisibility(R.id.surfaceView)
                        setupSurfaceHolder()
                        startCamera()
                    }
                }
            }

            mPreferences = getSharedPreferences("VIVID_PREF", 0)
            mPrefEditor = mPreferences!!.edit()

            // Stored in seconds. For example, 5 becomes 5000 ms.
            delay = mPreferences!!.getInt("AUTO_KIOSK_DELAY",5) * 1000

            jwt = JWT(mPreferences!!.getString("TOKEN", "")!!)
            jwt!!.id

            // onPictureTaken uses this presenter with !!, so uploads rely on this observer having
            // run.
            uploadAutoKioskPicPresenter = UploadAutoKioskPicPresenter()
            uploadAutoKioskPicPresenter?.attachView(this)

        })
    }


    /**
     * Parses the profile JSON stored under PREF_PROFILE_RESPONSE and fills the drawer header. It
     * runs at startup and again each time onDrawer opens the drawer.
     */
    private fun userData() {
        val gson = Gson()
        val response = gson.fromJson(mPreferences!!.getString("PREF_PROFILE_RESPONSE", ""), Response::class.java)

        val userIdNew: TextView = findViewById(R.id.user_id_tv_new_nav)
        val name: TextView = findViewById(R.id.security_name_nav)
        val profileLogo = findViewById<ImageView>(R.id.profileLogoNewNav)

        userIdNew.text = resources.getString(R.string.emp_id_default) + " " + response.empId
        name.text = response.fullName

        // Disk and memory caches are both skipped, so the profile picture is loaded again on every
        // call.
        Glide.with(applicationContext).load(response.profilePicPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.ic_group_24514).into(profileLogo)
    }


    /**
     * The one-second delay is the first of the staged timers that come before the camera setup.
     */
    private fun initialiseData() {
        userData()
        Handler(Looper.getMainLooper()).postDelayed({
            mapLoad()
        }, 1000)
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded: month index 2 and
     * day 7 give year-3-7.
     */
    fun setDateForAuto(): String {
        val c = Calendar.getInstance()
        val mYear = c[Calendar.YEAR]
        val mMonth = c[Calendar.MONTH]
        val mDay = c[Calendar.DAY_OF_MONTH]
        return "$mYear-${mMonth + 1}-$mDay"
    }

    /**
     * Returns true only if every permission in neededPermissions is granted. Otherwise it either
     * shows the rationale dialog or requests the permissions directly, and returns false either
     * way.
     */
    private fun checkPermission(): Boolean {
        val failedPermissionList = mutableListOf<String>()
        for (permission in neededPermissions) {
            val result = ContextCompat.checkSelfPermission(applicationContext, permission)
            if (result != PackageManager.PERMISSION_GRANTED) {
                failedPermissionList.add(permission)
            }
        }

        if (failedPermissionList.isNotEmpty()) {
            var rationale = false
            for (permission in failedPermissionList) {
                // Overwritten on each pass, so only the last failed permission decides between the
                // dialog and a direct request.
                rationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
            }

            if (rationale) {
                showPermissionAlert(failedPermissionList.toTypedArray())
            } else {
                requestPermissions(failedPermissionList.toTypedArray())
            }

            return false
        }

        return true
    }

    /**
     * Permissions are requested only from the positive button. Cancelling the dialog leaves the
     * camera off until something calls checkPermission again.
     */
    private fun showPermissionAlert(permissions: Array<String>) {
        val builder = AlertDialog.Builder(this).apply {
            setCancelable(true)
            setTitle(R.string.permission_required)
            setMessage(R.string.permission_message)
            setPositiveButton(android.R.string.yes) { _, _ ->
                requestPermissions(permissions)
            }
        }
        builder.create().show()
    }

    private fun requestPermissions(permissions: Array<String>) {
        ActivityCompat.requestPermissions(this, permissions, CAMERA_REQUEST)
    }

    /**
     * On any denial, the user is warned. checkPermission runs again only while a rationale can be
     * shown, so a permanent denial is not requested again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == CAMERA_REQUEST) {
            grantResults.forEach {
                if (it == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(applicationContext, R.string.permission_warning, Toast.LENGTH_LONG).show()
                    if (permissions.any { p -> ActivityCompat.shouldShowRequestPermissionRationale(this, p) }) {
                        checkPermission()
                    }
                    return
                }
            }
            // Reached only when no result was denied. It repeats the start sequence the observer
            // uses when permission was already granted.
            setViewVisibility(R.id.surfaceView)
            setupSurfaceHolder()
            startCamera()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Stops any running LocationBngServices and starts it again. One second later it reads the
     * latitude and longitude preferences as strings, defaulting to "0.0", and stops the service.
     * Any exception is only logged, so latH and lngH can stay 0.0.
     */
    private fun mapLoad() {
        try {
            if (Utils.isMyServiceRunning(LocationBngServices::class.java, this)) {
                stopService(Intent(applicationContext, LocationBngServices::class.java))
            }
        } catch (E: Exception) {
            E.printStackTrace()
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O on, a service started from here must be started as a foreground
                // service.
                startForegroundService(Intent(applicationContext, LocationBngServices::class.java))
            } else {
                startService(Intent(applicationContext, LocationBngServices::class.java))
            }

            Handler(Looper.getMainLooper()).postDelayed({
                latH = mPreferences!!.getString("latitude", "0.0")!!.toDouble()
                lngH = mPreferences!!.getString("longitude", "0.0")!!.toDouble()
                if (Utils.isMyServiceRunning(LocationBngServices::class.java, this)) {
                    stopService(Intent(applicationContext, LocationBngServices::class.java))
                }
            }, 1000)
        } catch (E: Exception) {
            E.printStackTrace()
        }
        // Posted after the coordinate read with the same one-second delay. If checkLoginToken or
        // checkNetConnection returns false, the flag stays false, and nothing in this class sets
        // it later, so the camera never starts.
        Handler(Looper.getMainLooper()).postDelayed({
            if (checkLoginToken() && checkNetConnection()) {
                setupNavigationMenuItems()
                unsubscirbeFromTopics()
                AppConstants.autoKioskApiStatus.value =true
            }
        },1000)
    }

    /**
     * Makes the view VISIBLE. setViewVisible below does the opposite.
     */
    private fun setViewVisibility(id: Int) {
        findViewById<View>(id)?.visibility = View.VISIBLE
    }

    /**
     * Sets the view INVISIBLE, so it keeps its layout space. startCamera uses it to hide
     * tv_capture.
     */
    private fun setViewVisible(id: Int) {
        findViewById<View>(id)?.visibility = View.INVISIBLE
    }

    /**
     * Builds a front-camera source at 2 frames per second that feeds the detector. Adding the
     * callback makes surfaceCreated call startCamera once the preview surface exists.
     */
    private fun setupSurfaceHolder() {
        cameraSource = CameraSource.Builder(this, detector)
            .setFacing(CameraSource.CAMERA_FACING_FRONT)
            .setRequestedFps(2F)
            .setAutoFocusEnabled(true)
            .build()
        surfaceHolder = surfaceView!!.holder
        surfaceHolder?.addCallback(this)
    }

   /**
    * Handed to GraphicFaceTracker as the capture callback. It posts clickImage to the UI thread
    * because clickImage changes view visibility.
    */
   fun captureImage() {
       runOnUiThread {
           clickImage()
       }
    }

   /**
    * Calls startCamera first, which installs a fresh processor and hides the resume button. It
    * then stops the preview and shows the resume button again. onStop and onDestroy also use it.
    */
   fun capturePause() {
       startCamera()
       if (cameraSource != null) {
           cameraSource!!.stop()
           resumeBtn?.visibility = View.VISIBLE
       }
    }


    /**
     * Shows tv_capture and asks for a still image with no shutter callback. The JPEG bytes arrive
     * in onPictureTaken.
     */
    private fun clickImage() {
        if (cameraSource != null) {
            setViewVisibility(R.id.tv_capture)
            cameraSource!!.takePicture(null, this)
        }
    }

    override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
        startCamera()
    }

    override fun surfaceChanged(surfaceHolder: SurfaceHolder, i: Int, i1: Int, i2: Int) {
    }

    /**
     * Returns quietly without the camera permission. Otherwise it hides tv_capture, starts the
     * preview, installs a new LargestFaceFocusingProcessor that wraps a GraphicFaceTracker, and
     * hides the resume button. An IOException from start is only logged.
     */
    private fun startCamera() {
        try {
            if (ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return
            }
            setViewVisible(R.id.tv_capture)
            cameraSource?.start(surfaceHolder)
            detector?.setProcessor(LargestFaceFocusingProcessor(detector, GraphicFaceTracker(::captureImage)))
           resumeBtn?.visibility = View.GONE
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
        // This callback is added in setupSurfaceHolder only after cameraSource is assigned, so it
        // is set here.
        cameraSource!!.stop()
    }

    /**
     * Scales the image so its longer side equals maxSize, keeping the aspect ratio. For example,
     * 1280×720 has ratio 1.78 and becomes 500×281; 720×1280 becomes 281×500; a square takes the
     * else branch and becomes 500×500. Smaller images are scaled up.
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

    override fun onPictureTaken(bytes: ByteArray) {
        try {
            val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            // The name has one-second resolution. Two captures in the same second reuse the same
            // file: createNewFile returns false and the write overwrites it.
            val file = File(applicationContext.cacheDir, "IMG_$dateFormat.jpg")
            file.createNewFile()
            // Stopping the preview stops further detection until strictError, refresh or
            // refreshError calls startCamera again, or at once when writing the file fails.
            cameraSource!!.stop()
            res = "IMG_" + dateFormat + ".jpg"

            var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            bitmap = getResizedBitmap(bitmap, 500)

            // Only a manufacturer string exactly equal to "samsung" gets the 270° rotation; every
            // other device keeps the image as decoded.
            val rotation = if (Build.MANUFACTURER == "samsung") {
                270f
            } else {
                0f
            }

           val  matrix = Matrix()
            matrix.setRotate(rotation)
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

            val byteArrayOutputStream = ByteArrayOutputStream()
            // Quality 50. The bitmap is recycled right after, because only these bytes are written
            // to the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream)
            val bytearray = byteArrayOutputStream.toByteArray()
            bitmap.recycle()
            FileOutputStream(file).use { fileOutputStream ->
                fileOutputStream.write(bytearray)
                fileOutputStream.flush()
            }

            val hashMap = HashMap<String, File>()
            hashMap["file"] = file
            hashMapJson["battery"] = getBatteryLevelAuto().toString()
            hashMapJson["dateStr"] = setDateForAuto().toString()
            hashMapJson["latitude"] = latH.toString()
            hashMapJson["longitude"] = lngH.toString()
            hashMapJson["type"] = "1"

            // Must run before the check below because it sets dist from the current latH and lngH.
            // The unit and post ids default to 0 when unset.
            distanceCalLatLng()
            if (dist != null && dist == 0) {
                uploadAutoKioskPicPresenter!!.recogniseAutoKioskImage(mPreferences!!.getInt("AUTO_KIOSK_UNIT_ID",0), mPreferences!!.getInt("AUTO_KIOSK_POST_ID",0),
                    hashMap, hashMapJson)
            } else {
                strictError()
            }

        } catch (e: FileNotFoundException) {
            Log.d("FaceRecognitionActivity", "File not found: " + e.message)
            startCamera()
        } catch (e: IOException) {
            Log.d("FaceRecognitionActivity", "Error accessing file: " + e.message)
            startCamera()
        }
    }

    /**
     * Shows the post warning, then after five seconds deletes the cached image and restarts the
     * camera. The banner is not touched.
     */
    private fun strictError() {
        Toast.makeText(applicationContext, "Kindly start/end duty at your assigned post", Toast.LENGTH_LONG).show()
        Handler(Looper.getMainLooper()).postDelayed(
            {
                if (res != null) {
                    if (File(applicationContext.cacheDir, res).exists()) {
                        File(applicationContext.cacheDir, res).delete()
                    }
                }
                startCamera()
            }, 5000
        )
    }

    // Haversine distance in metres from the kiosk post; dist becomes 1 when outside the allowed radius
    private fun distanceCalLatLng() {
        val startLatitude: Double
        val startLongitude: Double
        val endLatitude: Double
        val endLongitude: Double
        try {
            startLatitude = if (mPreferences!!.getString("AUTO_KIOSK_LAT","0.0") != null) {
                mPreferences!!.getString("AUTO_KIOSK_LAT","0.0")!!.toDouble()
            } else {
                0.0
            }

            startLongitude = if (mPreferences!!.getString("AUTO_KIOSK_LOG","0.0") != null) {
                mPreferences!!.getString("AUTO_KIOSK_LOG","0.0")!!.toDouble()
            } else {
                0.0
            }

            endLatitude = latH
            endLongitude = lngH
            // Haversine terms on a 6371 km sphere, scaled to metres. For example, a latitude
            // difference of 0.001° gives about 111 m.
            val latDistance = Math.toRadians(endLatitude - startLatitude)
            val lonDistance = Math.toRadians(endLongitude - startLongitude)
            val a = (sin(latDistance / 2) * sin(latDistance / 2)
                    + (cos(Math.toRadians(startLatitude)) * cos(Math.toRadians(endLatitude))
                    * sin(lonDistance / 2) * sin(lonDistance / 2)))
            val c = 2 * atan2(sqrt(a), sqrt(1 - a))
            val distance = 6371 * c * 1000
            // dist becomes 1 only when AUTO_KIOSK_MAX is non-zero, AUTO_KIOSK_BOL is true and the
            // distance exceeds the maximum plus 10 m. With a maximum of 100, 105 m gives 0 and 115
            // m gives 1.
            dist = if (mPreferences!!.getString("AUTO_KIOSK_MAX","0.0")!!.toDouble() != 0.0) {
               if ( mPreferences!!.getBoolean("AUTO_KIOSK_BOL",false)) {
                   if (distance > mPreferences!!.getString("AUTO_KIOSK_MAX","0.0")!!.toDouble() + 10) 1 else 0
               } else {
                   0
               }
            } else {
                0
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs after a successful reply. It waits delay + 2000 ms so the banner stays readable, then
     * hides the banner, deletes the cached image and restarts the camera.
     */
    private fun refresh() {
        Handler(Looper.getMainLooper()).postDelayed(
            {
                if (res != null) {
                    if (File(applicationContext.cacheDir, res).exists()) {
                        File(applicationContext.cacheDir, res).delete()
                    }
                }
                textView!!.visibility = View.GONE
                startCamera()
            },
            (delay + 2000).toLong()
        )
    }

    /**
     * Same steps and timing as refresh. sendResponse uses it after an error reply or a failure
     * while handling the reply.
     */
    private fun refreshError() {
        Handler(Looper.getMainLooper()).postDelayed(
            {
                if (res != null) {
                    if (File(applicationContext.cacheDir, res).exists()) {
                        File(applicationContext.cacheDir, res).delete()
                    }
                }
                textView!!.visibility = View.GONE
                startCamera()
            },
            (delay + 2000).toLong()
        )
    }

    /**
     * Passing a null receiver returns the last sticky battery intent without registering anything.
     * The percentage is level / scale × 100, rounded: level 75 with scale 200 gives 37.5, which
     * rounds to 38. If both extras are missing, -1 / -1 gives 100.
     */
    fun getBatteryLevelAuto(): Int {
        val batteryIntentFromStickyBroadcast = applicationContext.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = batteryIntentFromStickyBroadcast!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryIntentFromStickyBroadcast.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        val batteryLevelFloat = level / scale.toFloat() * 100

        Log.d("Battery percentage", Math.round(batteryLevelFloat).toString())
        return (Math.round(batteryLevelFloat))
    }

    /**
     * A null or blank result skips the banner and schedules no refresh. setScreenPause is still
     * called.
     */
    override fun sendResponse(result: String?) {

        try {
            if (!result.equals("", ignoreCase = true) && result != null) {
                val responce = Gson().fromJson(result, FinalStatusResponce::class.java)

                // Counts as success only when status equals "true" ignoring case and errorMessage
                // is null or empty. Everything else takes the error branch.
                if (responce.status.equals("true", ignoreCase = true) && responce.errorMessage.isNullOrEmpty()) {
                    textView?.text = responce.message.toString()
                    textView?.setTextColor(ContextCompat.getColor(applicationContext, R.color.workFragmentStroke))
                    val color = responce.colour?.toString()

                    when (color) {
                        "Green" -> textView?.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_circle_clr))
                        "Orange" -> textView?.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.orange))
                        "Red" -> textView?.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.custom_dialog_no))
                        else -> {
                            // On success, an unknown or null colour falls back to green.
                            textView?.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_circle_clr))
                        }
                    }
                    textView!!.visibility = View.VISIBLE
                    refresh()
                } else {
                    textView?.text = responce.errorMessage.toString()
                    textView?.setTextColor(ContextCompat.getColor(applicationContext, R.color.workFragmentStroke))
                    val color = responce.colour?.toString()

                    when (color) {
                        "Green" -> textView?.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_circle_clr))
                        "Orange" -> textView?.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.orange))
                        "Red" -> textView?.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.custom_dialog_no))
                        else -> {
                            // On error, an unknown or null colour falls back to red.
                            textView?.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.custom_dialog_no))
                        }
                    }
                    textView!!.visibility = View.VISIBLE
                    refreshError()
                }
            }
            Utils.setScreenPause(applicationContext)
        } catch (E: Exception) {
           E.printStackTrace()
           // A parse or view failure still schedules the delayed restart of the camera.
           refreshError()
        }
    }

    override fun showProgress() {
        try {
            // Shows the dialog only if one is set and not already showing, so repeated calls are
            // harmless.
            if (dialog != null) {
                if (!dialog!!.isShowing) {
                    dialog!!.show()
                }
            }
        } catch (E: Exception) {
            E.printStackTrace()
        }
    }

    override fun hideProgress() {
        try {
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    // hide keeps the dialog object, so a later showProgress can show it again.
                    dialog!!.hide()
                }
            }
        } catch (E: Exception) {
            E.printStackTrace()
        }
    }

    /**
     * Runs the default back handling, then plays the left_in/right_out transition.
     */
    private fun back() {
        try {
            super.onBackPressed()
            overridePendingTransition(R.anim.left_in, R.anim.right_out)
        } catch (E: Exception) {
            E.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
       // Pauses the camera, then releases the camera and detector when the activity is torn down.
       capturePause()
        cameraSource?.release()
        detector?.release()
        // Pairs with the Utils.setScreenPause call in sendResponse.
        Utils.cancelScreenPause(applicationContext)
    }

    /**
     * Stops the preview when the activity leaves the screen. The resume button is left visible.
     */
    override fun onStop() {
        super.onStop()
       capturePause()
    }

    /**
     * Stops any running preview, then restarts it after 200 ms.
     */
    override fun onRestart() {
        super.onRestart()
        cameraSource?.stop()
        Handler(Looper.getMainLooper()).postDelayed({
            startCamera()
        }, 200)
    }

    /**
     * The View parameter gives it the signature of a layout click handler. It restarts the preview
     * and hides the resume button.
     */
    fun autoResume(view: View) {
        startCamera()
    }

    /**
     * Only menu_img is handled. It refreshes the header from preferences before opening the
     * drawer.
     */
    fun onDrawer(view: View) {
        when (view.id) {
            R.id.menu_img -> {
                userData()
                mDrawer = findViewById(R.id.drawer)
                mDrawerLayout = findViewById(R.id.drawer_layout)
                mDrawerLayout.openDrawer(mDrawer!!)
            }
        }
    }

    /**
     * Delegates to closeDrawerMethod. The View parameter only fits the click-handler signature.
     */
    fun closeDrawer(view: View) {
        closeDrawerMethod()
    }

}
