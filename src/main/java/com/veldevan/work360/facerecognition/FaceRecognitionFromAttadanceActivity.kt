/*
 * Takes a face photo with the device camera for an attendance check, shrinks and rotates it, saves
 * it as a JPEG in the cache directory and passes it to UploadProfilePicPresenter with the user id,
 * duty id and an event code taken from the launch extras. onCreate reads the extras, attaches the
 * presenter, opens a camera and, once permissions are granted, callCam builds the preview and
 * wires the capture button to mPicture. mPicture does the image work and starts the upload. The
 * presenter then answers through sendResponse, which deletes the cached photo, returns the
 * server's status with result code 333 and finishes. mCamera is the one open camera: it is
 * released in onPause and onDestroy and reopened in onResume, while str records which camera index
 * is in use.
 */
package com.veldevan.work360.facerecognition

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.Camera
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.veldevan.work360.R
import com.veldevan.work360.util.BaseActivity

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Objects

import org.json.JSONObject

class FaceRecognitionFromAttadanceActivity : BaseActivity(), UploadProfilePicView {
    var mediaStorageDir: File? = null
    var pictureFile: File? = null
    var mediaFile: File? = null

    /**
     * The open camera, or null once released; callCam, mPicture and backcam all read it.
     */
    var mCamera: Camera? = null
    var camid: Int? = null
    var userIdDutyAttandance: Int? = null
    var duty_Id: Int? = null
    /**
     * 1 when the launch status was 0, otherwise 2; sent with every upload.
     */
    var event: Int = 0
    private var uploadProfilePicPresenter: UploadProfilePicPresenter? = null
    /**
     * "2" while camera index 0 (or the camera from getCameraInstance) is in use, "1" after backcam
     * switches to index 1; it picks the rotation in mPicture and the camera backcam opens next.
     */
    var str: String? = null
    var imageView: ImageView? = null
    var status: Int? = null

