/*
 * Shows the user's profile from a JSON copy kept in preferences and lets the user replace the
 * profile picture with a camera shot or a gallery image. onCreate renders the stored profile,
 * wires the logo tap to a source-picker dialog and, when online, asks the presenter for fresh
 * profile data. The chosen source is remembered in userChoosenTask so that a later permission
 * grant can resume it. onActivityResult turns the returned image into a File under the "file" key
 * of filehashmapfiles and hands it to the presenter for upload. sendResponse then deletes the
 * cached camera file and fetches the profile again.
 */
package com.veldevan.work360.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.hardware.Camera
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.veldevan.work360.R
import com.veldevan.work360.databinding.ActivityProfileBinding
import com.veldevan.work360.facerecognition.UploadProfilePicPresenter
import com.veldevan.work360.facerecognition.UploadProfilePicView
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.BaseActivity
import com.veldevan.work360.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class ProfileActivity : BaseActivity(), UploadProfilePicView {
    /**
     * Set in onCreate. It is null until then, and every later use dereferences it with !!.
     */
    var activityProfileBinding: ActivityProfileBinding? = null
    /**
     * Parsed from preferences by updateProfileView. It is null before that runs.
     */
    var response: com.veldevan.work360.model.profilemodel.Response? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityProfileBinding = DataBindingUtil.setContentView(this, R.layout.activity_profile)

        // Must run before the presenter call below, because updateProfileView is what creates and
        // attaches uploadProfilePicPresenter. Without it, the !! on the presenter would throw.
        updateProfileView()

        activityProfileBinding!!.profileLogo.setOnClickListener {
            imageSelectionDialog()
        }
        if (checkNetConnection()) {
            uploadProfilePicPresenter!!.getUserProfileData(getUserID())
        }

    }

    /**
     * Holds one of two literal labels, which onRequestPermissionsResult compares exactly to decide
     * which intent to resume after a grant.
     */
    private var userChoosenTask = ""
    /**
     * Only the "file" key is ever written, so each new capture or pick replaces the previous
     * entry, and only the latest image is sent.
     */
    var filehashmapfiles: HashMap<String, File> = HashMap()

    private fun imageSelectionDialog() {
        val dialog = Dialog(mContext!!)
        // Setting dialogview
        val window = dialog.window
        // requestFeature has to come before setContentView, or Android throws.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.img_select__dialogbox)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.show()
        val camera_tv = dialog.findViewById<View>(R.id.take_photo_tv) as TextView
        val galary_tv = dialog.findViewById<View>(R.id.choose_photo_tv) as TextView
        val cancel = dialog.findViewById<View>(R.id.cancel_tv) as TextView
        camera_tv.setOnClickListener {
            dialog.dismiss()
            // When the check returns false, nothing starts here. The stored label lets
            // onRequestPermissionsResult launch the camera if a grant later arrives with request
            // code 123.
            val result = Utils.checkPermission(this);
            userChoosenTask = "Take Photo";
            if (result)
                cameraIntent();
        }
        galary_tv.setOnClickListener {
            dialog.dismiss()
            val result = Utils.checkPermission(this);
            userChoosenTask = "Choose from Library";
            if (result)
                galleryIntent();
        }
        cancel.setOnClickListener { dialog.dismiss() }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 123) {
            // Only the first grant result is checked. An empty array, as from a cancelled request,
            // falls through to the toast.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (userChoosenTask == "Take Photo")
                    cameraIntent();
                else if (userChoosenTask == "Choose from Library")
                    galleryIntent();
            } else {
                Toast.makeText(mContext, "You need Permissions", Toast.LENGTH_SHORT).show()
            }
        }
    }


    private fun galleryIntent() {
        val intent = Intent();
        intent.type = "image/*";
        intent.action = Intent.ACTION_GET_CONTENT;
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private fun cameraIntent() {
        // The front-facing extras are only hints that a camera app may ignore. No EXTRA_OUTPUT is
        // given, so the camera returns just a small bitmap in the "data" extra.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
        } else {
            intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with no data intent are dropped silently.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                SELECT_FILE -> onSelectFromGalleryResult(data);
                REQUEST_CAMERA -> onCaptureImageResult(data)
            }
        }

    }

    /**
     * Name of the last camera file in cacheDir, used by sendResponse to delete it. Gallery picks
     * leave it unchanged.
     */
    var res: String? = null
    private fun onCaptureImageResult(data: Intent) {
        // The name has one-second resolution, so two captures in the same second share a file. In
        // that case createNewFile returns false and FileOutputStream overwrites the file.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val f = File(this.applicationContext.cacheDir, "IMG_" + timeStamp + ".jpg")
        f.createNewFile();
        res = "IMG_" + timeStamp + ".jpg";
        val original = data.extras!!.get("data") as Bitmap
        // The longer side is scaled to 500, then the bitmap is encoded as JPEG at quality 50.
        val thumbnail = getResizedBitmap(original, 500)
        val bos = ByteArrayOutputStream()
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, bos)
        val bitmapdata = bos.toByteArray()
        thumbnail.recycle()
        // The stream is closed in finally, so it is released even if the write throws.
        val fos = FileOutputStream(f);
        try {
            fos.write(bitmapdata)
            fos.flush()
        } finally {
            fos.close()
        }
        try {
            filehashmapfiles.put("file", f)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Offline, the file stays in the map and in the cache, but nothing is sent.
        if (checkNetConnection()) {
            uploadProfilePicPresenter!!.sendImageToServer(getUserID(), filehashmapfiles)
        }
    }

    /**
     * Keeps the aspect ratio and sets the longer side to maxSize, enlarging small images too. For
     * example, 160x120 with 500 gives a ratio of 1.333, so the result is 500x375. Portrait 120x160
     * gives 375x500, and a square takes the else branch and becomes 500x500.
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

    private fun onSelectFromGalleryResult(data: Intent?) {
        if (data != null) {
            try {
                MediaStore.Images.Media.getBitmap(applicationContext.contentResolver, data.data)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        try {
            // Takes the document id, for example "image:42", and uses the part after ':' as the
            // MediaStore _id, then reads its _data column as a file path. A URI that is not a
            // document URI, or an id without ':', throws here and ends in the toast below.
            val docId = DocumentsContract.getDocumentId(data!!.data);
            val split = docId.split(":");
            val id = split[1];
            val column = "_data";
            val projection = arrayOf(column)
            val cursor = this.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, "_id=?", arrayOf(id), null)

            val colIndex = cursor!!.getColumnIndex(projection[0])
            // The cursor is closed in finally. When no row matches, the path is "" and a File("")
            // is stored.
            val path: String = try {
                if (cursor.moveToFirst()) cursor.getString(colIndex) else ""
            } finally {
                cursor.close()
            }
            filehashmapfiles.put("file",File(path));
            if (checkNetConnection()) {
                uploadProfilePicPresenter!!.sendImageToServer(getUserID(), filehashmapfiles)
            }
        } catch (e: Exception) {
            e.printStackTrace();
            Toast.makeText(mContext, "Sorry, could not upload this image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Created and attached in updateProfileView. Each call there replaces it with a new instance.
     */
    private var uploadProfilePicPresenter: UploadProfilePicPresenter? = null

    /**
     * The result string is ignored. The cached camera file is deleted by name, then the profile is
     * requested again.
     */
    override fun sendResponse(result: String?) {
        if (res != null && File(this.applicationContext.cacheDir, res!!).exists()) {
            File(this.applicationContext.cacheDir, res!!).delete();
        }
        uploadProfilePicPresenter!!.getUserProfileData(getUserID());
    }

    override fun updateProfileView() {
        var gson = Gson()
        // Reads the last profile JSON saved under PREF_PROFILE_RESPONSE and binds it to the
        // layout.
        val json = mPreferences!!.getString("PREF_PROFILE_RESPONSE", "")
        response = gson.fromJson(json, com.veldevan.work360.model.profilemodel.Response::class.java)
        activityProfileBinding!!.responseData = response
        toolbarTitle(getResources().getString(R.string.profile))
        uploadProfilePicPresenter = UploadProfilePicPresenter();
        uploadProfilePicPresenter!!.attachView(this);

        // Case-insensitive match on "2" shows approveVisibility and hides commonVisibility. Any
        // other value does the opposite.
        if (response!!.profilePicStatus.equals("2", true)) {
            activityProfileBinding!!.approveVisibility.setVisibility(View.VISIBLE)
            activityProfileBinding!!.commonVisibility.setVisibility(View.GONE)
        } else {
            activityProfileBinding!!.approveVisibility.setVisibility(View.GONE)
            activityProfileBinding!!.commonVisibility.setVisibility(View.VISIBLE)
        }
        try {
            // With both the disk and memory caches turned off, a picture replaced at the same path
            // is fetched again rather than served from cache. The placeholder shows while loading.
            var requestBuilder: RequestBuilder<Drawable> = Glide.with(this).load(response!!.profilePicPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.ic_group_24514)
            requestBuilder.into(activityProfileBinding!!.profileLogo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Sets the shared profileImgStatus value to true after every render.
        AppConstants.profileImgStatus.value = true
    }

    /**
     * Request codes that onActivityResult uses to tell gallery results from camera results.
     */
    companion object {
        private const val SELECT_FILE = 111
        private const val REQUEST_CAMERA = 2222
    }

}
