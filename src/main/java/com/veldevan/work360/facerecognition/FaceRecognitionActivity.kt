/*
 * Opens a camera, preferring a front-facing one, and shows its live preview until a tap takes a
 * single picture. The mPicture callback scales the picture, rotates it, writes it as a JPEG to the
 * cache dir and hands it to UploadProfilePicPresenter with the user id, duty id, event code and
 * type=1. The presenter answers through sendResponse, which deletes the cached file and finishes
 * with result code 1000 and the reply's status. scanninGoingON blocks repeat captures while one is
 * in progress. mCamera is released in onPause and onDestroy and reopened through callCam in
 * onResume.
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
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.veldevan.work360.R
import com.veldevan.work360.dtos.Duties
import com.veldevan.work360.util.BaseActivity
import com.google.gson.Gson
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.Deflater

/**
 * The whole class uses the deprecated android.hardware.Camera API, hence the suppression.
 */
@Suppress("DEPRECATION")
class FaceRecognitionActivity : BaseActivity(), UploadProfilePicView {

    private var mCamera: Camera? = null
    private var uploadProfilePicPresenter: UploadProfilePicPresenter? = null
    /**
     * Set true when a picture is requested so that further taps are ignored; only the failure and
     * offline paths in mPicture reset it, since the success path ends the activity in
     * sendResponse.
     */
    private var scanninGoingON: Boolean = false
    /**
     * Cache-file name of the last capture, kept so that sendResponse can delete the file; null
     * when no file is pending.
     */
    var res: String? = null

