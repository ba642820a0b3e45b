/*
 * Shows a visitor record passed in the launching intent under "Data", prefilling phone, first name
 * and gender, and lets the user retake the visitor photo and attach up to three luggage photos
 * before submitting. Each photo comes from the camera intent, is shrunk and written as a JPEG into
 * the app cache directory, and the img and luggage flags set before the camera dialog decide
 * whether it replaces the visitor photo or fills the first free luggage slot. Each slot is tracked
 * by a File, a load path string that is empty while the slot is free, and the cache file name used
 * for deletion. allowData turns the inputs into a VisitorForm plus four multipart parts for
 * VisitorDetailsPresenter, whose callbacks fill the person-to-meet spinner and close the screen on
 * a 200 result.
 */
package com.veldevan.work360.view.visitors

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.Camera
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.veldevan.work360.R
import com.veldevan.work360.androidmvvm.data.VisitorForm
import com.veldevan.work360.dutycreate.UserResponse
import com.veldevan.work360.util.BaseActivity
import com.veldevan.work360.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Objects

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class VisitorSaveDataActivity: BaseActivity(), VisitorDetailsView {

    var phone_visitor: EditText? = null
    var gender_spinner: Spinner? = null
    var persons_spinner: Spinner? = null
    var vehicle_spinner: Spinner? = null
    var meet_spinner: Spinner? = null
    var name_visitor: EditText? = null
    var lastname_visitor: EditText? = null
    var coming_from: EditText? = null
    var vehicle_no: EditText? = null
    var commits: EditText? = null

    /**
     * The captured visitor photo; while null, allowData builds its request body from an empty
     * string instead of a file.
     */
    var imageffile: File ?= null
    var luggagefile1: File ?= null
    var luggagefile2: File ?= null
    var luggagefile3: File ?= null

    /**
     * Set by userResponse; allowData reads the entry at the meet spinner's selected position, and
     * while this is still null the !! there throws into allowData's catch block.
     */
    var users: MutableList<UserResponse> ?= null

    var profileLogo: ImageView? = null
    var image1: ImageView? = null
    var image2: ImageView? = null
    var image3: ImageView? = null

    var addLuggage: LinearLayout? = null
    var luggage1: LinearLayout? = null
    var luggage2: LinearLayout? = null
    var luggage3: LinearLayout? = null

    /**
     * File name of the most recent capture, copied into imgStr or one of lgeStr1 to lgeStr3
     * depending on which slot takes it.
     */
    var cmnStr: String? = null
    var profileImg = ""
    var gender: String? = null

    var visitorDetailsPresenter: VisitorDetailsPresenter? = null
    var visitorSaveResponse: VisitorSaveResponse? = null

    private var userChoosenTask: String? = ""
    /**
     * Set as a pair just before the camera dialog opens; onCaptureImageResult reads them to route
     * the new photo.
     */
    var img = false
    var luggage = false
    /**
     * An empty string marks a free slot; this drives the slot choice in onCaptureImageResult, the
     * part choice in allowData and which cache files get deleted.
     */
    private var loadImg: String? = ""
    private var loadLuggage1: String? = ""
    private var loadLuggage2: String? = ""
    private var loadLuggage3: String? = ""
    /**
     * Cache file names matching the load paths above, used to rebuild File(cacheDir, name) for
     * deletion.
     */
    var imgStr: String? = null
    var lgeStr1: String? = null
    var lgeStr2: String? = null
    var lgeStr3: String? = null
    /**
     * Holds the latest capture under the key "file" and is overwritten on every capture.
     */
    var filehashmapfiles: HashMap<String, File> = HashMap()


    /**
     * Requires a VisitorSaveResponse under the "Data" extra; the !! uses below throw if the intent
     * lacks it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visitor_save_data)

        toolbarTitle(resources.getString(R.string.visitor_details))
        visitorSaveResponse = intent.getParcelableExtra<VisitorSaveResponse>("Data")

        phone_visitor =findViewById(R.id.phone_visitor)
        gender_spinner =findViewById(R.id.gender_spinner)
        persons_spinner =findViewById(R.id.persons_spinner)
        vehicle_spinner =findViewById(R.id.vehicle_spinner)
        meet_spinner =findViewById(R.id.meet_spinner)
        name_visitor =findViewById(R.id.name_visitor)
        coming_from =findViewById(R.id.coming_from)
        vehicle_no =findViewById(R.id.vehicle_no)
        commits =findViewById(R.id.comments_visitor)

        profileLogo = findViewById(R.id.profileLogo)

        image1 = findViewById(R.id.image1)
        image2 = findViewById(R.id.image2)
        image3 = findViewById(R.id.image3)

        addLuggage = findViewById(R.id.addLuggage)

        luggage1 = findViewById(R.id.luggage1)
        luggage2 = findViewById(R.id.luggage2)
        luggage3 = findViewById(R.id.luggage3)

        profileImg = visitorSaveResponse!!.visitorImagePath.toString()
        // Memory and disk caching are both off, so the visitor image is always loaded from its
        // path rather than from an earlier cached copy.
        Glide.with(this)
            .load(visitorSaveResponse!!.visitorImagePath)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .placeholder(R.drawable.ic_group_24514)
            .into(profileLogo!!)

        profileLogo!!.setOnClickListener {
            imageSelectionDialog()
        }

        addLuggage!!.setOnClickListener {
            luggageSelectionDialog()
        }

        phone_visitor!!.setText(visitorSaveResponse!!.phoneNumber.toString())
        name_visitor!!.setText(visitorSaveResponse!!.firstName.toString())

        // Gender codes: 1 = male, 2 = female
        if (visitorSaveResponse!!.gender == 1) {
            gender = "Male"
        } else if (visitorSaveResponse!!.gender == 2) {
            gender ="Female"
        }else{
            gender = ""
        }

        val genders = ArrayList<String>()
        val vehicals = ArrayList<String>()
        val persons = ArrayList<String>()

        // The gender spinner holds only this one value, so the user cannot change gender on this
        // screen; it is an empty string when the code is neither 1 nor 2.
        genders.add(gender.toString())

        vehicals.add("Car")
        vehicals.add("Bike")
        vehicals.add("Van")
        vehicals.add("Auto")

        // The do-while adds before testing, so persons gets "1" through "10" and the loop stops
        // once i reaches 11.
        var i = 1
        do {
            persons.add(i++.toString())
        } while (i <= 10)


        if(gender_spinner !=null){
            val adapter = ArrayAdapter(this@VisitorSaveDataActivity, R.layout.spinner_item, genders)
            gender_spinner!!.adapter = adapter
        }


        if(vehicle_spinner !=null){
            val adapter = ArrayAdapter(this@VisitorSaveDataActivity, R.layout.spinner_item, vehicals)
            vehicle_spinner!!.adapter = adapter
        }

        if(persons_spinner !=null){
            val adapter = ArrayAdapter(this@VisitorSaveDataActivity, R.layout.spinner_item, persons)
            persons_spinner!!.adapter = adapter
        }

        visitorDetailsPresenter= VisitorDetailsPresenter()
        visitorDetailsPresenter!!.attachView(this@VisitorSaveDataActivity)

        // Users are requested only when a unit id string and a nonzero user id are both stored;
        // otherwise the meet spinner stays without items.
        if (!mPreferences!!.getString("PREF_UNIT_ID", "")
                .equals("", ignoreCase = true) && mPreferences!!.getInt("PREF_USER_ID", 0) != 0
        ) {
            visitorDetailsPresenter!!.getUser(mPreferences!!.getString("PREF_UNIT_ID","")!!)
        }
    }

    fun backDataVisitor(view: View){
        onBackPressed()
    }

    override fun errorResponse(errorMessage: String?) {}

    /**
     * Only a result of 200 deletes the cached photos and leaves; any other value, null included,
     * is shown as its text, such as "500" or "null".
     */
    override fun visitorDetailsResponse(result: Int?) {
        if (result != null && result == 200) {
            imageLocalStoreClear()
            toast(resources.getString(R.string.visitors_update))
            onBackPressed()
        }else{
            toast(result.toString())
        }
    }

    /**
     * Entries whose fullName is null are left out of the spinner; the !! throws if the presenter
     * passes a null list.
     */
    override fun userResponse(responses: MutableList<UserResponse>?) {
        users = responses
        val names = ArrayList<String>()
        for(i in responses!!){
            i.fullName?.let { names.add(it) }
        }
        val adapter = ArrayAdapter(this@VisitorSaveDataActivity, R.layout.spinner_item, names)
        meet_spinner!!.adapter = adapter
    }

    /**
     * Marks the next capture for a luggage slot before opening the shared dialog.
     */
    private fun luggageSelectionDialog() {
        img = false
        luggage = true
        cameraDialog()
    }

    /**
     * Marks the next capture as the visitor photo before opening the shared dialog.
     */
    private fun imageSelectionDialog() {
        img = true
        luggage = false
        cameraDialog()
    }

    /**
     * Choosing the photo option dismisses the dialog and records "Take Photo"; the camera starts
     * at once only when Utils.checkPermission returns true, and otherwise only from
     * onRequestPermissionsResult, which checks that same task string.
     */
    private fun cameraDialog() {
        val dialog = Dialog(mContext!!)
        Objects.requireNonNull(dialog.window)?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.img_select__dialogbox)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.show()

        val camera_tv = dialog.findViewById<TextView>(R.id.take_photo_tv)
        val cancel_tv = dialog.findViewById<TextView>(R.id.cancel_tv)

        camera_tv.setOnClickListener {
            dialog.dismiss()
            val result =  Utils.checkPermission(this@VisitorSaveDataActivity)
            userChoosenTask = "Take Photo"
            if (result) {
                cameraIntent()
            }
        }

        cancel_tv.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * The front-lens extra is keyed by platform level: API 22 and later get the LENS_FACING_FRONT
     * key, older versions the CAMERA_FACING key. With no output URI given, the camera returns only
     * a small bitmap in the "data" extra.
     */
    private fun cameraIntent() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
        } else {
            intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT)
        }
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    /**
     * For request code 123, a grant resumes the camera launch only if the last dialog choice was
     * "Take Photo"; an empty or denied result shows a toast, and other codes are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 123) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if ("Take Photo" == userChoosenTask) {
                    cameraIntent()
                }
            } else {
                Toast.makeText(mContext, "You need Permissions", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Cancelled captures and other request codes leave every slot unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data)
        }
    }

    /**
     * Scales so the longer side equals maxSize while keeping the aspect ratio, enlarging smaller
     * images too. For example, 160x120 with maxSize 500 has ratio 1.333 and becomes 500x375;
     * 120x160 has ratio 0.75 and becomes 375x500; a square image takes the else branch and becomes
     * 500x500.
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

    private fun onCaptureImageResult(data: Intent?) {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // The name is "IMG_" plus a timestamp to the second, and the same string is kept in cmnStr
        // for later deletion.
        val file = File(applicationContext.cacheDir, "IMG_"+timeStamp+".jpg")
        file.createNewFile()
        cmnStr = "IMG_"+timeStamp+".jpg"
        // The !! calls throw if the camera returned no intent or no extras.
        val extras = data!!.extras
        val thumbnail = extras!!["data"] as Bitmap
        // The bitmap is scaled to 500 on its longer side and compressed at JPEG quality 50; the
        // thumbnail is recycled only after its resized copy is encoded.
        val resized = getResizedBitmap(thumbnail, 500)
        val bytes = ByteArrayOutputStream()
        resized.compress(Bitmap.CompressFormat.JPEG, 50, bytes)
        val bitmapdata = bytes.toByteArray()
        thumbnail.recycle()
        val fos = FileOutputStream(file)
        fos.write(bitmapdata)
        fos.flush()
        fos.close()
        filehashmapfiles["file"] = file
        // The file is written either way, but a slot takes it only when checkNetConnection returns
        // true.
        if (checkNetConnection()){
            if(img){
                // Retaking the visitor photo deletes the previous capture first; imgStr still
                // names the old file at this point and is replaced just after.
                if(!loadImg.equals("",ignoreCase = true)) {
                    File(applicationContext.cacheDir, imgStr).delete()
                }
                imageffile = file
                loadImg = imageffile.toString()
                imgStr = cmnStr
                Glide.with(this)
                    .load(loadImg)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.ic_group_24514)
                    .into(profileLogo!!)
            }else if(luggage){
                // Luggage fills the first free slot in order 1, 2, 3, and shows that slot's row;
                // with all three filled, the new capture is assigned nowhere.
                if(loadLuggage1.equals("",ignoreCase = true)) {
                    luggagefile1 = file
                    loadLuggage1 = luggagefile1.toString()
                    lgeStr1 = cmnStr
                    luggage1!!.visibility = View.VISIBLE
                    Glide.with(this)
                        .load(loadLuggage1)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.ic_group_24514)
                        .into(image1!!)

                } else if(loadLuggage2.equals("",ignoreCase = true)) {
                    luggagefile2 = file
                    loadLuggage2 = luggagefile2.toString()
                    lgeStr2 = cmnStr
                    luggage2!!.visibility = View.VISIBLE
                    Glide.with(this)
                        .load(loadLuggage2)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.ic_group_24514)
                        .into(image2!!)
                } else if(loadLuggage3.equals("",ignoreCase = true)) {
                    luggagefile3 = file
                    loadLuggage3 = luggagefile3.toString()
                    lgeStr3 = cmnStr
                    luggage3!!.visibility = View.VISIBLE
                    Glide.with(this)
                        .load(loadLuggage3)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.ic_group_24514)
                        .into(image3!!)
                }
            }
        }
    }

    /**
     * Deletes slot 1's cache file, marks it free and hides its row, so the next luggage capture
     * refills this slot before later ones. luggagefile1 keeps its old File, but allowData checks
     * loadLuggage1, so this slot is then sent as an empty field.
     */
    fun btnImg1Clear(view: View) {
        if(!loadLuggage1.equals("",ignoreCase = true)){
            File(applicationContext.cacheDir, lgeStr1).delete()
            loadLuggage1 = ""
            luggage1!!.visibility = View.GONE
        }
    }

    /**
     * Same clearing steps for luggage slot 2.
     */
    fun btnImg2Clear(view: View) {
        if(!loadLuggage2.equals("",ignoreCase = true)){
            File(applicationContext.cacheDir, lgeStr2).delete()
            loadLuggage2 = ""
            luggage2!!.visibility = View.GONE
        }
    }

    /**
     * Same clearing steps for luggage slot 3.
     */
    fun btnImg3Clear(view: View) {
        if(!loadLuggage3.equals("",ignoreCase = true)){
            File(applicationContext.cacheDir, lgeStr3).delete()
            loadLuggage3 = ""
            luggage3!!.visibility = View.GONE
        }
    }

    fun allowData(view: View) {
        val form: VisitorForm = VisitorForm()

        val comming_from = if(!coming_from!!.text.toString().equals("",ignoreCase = true))
            coming_from!!.text.toString() else ""

        // Every spinner value other than "Male", including the empty string, is sent as 2.
        val gender_case = if(gender_spinner!!.selectedItem.toString().equals("Male", ignoreCase = true)) 1 else 2

        val number_plate = if(!vehicle_no!!.text.toString().equals("",ignoreCase = true))
            vehicle_no!!.text.toString() else ""

        val commentsv = if(!commits!!.text.toString().equals("",ignoreCase = true))
            commits!!.text.toString() else ""

        // Car maps to 1, Bike to 2 and Auto to 3; every other item, which among this spinner's
        // values is only Van, maps to 4.
        val v_type = when {
            vehicle_spinner!!.selectedItem.toString().equals("Car", ignoreCase = true) -> {
                1
            }
            vehicle_spinner!!.selectedItem.toString().equals("Bike", ignoreCase = true) -> {
                2
            }
            vehicle_spinner!!.selectedItem.toString().equals("Auto", ignoreCase = true) -> {
                3
            }
            else -> {
                4
            }
        }

        // Each body wraps its file when one exists and an empty string otherwise.
        try {
            val file = if(imageffile == null)
                RequestBody.create(MediaType.parse("multipart/form-dat"), "")
            else RequestBody.create(MediaType.parse("multipart/form-dat"), imageffile!!)

            val file1 = if(luggagefile1 == null)
                RequestBody.create(MediaType.parse("multipart/form-dat"), "")
            else RequestBody.create(MediaType.parse("multipart/form-dat"), luggagefile1!!)

            val file2 = if(luggagefile2 == null)
                RequestBody.create(MediaType.parse("multipart/form-dat"), "")
            else RequestBody.create(MediaType.parse("multipart/form-dat"), luggagefile2!!)

            val file3 = if(luggagefile3 == null)
                RequestBody.create(MediaType.parse("multipart/form-dat"), "")
            else RequestBody.create(MediaType.parse("multipart/form-dat"), luggagefile3!!)


            // Whether a file part or a name-only empty field is sent depends on the load path
            // string rather than the File field; for example, a cleared luggage slot sends an
            // empty field while its File is still set.
            val imgmutableRequestBody: MultipartBody.Part = if(!loadImg.equals("",ignoreCase = true))
                MultipartBody.Part.createFormData(
                    "file", imageffile!!.name, file
                )
            else
                MultipartBody.Part.createFormData(
                    "file", ""
                )

            val imgmutableRequestBody1: MultipartBody.Part = if(!loadLuggage1.equals("",ignoreCase = true))
                MultipartBody.Part.createFormData(
                    "luggageFile1", luggagefile1!!.name, file1
                )
            else
                MultipartBody.Part.createFormData(
                    "luggageFile1", ""
                )

            val imgmutableRequestBody2: MultipartBody.Part = if(!loadLuggage2.equals("",ignoreCase = true))
                MultipartBody.Part.createFormData(
                    "luggageFile2", luggagefile2!!.name, file2
                )
            else
                MultipartBody.Part.createFormData(
                    "luggageFile2", ""
                )

            val imgmutableRequestBody3: MultipartBody.Part = if(!loadLuggage3.equals("",ignoreCase = true))
                MultipartBody.Part.createFormData(
                    "luggageFile3", luggagefile3!!.name, file3
                )
            else
                MultipartBody.Part.createFormData(
                    "luggageFile3", ""
                )

            // Validation runs after the parts are built: an empty phone, a phone not exactly 10
            // characters long, or an empty first name shows a toast and sends nothing.
            if (phone_visitor!!.text.toString().equals("", ignoreCase = true)) {
                toast(resources.getString(R.string.enter_mobile))
                return
            } else if (phone_visitor!!.text.length != 10) {
                toastShort(resources.getString(R.string.please_enter_valid))
                return
            } else if (name_visitor!!.text.toString().equals("", ignoreCase = true)) {
                toast(resources.getString(R.string.enter_first))
                return
            }

            // Ids, creator, updater and times are sent as 0 for the server to handle.
            form.commingFrom = comming_from
            form.createdBy = 0
            form.createdTime = 0
            form.firstName = name_visitor!!.text.toString()
            form.gender = gender_case
            form.id = 0
            // The persons spinner holds only "1" to "10", so this parse succeeds whenever an item
            // is selected.
            form.noOfPersons = persons_spinner!!.selectedItem.toString().toInt()
            form.orgId = getOrgID()
            form.phoneNumber = phone_visitor!!.text.toString()
            form.updatedBy = 0
            form.updatedTime = 0
            form.userId = users!![meet_spinner!!.selectedItemPosition].id
            // A stored unit id that is empty or not numeric throws NumberFormatException here,
            // which the catch below turns into the failure toast.
            form.unitId = mPreferences!!.getString("PREF_UNIT_ID", "")!!.toInt()
            form.vehcileNo = number_plate
            form.vehcileType = v_type
            form.reason = commentsv

            visitorDetailsPresenter!!.sendVisitorData(imgmutableRequestBody,form,
                imgmutableRequestBody1,imgmutableRequestBody2,imgmutableRequestBody3)
        }catch (e: Exception){
            e.printStackTrace()
            toast("Unable to save visitor details")
        }
    }

    /**
     * Deletes any cached captures before leaving without saving.
     */
    fun cancelData(view: View) {
        imageLocalStoreClear()
        onBackPressed()
    }

    /**
     * Deletes the cache file of every slot in use; slots already cleared are skipped because their
     * load path is empty.
     */
    private fun imageLocalStoreClear() {
        if(!loadImg.equals("",ignoreCase = true)) {
            File(applicationContext.cacheDir, imgStr).delete()
        }
        if(!loadLuggage1.equals("",ignoreCase = true)) {
            File(applicationContext.cacheDir, lgeStr1).delete()
        }
        if(!loadLuggage2.equals("",ignoreCase = true)) {
            File(applicationContext.cacheDir, lgeStr2).delete()
        }
        if(!loadLuggage3.equals("",ignoreCase = true)) {
            File(applicationContext.cacheDir, lgeStr3).delete()
        }
    }

    companion object {
        /**
         * Request code given to startActivityForResult for the camera and matched again in
         * onActivityResult.
         */
        private const val REQUEST_CAMERA = 222
    }
}
