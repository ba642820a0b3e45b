/*
 * Runs a hands-free kiosk screen. The front camera feeds a face detector, pictures are taken and
 * stored in the cache directory, and each picture is sent with battery, date and location fields
 * to UploadAutoKioskPicPresenter. onCreate briefly starts LocationBngServices and, one second
 * later, reads the latitude and longitude left in SharedPreferences. A distance check against the
 * post's stored coordinates decides between uploading and showing an error. The presenter answers
 * through sendResponse, which shows a banner. Then refresh, refreshError or strictError deletes
 * the cached picture and restarts the camera after a delay, closing the capture loop that
 * onPictureTaken opened by stopping the camera.
 */
package com.veldevan.work360.autokiosk

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.veldevan.work360.R
import com.veldevan.work360.facerecognition.UploadAutoKioskPicPresenter
import com.veldevan.work360.facerecognition.UploadAutoKioskPicView
import com.veldevan.work360.servces.LocationBngServices
import com.veldevan.work360.util.Utils
import com.auth0.android.jwt.JWT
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

class AutoKioskActivity : AppCompatActivity(), SurfaceHolder.Callback, CameraSource.PictureCallback, UploadAutoKioskPicView {

    private lateinit var neededPermissions: Array<String>
    private lateinit var surfaceView: SurfaceView
    private var cameraSource: CameraSource? = null
    private lateinit var detector: FaceDetector
    private lateinit var surfaceHolder: SurfaceHolder
    /**
     * Opened on "VIVID_PREF" in onCreate and dereferenced with !! throughout, so every method
     * using it must run after onCreate.
     */
    var mPreferences: SharedPreferences? = null
    var mPrefEditor: SharedPreferences.Editor? = null
    /**
     * Latitude and longitude read from preferences one second after onCreate. A picture taken
     * before then uses 0.0 for both, in the upload fields and in the distance check.
     */
    var latH: Double = 0.0
    var lngH: Double = 0.0
    /**
     * Result of distanceCalLatLng: 0 allows the upload and 1 blocks it. It is null until the first
     * successful check, and null also blocks the upload.
     */
    var dist: Int? = null
    var waiting: String = "wait"
    private lateinit var textView: TextView
    private var jwt: JWT? = null
    /**
     * Form fields for the upload. The same map is reused for every picture, and each shot
     * overwrites its five keys.
     */
    private val hashMapJson = HashMap<String, String>()
    private lateinit var uploadAutoKioskPicPresenter: UploadAutoKioskPicPresenter
    /**
     * Milliseconds. onCreate replaces it with AUTO_KIOSK_DELAY seconds times 1000, and the result
     * banner stays up for delay + 2000 ms.
     */
    var delay: Int = 5000
    private lateinit var dialog: Dialog
    /**
     * Cache file name of the latest picture. The delayed callbacks use it to delete that file
     * before the camera restarts.
     */
    var res:String? = null
    /**
     * Camera setup happens here only when the detector is operational and CAMERA is already
     * granted. Otherwise it happens in onRequestPermissionsResult after a grant. When the detector
     * is not operational, no permission request is made at all.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_kiosk)
        val toolbar = findViewById<Toolbar>(R.id.toolbar1)
        textView = findViewById(R.id.toast_capture)
        setSupportActionBar(toolbar)
        neededPermissions = arrayOf(Manifest.permission.CAMERA)
        surfaceView = findViewById<View>(R.id.surfaceView) as SurfaceView
        detector = FaceDetector.Builder(this)
                .setProminentFaceOnly(true)
                .setTrackingEnabled(true)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setMode(FaceDetector.FAST_MODE)
                .build()
        if (!detector.isOperational) {
            Log.w("MainActivity", "Detector Dependencies are not yet available")
        } else {
            Log.w("MainActivity", "Detector Dependencies are available")
            if (surfaceView != null && checkPermission()) {
                setViewVisibility(R.id.surfaceView)
                setupSurfaceHolder()
            }
        }
        mPreferences = getSharedPreferences("VIVID_PREF", MODE_PRIVATE)
        mPrefEditor = mPreferences!!.edit()
        // Stored in seconds with a default of 5. For example, a stored 8 gives a delay of 8000 ms.
        var max = mPreferences!!.getInt("AUTO_KIOSK_DELAY", 5)
        delay = max*1000
        val token = mPreferences!!.getString("TOKEN", "")
        jwt = JWT(token!!)
        jwt!!.id
        uploadAutoKioskPicPresenter = UploadAutoKioskPicPresenter()
        uploadAutoKioskPicPresenter.attachView(this)
        dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dot_dialog)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Any running instance of LocationBngServices is stopped first, so the start below begins
        // a new run. Exceptions here are only printed.
        try {
            if (Utils.isMyServiceRunning(
                            LocationBngServices::class.java,
                            this
                    )
            ) {
                val i = Intent(applicationContext, LocationBngServices::class.java)
                stopService(i)
            }
        } catch (es: Exception) {es.printStackTrace() }
        try {
            // From Android O on, a background-started service must be started as a foreground
            // service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(Intent(applicationContext, LocationBngServices::class.java))
            } else {
                startService(Intent(applicationContext, LocationBngServices::class.java))
            }
            // After one second, reads the coordinates stored under "latitude" and "longitude"
            // (defaulting to "0.0") and stops the service again. Location is therefore sampled
            // once per onCreate and not refreshed per picture.
            Handler(Looper.getMainLooper()).postDelayed({
                latH = mPreferences!!.getString("latitude", "0.0")!!.toDouble()
                lngH = mPreferences!!.getString("longitude", "0.0")!!.toDouble()
                if (Utils.isMyServiceRunning(
                                LocationBngServices::class.java,
                                this
                        )
                ) {
                    val i = Intent(applicationContext, LocationBngServices::class.java)
                    stopService(i)
                }
            }, 1000)

        } catch (es: Exception) {
            es.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.auto_menu, menu)
        return true
    }


    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    companion object{
        const val CAMERA_REQUEST = 101
    }

    /**
     * active_cam goes through startCamera, so it does nothing unless the activity is at least
     * STARTED. pause_cam only stops the source and leaves the detector processor in place.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.active_cam) {
            startCamera()
        } else if (id == R.id.pause_cam) {
            if(cameraSource != null){
                cameraSource!!.stop()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns true only when every permission in neededPermissions is granted. Otherwise it starts
     * a request, either directly or through the rationale dialog, and returns false, so the caller
     * must wait for onRequestPermissionsResult.
     */
    private fun checkPermission():Boolean {
        val missingPermissions = ArrayList<String>()
        for(permission in neededPermissions){
            val res: Int = ContextCompat.checkSelfPermission(this, permission)
            if(res != PackageManager.PERMISSION_GRANTED){
                missingPermissions.add(permission)
            }
        }
        if (missingPermissions.isNotEmpty()){
            var showRational = false
            for (permission in missingPermissions){
                // Ends up holding the rationale flag of the last missing permission. With CAMERA
                // as the only entry, that is the camera's flag.
                showRational = ActivityCompat.shouldShowRequestPermissionRationale(this,permission)
            }
            if(showRational){
                showPermissionAlert(missingPermissions.toTypedArray())
            }else{
                requestPermissions(missingPermissions.toTypedArray())
            }
            return false
        }
        return true
    }