    /**
     * Event code sent with the upload: 1 when the stored PREF_DUTY_STATUS is 0, otherwise 2.
     */
    var event = 0
    private val CAMERA_PERMISSION = 1111
    /**
     * Extra form fields sent with every upload; only type=1 is ever put in.
     */
    private val hashMapJson = HashMap<String, String>()
    /**
     * Id of the first entry in the stored PREF_DUTIES list, or 0 when nothing is stored or that id
     * is null.
     */
    var duty_id = 0
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Only grantResults[0] is checked; that is the CAMERA result, because CAMERA comes
            // first in the array requested in onCreate.
            CAMERA_PERMISSION -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callCam()
            } else {
                Toast.makeText(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_recognition)
        toolbarTitle(resources.getString(R.string.photo_scanner))


        hashMapJson.put("type", "1")
        releaseCamera()
        if (mPreferences!!.getInt("PREF_DUTY_STATUS", 0) == 0) {
            event = 1
        } else {
            event = 2
        }
        if (mPreferences!!.getString("PREF_DUTIES", "")!!.isNotEmpty()) {
            val gson = Gson()
            val json = mPreferences!!.getString("PREF_DUTIES", "")
            val dutiesResponse = gson.fromJson(json, Duties::class.java)
            duty_id = if (dutiesResponse.response?.get(0)?.id != null) dutiesResponse.response?.get(0)?.id!! else 0
        }
        uploadProfilePicPresenter = UploadProfilePicPresenter()
        uploadProfilePicPresenter!!.attachView(this)
        try {
            // The camera is opened before the permission check; if this yields null, callCam tries
            // the open again.
            mCamera = getCameraInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val hasWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val hasReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The preview starts at once only when both permissions are already held; otherwise it
        // starts from onRequestPermissionsResult once the camera grant arrives.
        if (hasWritePermission != PackageManager.PERMISSION_GRANTED || hasReadPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), CAMERA_PERMISSION
            )
        } else
            callCam()
    }

    /**
     * Adds a CameraPreview for mCamera to the preview frame and wires the capture button. With no
     * open camera it first retries getCameraInstance, and any failure there, including a null
     * camera reaching !!, is caught and only logged, leaving no preview.
     */
    private fun callCam() {
        if (mCamera != null) {
            val mPreview = CameraPreview(this, mCamera!!)

            val preview = findViewById<FrameLayout>(R.id.camera_preview)
            preview.addView(mPreview)
            val captureButton = findViewById<LinearLayout>(R.id.scan_profille_user)
            captureButton.setOnClickListener {
                try {
                    // A tap during a capture or upload already under way does nothing.
                    if (!scanninGoingON) {
                        scanninGoingON = true
                        mCamera!!.takePicture(null, null, mPicture)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (mCamera == null) {
            try {
                mCamera = getCameraInstance()


                val mPreview = CameraPreview(this, mCamera!!)

                val preview = findViewById<FrameLayout>(R.id.camera_preview)
                preview.addView(mPreview)
                val captureButton = findViewById<LinearLayout>(R.id.scan_profille_user)
                captureButton.setOnClickListener {
                    try {
                        if (!scanninGoingON) {
                            scanninGoingON = true
                            mCamera!!.takePicture(null, null, mPicture)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Nulling the field matters because onResume reopens the camera only when mCamera is null.
     */
    private fun releaseCamera() {
        if (mCamera != null) {
            mCamera!!.release()
            mCamera = null

        }
    }

    /**
     * Runs after takePicture: decodes the JPEG bytes, scales the longer side to 500 px, rotates by
     * -90 degrees, re-encodes at JPEG quality 50 into a timestamped cache file and uploads it.
     */
    private val mPicture = Camera.PictureCallback { data, camera ->
        try {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "IMG_$timeStamp.jpg"
            val storageDir = File(applicationContext.cacheDir, imageFileName)
            storageDir.createNewFile()
            val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            res = imageFileName

            // For a 1920x1080 frame the ratio is about 1.78, giving 500x281, which becomes 281x500
            // after the rotation below.
            val resized = getResizedBitmap(bitmap, 500)

            val matrix = Matrix()
            matrix.setRotate(-90F)
            val output = Bitmap.createBitmap(resized, 0, 0, resized.width, resized.height, matrix, true)

            val stream = ByteArrayOutputStream()
            output.compress(Bitmap.CompressFormat.JPEG, 50, stream)

            val st = stream.toByteArray()
            output.recycle()
            val fos = FileOutputStream(storageDir)
            try {
                fos.write(st)
                fos.flush()
            } finally {
                fos.close()
            }

            val file = HashMap<String, File>()
            file["file"] = storageDir

            // Offline, the file is dropped and the preview restarted so the user can tap again;
            // the camera stops its preview after takePicture, hence startPreview.
            if (checkNetConnection())
                uploadProfilePicPresenter!!.recogniseImage(Integer.valueOf(getUserID()), duty_id, event, file, hashMapJson)
            else {
                storageDir.delete()
                res = null
                scanninGoingON = false
                mCamera?.startPreview()
            }
        } catch (e: FileNotFoundException) {
            Log.d("FaceRecognitionActivity", "File not found: " + e.message)
            scanninGoingON = false
            mCamera?.startPreview()
        } catch (e: IOException) {
            Log.d("FaceRecognitionActivity", "Error accessing file: " + e.message)
            scanninGoingON = false
            mCamera?.startPreview()
        }
    }

    companion object {
        // A safe way to get an instance of the Camera object.
        fun getCameraInstance(): Camera? {
            // Scans every camera and opens the first front-facing one; an open that throws, such
            // as for a camera in use, is logged and the scan goes on.
            val cameraCount = Camera.getNumberOfCameras()
            var cam: Camera? = null
            if (cameraCount > 0) {
                for (camIdx in 0 until cameraCount) {
                    val cameraInfo = Camera.CameraInfo()
                    Camera.getCameraInfo(camIdx, cameraInfo)
                    try {
                        // The cam == null check stops further opens once one front camera is open,
                        // so only one camera is held.
                        if (cam == null && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            cam = Camera.open(camIdx)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            // Camera.open() returns null on a device with no back-facing camera, so the method can
            // still return null.
            if (cam == null) {
                // No front-facing camera found; opening default
                try {
                    cam = Camera.open()    // opens first back-facing camera
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return cam
        }

        /**
         * Deflates the whole input in one pass, draining the deflater in 1 KB chunks until it
         * reports finished; the stream's starting capacity is the input length, and only the input
         * size is logged.
         */
        @Throws(IOException::class)
        fun compress(data: ByteArray): ByteArray {
            val deflater = Deflater()
            deflater.setInput(data)
            val outputStream = ByteArrayOutputStream(data.size)

            deflater.finish()
            val buffer = ByteArray(1024)
            while (!deflater.finished()) {
                val count = deflater.deflate(buffer)
                outputStream.write(buffer, 0, count)
            }
            outputStream.close()
            val output = outputStream.toByteArray()
            Log.d("Original: ", (data.size / 1024).toString() + " Kb")
            return output
        }
    }

    /**
     * Scales so that the longer side equals maxSize while keeping the aspect ratio, and a square
     * image gets maxSize on both sides. For example, 1080x1920 gives ratio 0.5625, height 500 and
     * width 281. Images smaller than maxSize are scaled up too.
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
     * Required by UploadProfilePicView; this screen has nothing to refresh.
     */
    override fun updateProfileView() {
    }

    /**
     * Receives the server reply, releases the camera, deletes the cached image and returns the
     * reply's status under INTENT_FACE_RESULT with result code 1000. A null or unparsable reply,
     * or one without a status, throws into the catch, which returns "false" instead.
     */
    override fun sendResponse(result: String?) {

        releaseCamera()

        if (res != null &&
                File(applicationContext.cacheDir, res).exists())
            File(applicationContext.cacheDir, res).delete()
        try {
            val intent = Intent()
            intent.putExtra("INTENT_FACE_RESULT", JSONObject(result).getString(("status")))

            (mContext as Activity).setResult(1000, intent)
            (mContext as Activity).finish()
        } catch (e: java.lang.Exception) {
            val intent = Intent()
            intent.putExtra("INTENT_FACE_RESULT", "false")
            (mContext as Activity).setResult(1000, intent)
            (mContext as Activity).finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseCamera()
    }

    override fun onPause() {
        super.onPause()
        // The preview views are removed because the camera they show is being released; callCam in
        // onResume adds a fresh one.
        findViewById<FrameLayout>(R.id.camera_preview).removeAllViews()
        releaseCamera()
    }

    override fun onResume() {
        super.onResume()
        // Reopens only when the camera was released and the permission is already held; in every
        // other case onCreate or the permission callback starts the preview.
        if (mCamera == null && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            callCam()
    }

}
