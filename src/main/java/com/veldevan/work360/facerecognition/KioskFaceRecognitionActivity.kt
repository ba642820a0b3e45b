/*
 * Takes a photo from a live camera preview, shrinks and rotates it, saves it as a JPEG in the
 * cache directory and uploads it through UploadProfilePicPresenter for attendance recognition,
 * then returns the server's status to the calling activity. onCreate reads the duty values from
 * the intent extras and attaches the presenter. It then either starts the preview through callCam
 * or asks for permissions, and a granted camera permission leads back to callCam. A tap on the
 * scan view sets scanninGoingON and calls takePicture, and mPicture either uploads the result or
 * restarts the preview. sendResponse receives the presenter's answer and finishes with result code
 * 333.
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

import org.json.JSONObject

class KioskFaceRecognitionActivity : BaseActivity() , UploadProfilePicView{

    private var mCamera: Camera? = null
    private var uploadProfilePicPresenter: UploadProfilePicPresenter? = null
    private val hashMapJson = HashMap<String, String>()
    /**
     * Blocks a second takePicture while one capture is in flight. mPicture clears it when the
     * upload is skipped or writing fails. It is not cleared after a response, because sendResponse
     * finishes the activity.
     */
    private var scanninGoingON: Boolean = false
    /**
     * "2" marks the back camera and "1" the front. mPicture rotates by 90 degrees for "2" and by
     * -90 for anything else, including null, and backcam switches between the two values.
     */
    var str: String? = null
    /**
     * Name of the last JPEG written to the cache directory, which sendResponse deletes once the
     * upload has answered.
     */
    var res: String? = null
    /**
     * These three values become the user, duty and event path segments in
     * recogniseImageAttandance. A missing extra is read by getInt as 0.
     */
    var userKioskDutyAttandance: Int? = null
    var dutyid: Int? = null
    var status: Int? = null


    companion object {
        private var cameraInstance: Camera? = null
        /**
         * Request code that onRequestPermissionsResult matches before acting on the result.
         */
        private var CAMERA_PERMISSION = 111

        fun setCameraInstance(camera: Camera?) {
            cameraInstance = camera
        }

        /** A safe way to get an instance of the Camera object.  */
        fun getCameraInstance(): Camera? {
            // Back-facing cameras are tried in turn until one opens, and if none opens, Camera.open() falls back to
            // the default camera. Failures are logged, not thrown, so null means no camera could
            // be opened.
            var c: Camera? = null

            val numberOfCameras = Camera.getNumberOfCameras()
            if (numberOfCameras > 0) {
                var i = 0
                while (i < numberOfCameras) {
                    val cameraInfo =Camera.CameraInfo()
                    Camera.getCameraInfo(i, cameraInfo)
                    try {
                        // The c == null check keeps the first back camera that opens, so only one
                        // camera is held even when several face back.
                        if (c == null && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            c =Camera.open(i)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    i++
                }
            }
            if (c == null) {
                try {
                    c = Camera.open()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return c // returns null if camera is unavailable
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == CAMERA_PERMISSION) {
            // Only grantResults[0] is checked, which is the camera, the first permission in the
            // request. A denied storage permission alone still lets callCam run.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                callCam()

            } else {
                Toast.makeText(this, "Please grant camera permission to use the QR Scanner",
                    Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Set again from str on every capture in mPicture before the rotation matrix is built.
     */
    var degrees:Float=90f
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kiosk_face_recognition)


        toolbarTitle(resources.getString(R.string.photo_scanner))

        releaseCamera();

        // The !! throws if the activity is started without extras, so callers must always supply
        // the three ints.
        val extras: Bundle = intent.extras!!
        userKioskDutyAttandance = extras.getInt("userKioskDutyAttandance")
         dutyid =  extras.getInt("dutyid")
         status =  extras.getInt("status")
         // Sent with every upload as the extra fields map passed to the presenter.
         hashMapJson["type"]="1"

        uploadProfilePicPresenter = UploadProfilePicPresenter()
        uploadProfilePicPresenter!!.attachView(this)

        str = "2"
        // The camera is opened before the permission check. If it is still null, callCam and
        // onResume each try to open it again.
        mCamera = getCameraInstance()
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            callCam()

        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf<String>(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), CAMERA_PERMISSION
            )
        }

    }

    /**
     * With a camera, this replaces any preview in the frame with a new CameraPreview and binds the
     * scan click. Without one, it opens a camera first and resets str to "2". Any exception there,
     * including the !! on a camera that still failed to open, is only logged and leaves no
     * preview.
     */
    private fun callCam(){
        if (mCamera != null) {
            val mPreview = CameraPreview(this, mCamera!!)
            // Clearing the frame first means that calling again after backcam swaps the camera
            // shows only one preview.
            findViewById<FrameLayout>(R.id.camera_preview_attadance).removeAllViews()
            findViewById<FrameLayout>(R.id.camera_preview_attadance).addView(mPreview)
            findViewById<LinearLayout>(R.id.scan_profille_user).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    try {
                        if (!scanninGoingON) {
                            scanninGoingON = true

                            mCamera!!.takePicture(null, null, mPicture)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }) }
        else if (mCamera == null) {
            try {
                mCamera = getCameraInstance()
                str = "2"

                val mPreview = CameraPreview(applicationContext, mCamera!!)
                findViewById<FrameLayout>(R.id.camera_preview_attadance).addView(mPreview)
                findViewById<LinearLayout>(R.id.scan_profille_user).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        try {
                            if (!scanninGoingON) {
                                scanninGoingON = true
                                mCamera!!.takePicture(null, null, mPicture)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The camera is released whenever the activity leaves the foreground, and onResume reopens
        // it.
        releaseMediaRecorder()
    }

    override fun onResume() {
        super.onResume()
        // A camera opened in onCreate is still set at the first resume, so this branch does not
        // start a second preview. It runs only after onPause has released the camera, and only
        // once the camera permission exists.
        if (mCamera == null && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mCamera = getCameraInstance()
            // getCameraInstance prefers a back camera, so the rotation flag is reset to match it.
            str = "2"
            if (mCamera != null) {
                callCam()
            }
        }
    }


    private fun releaseMediaRecorder() {
        releaseCamera()
    }

    private fun releaseCamera() {
        if (mCamera != null) {
            mCamera!!.release()  // release the camera for other applications
            mCamera = null
        }
    }

    /**
     * Example: a 1920x1080 capture becomes 500x281 in getResizedBitmap, then a 90 degree rotation
     * makes it 281x500 before it is compressed at JPEG quality 50.
     */
    private val mPicture = Camera.PictureCallback{ data, camera ->
        try {
            // The timestamp is in whole seconds, so two captures within one second share a name,
            // and FileOutputStream overwrites the earlier file.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "IMG_$timeStamp.jpg"
            val outStream = File(applicationContext.cacheDir,imageFileName)
            outStream.createNewFile()
            res = imageFileName.toString()
            val fullBitmap: Bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            val bitmap: Bitmap = getResizedBitmap(fullBitmap, 500)
            if (str.equals("2")) {
                degrees = 90f
            } else {
                degrees = -90f
            }
            val m = Matrix()
            m.setRotate(degrees)
            val newImg: Bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
            val stream = ByteArrayOutputStream()
            newImg.compress(Bitmap.CompressFormat.JPEG, 50, stream)
            val byteArray = stream.toByteArray()
            // The encoded bytes are already in byteArray, so the rotated bitmap's memory can be
            // freed before the file write.
            newImg.recycle()
            val fos = FileOutputStream(outStream)
            try {
                fos.write(byteArray)
                fos.flush()
            } finally {
                fos.close()
            }
            val hashMap = HashMap<String, File>()
            hashMap["file"] = outStream
            if (checkNetConnection()) {
                uploadProfilePicPresenter!!.recogniseImageAttandance(userKioskDutyAttandance!!,dutyid!!,status!!,hashMap, hashMapJson)
            } else {
                scanninGoingON = false
                camera?.startPreview()
            }

        } catch (e: FileNotFoundException) {
            Log.d("KioskFaceRecognition", "File not found: " + e.message)
            scanninGoingON = false
            camera?.startPreview()
        } catch (e: IOException) {
            Log.d("KioskFaceRecognition", "Error accessing file: " + e.message)
            scanninGoingON = false
            camera?.startPreview()
        }
    }

    /**
     * Scales the image so its longer side equals maxSize and keeps the aspect ratio, with the
     * shorter side truncated by toInt. Example: 1080x1920 gives a ratio of 0.5625, so the height
     * becomes 500 and the width 281. A square image takes the else branch and becomes maxSize by
     * maxSize.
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

    override fun updateProfileView() {

    }

    /**
     * Called by the presenter when the upload answers. It releases the camera, deletes the cached
     * JPEG, and returns the JSON "status" string under INTENT_FACE_RESULT. If the result cannot be
     * parsed or has no status, "false" is returned instead, with the same code 333 either way.
     */
    override fun sendResponse(result: String?) {
        releaseCamera()
        if (res != null && (File(applicationContext.cacheDir, res.toString()).exists())) {
            File(applicationContext.cacheDir, res.toString()).delete()
        }
        try {
            val intent = Intent()
            val jsonObject = JSONObject(result)
            intent.putExtra("INTENT_FACE_RESULT", jsonObject.getString("status"))
            (mContext as Activity).setResult(333, intent)
            (mContext as Activity).finish()
        } catch (e: Exception) {
            val intent = Intent()
            intent.putExtra("INTENT_FACE_RESULT", "false")
            (mContext as Activity).setResult(333, intent)
            (mContext as Activity).finish()
        }
    }

    /**
     * Switches between front and back cameras by reading str. "1" means the front camera is
     * active, so the back one is opened, and any other value opens the front one. An exception
     * from open is only logged, which can leave mCamera null until onResume or callCam opens one.
     */
    fun backcam(view: View) {
        try {
        if (str.equals("1")) {
            if (mCamera != null) {
                mCamera!!.stopPreview()
                mCamera!!.release()
                mCamera = null
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK)
                str = "2"
                callCam()
            } else {
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK)
                str = "2"
                callCam()
            }
        } else {
            if (mCamera != null) {
                mCamera!!.stopPreview()
                mCamera!!.release()
                mCamera = null
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT)
                str = "1"
                callCam()
            } else {
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT)
                str = "1"
                callCam()
            }
        }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun backToHome(view: View) {
        // The camera is released before navigating back, so it is not held during the exit
        // animation.
        releaseCamera()
        back()
    }


    private fun back() {
        // super.onBackPressed is called directly, skipping any onBackPressed override in this
        // class, and the slide animation is then applied.
        super.onBackPressed()
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseCamera()
    }
}