    /**
     * Extra form fields sent with each upload; onCreate sets only "type" to "1".
     */
    private val hashMapJson = HashMap<String, String>()

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first grant result (CAMERA) is checked, so a denied storage permission still
        // lets the preview start.
        if (requestCode == CAMERA_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callCam()
            } else {
                Toast.makeText(
                    this,
                    "Please grant camera permission to use the QR Scanner",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_recognition_from_attadance)

        toolbarTitle(resources.getString(R.string.photo_scanner))
        releaseCamera()
        val intent1 = intent
        // A launch with no extras throws here; getInt gives 0 for missing keys, so status is never
        // null after this.
        val bundle1 = intent1.extras!!
        userIdDutyAttandance = bundle1.getInt("userIdDutyAttandance")
        status = bundle1.getInt("status")
        duty_Id = bundle1.getInt("dutyId")
        hashMapJson["type"] = "1"

        // Example: status 0 gives event 1; status 1 or 5 gives event 2.
        event = if (status != null && status == 0) {
            1
        } else {
            2
        }
        uploadProfilePicPresenter = UploadProfilePicPresenter()
        uploadProfilePicPresenter!!.attachView(this)

        str = "2"
        // Create an instance of Camera
        mCamera = getCameraInstance()

        // Both permissions must already be granted to start right away; otherwise the flow
        // continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            callCam()
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), CAMERA_PERMISSION
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseCamera()
    }

    /**
     * With a camera already open, old preview views are cleared so previews don't stack. Otherwise
     * a new camera is opened and str goes back to "2". If none can be opened, mCamera!! throws and
     * the outer catch only logs it, leaving no preview.
     */
    private fun callCam() {
        if (mCamera != null) {
            val mPreview = CameraPreview(this, mCamera!!)
            val preview = findViewById<View>(R.id.camera_preview_attadance) as FrameLayout
            preview.removeAllViews()
            preview.addView(mPreview)
            // Add a listener to the Capture button
            val captureButton = findViewById<View>(R.id.scan_profille_user) as LinearLayout
            captureButton.setOnClickListener {
                try {
                    // The photo arrives later in mPicture; the Camera API stops the preview after
                    // a capture, which is why failure paths call startPreview again.
                    mCamera!!.takePicture(null, null, mPicture)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {

            try {
                // Create an instance of Camera
                mCamera = getCameraInstance()
                str = "2"
                // Create our Preview view and add it to the preview frame.
                val mPreview = CameraPreview(applicationContext, mCamera!!)
                val preview = findViewById<View>(R.id.camera_preview_attadance) as FrameLayout
                preview.addView(mPreview)
                // Add a listener to the Capture button
                val captureButton = findViewById<View>(R.id.scan_profille_user) as LinearLayout
                captureButton.setOnClickListener {
                    try {
                        mCamera!!.takePicture(null, null, mPicture)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Dropping the preview views and releasing the camera frees it for other apps; onResume
        // reopens it.
        releaseMediaRecorder()
        (findViewById<View>(R.id.camera_preview_attadance) as FrameLayout).removeAllViews()
        releaseCamera()
    }

    override fun onResume() {
        super.onResume()
        // Only CAMERA is checked here, unlike onCreate.
        if (mCamera == null && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            callCam()
        }
    }

    private fun releaseMediaRecorder() {

    }

    private fun releaseCamera() {
        if (mCamera != null) {
            mCamera!!.release()
            mCamera = null
        }
    }

    /**
     * Rotation for the next capture; mPicture sets it again on every shot.
     */
    var degrees = 90f
    private val mPicture = Camera.PictureCallback { data, camera ->
        try {
            // Names have one-second resolution, so two shots in the same second share a file, and
            // the later write replaces the earlier.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val photoFile = File(applicationContext.cacheDir, "IMG_$timeStamp.jpg")
            photoFile.createNewFile()
            // Kept so sendResponse can delete this file after the upload.
            res = "IMG_$timeStamp.jpg"
            var bitmapPhoto = BitmapFactory.decodeByteArray(data, 0, data.size)
            // Scaling first means rotation and compression work on a bitmap whose longer side is
            // 500.
            bitmapPhoto = getResizedBitmap(bitmapPhoto, 500)
            // Camera index 0 is rotated 90 degrees clockwise, index 1 by -90.
            if (str == "2") {
                degrees = 90f
            } else {
                degrees = -90f
            }
            val matrix = Matrix()
            matrix.setRotate(degrees)
            bitmapPhoto = Bitmap.createBitmap(
                bitmapPhoto,
                0,
                0,
                bitmapPhoto.width,
                bitmapPhoto.height,
                matrix,
                true
            )
            val bos = ByteArrayOutputStream()
            // Quality 50 keeps the upload small; the bitmap is recycled only after its bytes are
            // taken.
            bitmapPhoto.compress(Bitmap.CompressFormat.JPEG, 50, bos)
            val bitmapdata = bos.toByteArray()
            bitmapPhoto.recycle()
            var fos = FileOutputStream(photoFile)
            try {
                fos.write(bitmapdata)
                fos.flush()
            } finally {
                fos.close()
            }
            val stringHashMap = HashMap<String, File>()
            stringHashMap["file"] = photoFile
            // Offline, nothing is sent and the preview restarts for another try; the cached file
            // stays until a later sendResponse deletes the newest one.
            if (checkNetConnection()) {
                uploadProfilePicPresenter!!.recogniseImageAttandance(
                    userIdDutyAttandance!!,
                    duty_Id!!,
                    event,
                    stringHashMap,
                    hashMapJson
                )
            } else {
                mCamera?.startPreview()
            }
        } catch (e: FileNotFoundException) {
            Log.d("FromAttadanceActivity", "File not found: ${e.message}")
            mCamera?.startPreview()
        } catch (e: IOException) {
            Log.d("FromAttadanceActivity", "Error accessing file: ${e.message}")
            mCamera?.startPreview()
        }
    }

    /**
     * Scales so the longer side equals maxSize, keeping the aspect ratio and also enlarging small
     * images. Example: 1920x1080 has ratio 1.777, so the result is 500x281; 1080x1920 has ratio
     * 0.5625, giving 281x500; a square image takes the else branch and becomes 500x500.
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
     * File name in cacheDir of the latest capture; null before any capture.
     */
    var res: String? = null

    /**
     * Runs with the upload's response. The value of the JSON "status" field is returned as
     * INTENT_FACE_RESULT. Unparsable JSON or a missing "status" key falls to the catch, which
     * returns "false" instead; in both cases the result code is 333 and the activity finishes.
     */
    override fun sendResponse(result: String?) {
        releaseCamera()
        // The camera is released first, so nothing holds it while the activity closes.
        if (res!=null&&File(applicationContext.cacheDir, res).exists())
            File(applicationContext.cacheDir, res).delete()

        var json: JSONObject? = null
        try {
             json = JSONObject(result)
            var intent = Intent()
            intent.putExtra("INTENT_FACE_RESULT", json!!.getString("status"))
            (mContext as Activity).setResult(333, intent)
            (mContext as Activity).finish()
        } catch (e: Exception) {
            var intent = Intent()
            intent.putExtra("INTENT_FACE_RESULT", "false")
            // Throws with this message if mContext is null, before the cast is tried.
            Objects.requireNonNull(mContext, "null cannot be cast to non-null type android.app.Activity")
            (mContext as Activity).setResult(333, intent)
            Objects.requireNonNull(mContext, "null cannot be cast to non-null type android.app.Activity")
            (mContext as Activity).finish()
        }
    }

    override fun updateProfileView() {

    }
    /**
     * Switches between camera indexes 0 and 1 according to str, releasing the open camera first
     * because only one can be held. If the open fails, as on a device with a single camera, the
     * error is only logged and mCamera stays null.
     */
    fun backcam(view: View) {
        try {
        if (str == "1") {
            if (mCamera != null) {
                mCamera!!.stopPreview()
                mCamera!!.release()
                mCamera = null
                mCamera = Camera.open(0)
                str = "2"
                // With mCamera set, callCam takes its first branch and replaces the old preview.
                callCam()
            } else {
                mCamera = Camera.open(0)
                str = "2"
                callCam()
            }
        } else {
            if (mCamera != null) {
                mCamera!!.stopPreview()
                mCamera!!.release()
                mCamera = null
                mCamera = Camera.open(1)
                str = "1"
                callCam()
            } else {
                mCamera = Camera.open(1)
                str = "1"
                callCam()
            }
        }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private var cameraInstance: Camera? = null
        /**
         * Request code sent by onCreate and matched in onRequestPermissionsResult.
         */
        private var CAMERA_PERMISSION = 1111

        fun setCameraInstance(cameraInstance: Camera?) {
            Companion.cameraInstance = cameraInstance
        }

        /**
         * Tries each back-facing camera in turn, releasing the one opened before, so only the last
         * back-facing camera that opens stays open. Cameras that fail to open are logged and
         * skipped.
         */
        fun getCameraInstance(): Camera? {
            var cameraInstance: Camera? = null
            var numberOfCameras = Camera.getNumberOfCameras()
            if (numberOfCameras > 0) {
                var i = 0
                do {
                    val cameraInfo = Camera.CameraInfo()
                    Camera.getCameraInfo(i, cameraInfo)
                    try {
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            val opened = Camera.open(i) // attempt to get a Camera instance
                            cameraInstance?.release()
                            cameraInstance = opened
                        }
                    } catch (e: Exception) {
                        // Camera is not available (in use or does not exist)
                        e.printStackTrace()
                    }
                    i++
                } while (i < numberOfCameras)
            }
            // Falls back to the no-argument open, which yields null on a device without a
            // back-facing camera; any exception also leaves null.
            if (cameraInstance == null) {
                try {
                    cameraInstance = Camera.open() // attempt to get a Camera instance
                } catch (e: Exception) {
                    // Camera is not available (in use or does not exist)
                    e.printStackTrace()
                }
            }
            return cameraInstance // returns null if camera is unavailable
        }
    }
}