    /**
     * The positive button requests the permissions. Cancelling the dialog requests nothing, so the
     * camera stays unset up until checkPermission runs again.
     */
    private fun showPermissionAlert(permissions: Array<String>) {
        val alertBuilder = AlertDialog.Builder(this)
        alertBuilder.setCancelable(true)
        alertBuilder.setTitle(R.string.permission_required)
        alertBuilder.setMessage(R.string.permission_message)
        alertBuilder.setPositiveButton(android.R.string.yes) { dialog, which ->
            requestPermissions(permissions,
            )
        }
        val alert = alertBuilder.create()
        alert.show()
    }

    private fun requestPermissions(permissions: Array<String>) {
        ActivityCompat.requestPermissions(this,permissions,
            CAMERA_REQUEST
        )
    }



    /**
     * Counts the request as granted only when every entry in grantResults is PERMISSION_GRANTED.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if(requestCode == CAMERA_REQUEST){
            var allPermissionGranted = true
            for (result in grantResults){
                allPermissionGranted = allPermissionGranted && result == PackageManager.PERMISSION_GRANTED
            }
            // On denial, checkPermission runs again only when a rationale can still be shown.
            if(!allPermissionGranted){
                Toast.makeText(this, R.string.permission_warning, Toast.LENGTH_LONG).show()
                if (permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(this, it) }) {
                    checkPermission()
                }
                return
            }else{
                // Same camera setup as in onCreate, run once the grant arrives.
                setViewVisibility(R.id.surfaceView)
                setupSurfaceHolder()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Shows the view with the given id. A missing id is ignored through the safe call.
     */
    private fun setViewVisibility(id: Int) {
        val view = findViewById<View>(id)
        view?.visibility = View.VISIBLE
    }
    /**
     * Despite its name, this hides the view with INVISIBLE, so the view keeps its layout space.
     */
    private fun setViewVisible(id: Int) {
        val view = findViewById<View>(id)
        view?.visibility = View.INVISIBLE
    }

    /**
     * Builds a front-facing source that feeds frames to detector at a requested 2 fps. It then
     * registers this activity as the surface callback, so the camera actually starts in
     * surfaceCreated.
     */
    private fun setupSurfaceHolder() {
        cameraSource = CameraSource.Builder(this, detector)
                .setFacing(CameraSource.CAMERA_FACING_FRONT)
                .setRequestedFps(2.0f)
                .setAutoFocusEnabled(true)
                .build()
        surfaceHolder = surfaceView.holder
        surfaceHolder.addCallback(this)
    }

    /**
     * Wraps clickImage in runOnUiThread so it can be handed to GraphicFaceTracker as a callback
     * and still take the picture on the UI thread.
     */
    fun captureImage(){
        runOnUiThread {
            clickImage()
        }
    }

     /**
      * Shows the tv_capture view and requests a still with no shutter callback. The JPEG bytes
      * arrive in onPictureTaken. Nothing happens while cameraSource is null.
      */
     private fun clickImage() {
        if(cameraSource != null){
            setViewVisibility(R.id.tv_capture)
            cameraSource!!.takePicture(null, this)
        }
    }

    override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
        startCamera()
    }

    /**
     * Does nothing unless the lifecycle is at least STARTED. The detector's processor is replaced
     * on every start, wrapping a new GraphicFaceTracker around captureImage. Only an IOException
     * from start is caught, and it is just printed.
     */
    private fun startCamera() {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        try {
            cameraSource?.start(surfaceHolder)
            detector.setProcessor(LargestFaceFocusingProcessor(detector, GraphicFaceTracker(::captureImage)))
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    /**
     * Stops the camera when the preview surface goes away. Release happens only in onDestroy.
     */
    override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
        cameraSource!!.stop()
    }

    /**
     * Builds year-month-day with no zero padding. Calendar months are 0-based, hence the +1: month
     * index 0 and day 5 give "<year>-1-5".
     */
    fun setDateForAuto(): String {
        val calendar = Calendar.getInstance()
        var a = (calendar.get(Calendar.YEAR)).toString()+"-" +
                + (calendar.get(Calendar.MONTH)+1) + "-" + calendar.get(Calendar.DAY_OF_MONTH)

        return a
    }

    /**
     * Scales the longer side to maxSize and keeps the aspect ratio, scaling up too when the image
     * is smaller. For example, 1280x720 has a ratio of 1.78 and becomes 500x281, while 720x1280
     * becomes 281x500. A square image takes the else branch and becomes maxSize by maxSize.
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
     * Saves the shot, fills the upload fields, then either uploads or shows the post error. A file
     * error restarts the camera at once.
     */
    override fun onPictureTaken(bytes: ByteArray) {

        try {
            // Timestamp to the second. Two shots in the same second share a name, and the later
            // write replaces the earlier bytes.
            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss")
            var currentTime: String = sdf.format(Date())
            val imageFileName = "IMG_" + currentTime + ".jpg"
            val file = File(applicationContext.cacheDir, imageFileName)
            file.createNewFile()
            // The camera is stopped after every shot. It is restarted by the delayed callbacks
            // in refresh, refreshError and strictError, which also delete this file, or at once
            // when writing the file fails.
            cameraSource!!.stop()
            res = imageFileName
            // Decodes, shrinks so the longer side is 500 px, rotates, then re-encodes as JPEG at
            // quality 50 before writing.
            val bitmap = getResizedBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size), 500)
            // Rotates 270 degrees only for an exact, case-sensitive match of the manufacturer
            // string. Any other device gets an identity rotation.
            val rotation: Float = if(android.os.Build.MANUFACTURER.equals("samsung")) 270f else 0f
            val matrix = Matrix()
            matrix.setRotate(rotation)
            val rotatedBitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap!!.width, bitmap.height, matrix, true)
            val stream = ByteArrayOutputStream()
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream)
            val byteFormat = stream.toByteArray()
            // Recycled only after compress has copied the pixels into the stream.
            rotatedBitmap.recycle()
            FileOutputStream(file).use { fos ->
                fos.write(byteFormat)
                fos.flush()
            }


            // The picture is sent as a multipart part keyed "file", alongside the text fields in
            // hashMapJson.
            val map = HashMap<String, File>()
            map["file"] = file
            hashMapJson["battery"] = getBatteryLevelAuto().toString()
            hashMapJson["dateStr"] = setDateForAuto()
            hashMapJson["latitude"] = latH.toString()
            hashMapJson["longitude"] = lngH.toString()
            hashMapJson["type"] = "1"
            // Must run before the check below, because it sets dist from the current latH and
            // lngH.
            distanceCalLatLng()

            // Uploads only when dist is 0. Unit and post ids default to 0 when they are not
            // stored. A dist of 1 or null leads to the 5-second error path.
            if(dist != null && dist == 0){
                uploadAutoKioskPicPresenter.recogniseAutoKioskImage(
                        (mPreferences!!.getInt("AUTO_KIOSK_UNIT_ID",0)), (mPreferences!!.getInt("AUTO_KIOSK_POST_ID",0)), map, hashMapJson)
            }else{
                strictError()
            }
        }catch (e: FileNotFoundException) {
            Log.d("FaceRecognitionActivity", "File not found: " + e.message)
            startCamera()
        } catch (e: IOException) {
            Log.d("FaceRecognitionActivity", "Error accessing file: " + e.message)
            startCamera()
        }
    }

    /**
     * The restart waits a fixed 5000 ms, independent of delay.
     */
    private fun strictError() {
        Toast.makeText(applicationContext, "Kindly start/end duty at your assigned post", Toast.LENGTH_LONG).show()
        Handler(Looper.getMainLooper()).postDelayed({
            if(res != null){
                if((File (applicationContext.cacheDir, res!!)).exists()){
                    (File (applicationContext.cacheDir, res!!)).delete()
                }
            }
            startCamera()
        }, 5000)
    }

    // Haversine distance in metres between the kiosk post and the current location;
    // dist is 1 when it exceeds the allowed radius plus 10 m, otherwise 0.
    private fun distanceCalLatLng(){
        try{
            // Missing keys fall back to "0.0", that is, coordinates 0,0.
            val lat1 = if(mPreferences!!.getString("AUTO_KIOSK_LAT","0.0")!=null) mPreferences!!.getString("AUTO_KIOSK_LAT","0.0")!!.toDouble() else 0.0
            val lng1 = if(mPreferences!!.getString("AUTO_KIOSK_LOG","0.0")!=null) mPreferences!!.getString("AUTO_KIOSK_LOG","0.0")!!.toDouble() else 0.0
            val lat2 = latH
            val lng2 = lngH
            val latDelta = Math.toRadians(lat2 - lat1)
            val lngDelta = Math.toRadians(lng2 - lng1)

            val a = sin(latDelta / 2) * sin(latDelta / 2) + (cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(lngDelta / 2) * sin(lngDelta / 2))
            val c = 2.0 * atan2(sqrt(a), sqrt(1 - a))
            // Earth radius 6371 km times 1000 gives metres. For example, a latitude difference of
            // 0.001 degrees is about 111 m, which exceeds a stored AUTO_KIOSK_MAX of 100 because
            // the limit is 110.
            val distance = 6371 * c * 1000
            // The radius applies only when AUTO_KIOSK_MAX is non-zero and AUTO_KIOSK_BOL is true.
            // Otherwise dist is 0 and every picture is uploaded.
            if(mPreferences!!.getString("AUTO_KIOSK_MAX","0.0")!!.toDouble() != 0.0 && mPreferences!!.getBoolean("AUTO_KIOSK_BOL", false)){
                if (distance > mPreferences!!.getString("AUTO_KIOSK_MAX","0.0")!!.toDouble() + 10.0){
                    dist = 1
                }else{
                    dist = 0
                }
            }else{
                dist = 0
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * After delay + 2000 ms (7000 ms with the default 5 s), deletes the cached picture, hides the
     * banner and restarts the camera.
     */
    private fun refresh() {
        Handler(Looper.getMainLooper()).postDelayed({
            if(res != null){
                if((File (applicationContext.cacheDir, res!!)).exists()){
                    (File (applicationContext.cacheDir, res!!)).delete()
                }
            }
            textView.visibility = View.GONE
            startCamera()

        }, (delay+2000).toLong())

    }

    /**
     * Same timing and steps as refresh. It is used after an error response or an unparseable
     * result.
     */
    private fun refreshError() {
        Handler(Looper.getMainLooper()).postDelayed({
            if(res != null){
                if((File (applicationContext.cacheDir, res!!)).exists()){
                    (File (applicationContext.cacheDir, res!!)).delete()
                }
            }
            textView.visibility = View.GONE
            startCamera()

        }, (delay+2000).toLong())

    }

    /**
     * Reads the sticky battery broadcast without registering a receiver. For example, level 150 on
     * scale 200 gives 75.
     */
    fun getBatteryLevelAuto(): Int {
        val batteryIntent = applicationContext.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
        val level = batteryIntent!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        val batteryLevel = level / scale.toFloat() * 100
        Log.d("Battery percentage", Math.round(batteryLevel).toString())
        return Math.round(batteryLevel)
    }

    /**
     * A null or empty result does nothing, so no restart is scheduled from here.
     */
    override fun sendResponse(result: String?) {
        if(result != null){
            if(!result.equals("", ignoreCase = true)){
                try{
                    val responce = Gson().fromJson(result, FinalStatusResponce::class.java)
                    // Success needs status equal to "true" (case-insensitive) and a null or empty
                    // errorMessage.
                    if(responce.status.equals("true", ignoreCase = true) && (responce.errorMessage == null || responce.errorMessage.length == 0)){
                        textView.text = responce.message.toString()
                        textView.setTextColor(ContextCompat.getColor(applicationContext, R.color.workFragmentStroke))
                        var col = ""
                        if(responce.colour != null){
                            col = responce.colour.toString()
                        }
                        // Unknown or missing colours fall back to green on success.
                        when(col){
                            "Green" -> textView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_circle_clr))
                            "Orange" -> textView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.orange))
                            "Red" -> textView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.custom_dialog_no))
                            else -> textView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_circle_clr))
                        }
                        textView.visibility = View.VISIBLE
                        refresh()
                    }else{
                        textView.text = responce.errorMessage.toString()
                        textView.setTextColor(ContextCompat.getColor(applicationContext, R.color.workFragmentStroke))
                        var col = ""
                        if(responce.colour != null){
                            col = responce.colour.toString()
                        }
                        // On error, anything other than Green or Orange shows the red background.
                        when(col){
                            "Green" -> textView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_circle_clr))
                            "Orange" -> textView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.orange))
                            else -> textView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.custom_dialog_no))
                        }
                        textView.visibility = View.VISIBLE
                        refreshError()
                    }
                }catch(e:Exception){
                    e.printStackTrace()
                    refreshError()
                }
            }
        }
    }

    /**
     * The isInitialized check covers presenter calls made before onCreate has built the dialog.
     * The call is a no-op when the dialog is already showing.
     */
    override fun showProgress() {
        try {
            if (::dialog.isInitialized) {
                if (!dialog.isShowing) dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * hide keeps the dialog for reuse. It is dismissed only in onDestroy.
     */
    override fun hideProgress() {
        try {
            if (::dialog.isInitialized) {
                if (dialog.isShowing) dialog.hide()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs the default back handling, then replaces the exit transition with the slide animations.
     * Exceptions are only printed.
     */
    private fun back() {
        try {
            super.onBackPressed()
            overridePendingTransition(R.anim.left_in, R.anim.right_out)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The View parameter fits the signature required by an XML onClick attribute.
     */
    fun backMyHome(view: View) {
        back()
    }

    /**
     * Stops the preview whenever the activity leaves the screen.
     */
    override fun onStop() {
        super.onStop()
        if(cameraSource != null){
            cameraSource!!.stop()
        }
    }

    /**
     * Frees the camera and detector. The detector is always assigned in onCreate, so it can be
     * released here without a check.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraSource?.release()
        detector.release()
        dialog.dismiss()
    }

    /**
     * Stops any running preview, then restarts it 200 ms later. If the activity is not yet STARTED
     * when the post runs, startCamera returns without starting.
     */
    override fun onRestart() {
        super.onRestart()
        if(cameraSource != null){
            cameraSource!!.stop()
        }
        Handler(Looper.getMainLooper()).postDelayed({
            startCamera()
        }, 200)
    }
}
