/*
 * Collects a new visitor's details on a form and hands them, with a profile photo and up to three
 * luggage photos, to VisitorDetailsPresenter for sending. The phone number comes in through the
 * "number" intent extra, and the "meet" spinner is filled from the user list the presenter returns
 * through userResponse. Each camera capture is shrunk, saved as a JPEG in the cache directory and
 * tracked twice: as a File field for upload and as a path and name string that decide slot use and
 * deletion. The img and luggage flags must be set before the camera opens, because they pick which
 * slot the next picture fills. Cached pictures are deleted on back, on cancel, or after a 200
 * result.
 */
package com.veldevan.work360.view.visitors

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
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
import com.veldevan.work360.view.LoginActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Serves as the VisitorDetailsView that the presenter calls back; the presenter is attached in
 * onCreate before any request is made.
 */
class VisitorDetailsActivity : BaseActivity(), VisitorDetailsView {

    /**
     * Both are written only by getOutputMediaFile.
     */
    var mediaStorageDir: File? = null
    var mediaFile: File? = null

    var visitorDetailsPresenter: VisitorDetailsPresenter? = null
    var name_visitor: EditText? = null
    var coming_from: EditText? = null
    var vehicle_no: EditText? = null
    var commits: EditText? = null
    var profileLogo: ImageView? = null
    var gender_spinner: Spinner? = null
    var vehicle_spinner: Spinner? = null
    var persons_spinner: Spinner? = null
    var meet_spinner: Spinner? = null

    var phone_visitor: TextView? = null

    /**
     * File names relative to cacheDir, in the form IMG_yyyyMMdd_HHmmss.jpg; they are used to
     * delete a slot's cached file.
     */
    var imgStr: String? = null
    var lgeStr1: String? = null
    var lgeStr2: String? = null
    var lgeStr3: String? = null
    var cmnStr: String? = null

    var number: String? = null

    var addLuggage: LinearLayout? = null
    var luggage1: LinearLayout? = null
    var image1: ImageView? = null
    var luggage2: LinearLayout? = null
    var image2: ImageView? = null
    var luggage3: LinearLayout? = null
    var image3: ImageView? = null

    /**
     * Kept so that a camera request can resume from onRequestPermissionsResult after the
     * permission prompt.
     */
    private var userChoosenTask = ""
    /**
     * Full cached path per slot. An empty string marks the slot as free, which drives slot choice,
     * upload parts, validation and clearing.
     */
    private var loadImg = ""
    private var loadLuggage1 = ""
    private var loadLuggage2 = ""
    private var loadLuggage3 = ""

    /**
     * Set just before the chooser dialog opens; onCaptureImageResult reads them to route the
     * picture.
     */
    var img = false
    var luggage = false

    /**
     * Same order as the meet_spinner entries, so a spinner position indexes straight into this
     * list.
     */
    var users: MutableList<UserResponse>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visitor_details)

        toolbarTitle(resources.getString(R.string.visitor_details))
        number = intent.getStringExtra("number")

        phone_visitor = findViewById(R.id.phone_visitor)
        name_visitor = findViewById(R.id.name_visitor)
        gender_spinner = findViewById(R.id.gender_spinner)

        vehicle_spinner = findViewById(R.id.vehicle_spinner)

        persons_spinner = findViewById(R.id.persons_spinner)
        meet_spinner = findViewById(R.id.meet_spinner)
        coming_from = findViewById(R.id.coming_from)
        vehicle_no = findViewById(R.id.vehicle_no)
        commits = findViewById(R.id.comments_visitor)
        profileLogo = findViewById(R.id.profileLogo)

        image1 = findViewById(R.id.image1)
        image2 = findViewById(R.id.image2)
        image3 = findViewById(R.id.image3)

        phone_visitor!!.setText(number)

        addLuggage = findViewById(R.id.addLuggage)
        luggage1 = findViewById(R.id.luggage1)
        luggage2 = findViewById(R.id.luggage2)
        luggage3 = findViewById(R.id.luggage3)


        visitorDetailsPresenter = VisitorDetailsPresenter()
        visitorDetailsPresenter!!.attachView(this)

        // loadImg is still empty at this point, so only the placeholder appears. Caching is off so
        // that later loads always read the current file.
        Glide.with(this).load(loadImg).diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true).placeholder(R.drawable.ic_group_24514).into(profileLogo!!)

        profileLogo!!.setOnClickListener {
            imageSelectionDialog()
        }
        addLuggage!!.setOnClickListener {
            luggageSelectionDialog()
        }

        val gender = ArrayList<String>()
        val mspinner = ArrayList<String>()
        val vehicle = ArrayList<String>()
        gender.add("Male")
        gender.add("Female")
        vehicle.add("Car")
        vehicle.add("Bike")
        vehicle.add("Van")
        vehicle.add("Auto")
        // Fills "1" to "10"; visitorDetails turns the chosen text back into an Int.
        var i = 1
        do {
            mspinner.add("" + i)
            i++
        } while (i <= 10)

        // The item texts matter: visitorDetails maps the chosen gender and vehicle strings to
        // numeric codes.
        val dataAdapter = ArrayAdapter(this, R.layout.spinner_item, gender)
        if (gender_spinner != null) {
            gender_spinner!!.adapter = dataAdapter
        }
        val dataAdapter1 = ArrayAdapter(this, R.layout.spinner_item, vehicle)
        if (vehicle_spinner != null) {
            vehicle_spinner!!.adapter = dataAdapter1
        }
        val dataAdapter2 = ArrayAdapter(this, R.layout.spinner_item, mspinner)
        if (persons_spinner != null) {
            persons_spinner!!.adapter = dataAdapter2
        }

        // Users are fetched only when a unit id is stored and the user id is non-zero. Otherwise
        // meet_spinner gets no adapter and users stays null.
        val sharedPreferences = getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
        if (!sharedPreferences.getString("PREF_UNIT_ID", "").equals("", true) && !sharedPreferences.getInt(
                "PREF_USER_ID", 0
            ).equals(0)
        ) {
            visitorDetailsPresenter!!.getUser(sharedPreferences.getString("PREF_UNIT_ID", "")!!)
        }

    }

    /**
     * Marks the next capture as a luggage photo before the same chooser dialog opens.
     */
    private fun luggageSelectionDialog() {
        img = false
        luggage = true
        cameraDialog()
    }

    private fun imageSelectionDialog() {
        img = true
        luggage = false
        cameraDialog()
    }

    /**
     * mContext comes from BaseActivity. When Utils.checkPermission returns false, the camera is
     * not opened here, but userChoosenTask is already set, so a later granted result can open it.
     */
    private fun cameraDialog() {
        val dialog = Dialog(mContext!!)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.img_select__dialogbox)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.show()
        val cameraTV = dialog.findViewById<TextView>(R.id.take_photo_tv)
        val cancelTV = dialog.findViewById<TextView>(R.id.cancel_tv)
        cameraTV!!.setOnClickListener {
            dialog.dismiss()
            val result = Utils.checkPermission(this)
            userChoosenTask = "Take Photo"
            if (result) {
                cameraIntent()
            }
        }
        cancelTV!!.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * If no app can handle the capture intent, nothing happens and nothing is shown.
     */
    private fun cameraIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(takePictureIntent, REQUEST_CAMERA)
        }
    }

    /**
     * Only request code 123 is handled, and only the first grant result is checked.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            123 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (userChoosenTask == "Take Photo") cameraIntent()
            } else {
                Toast.makeText(mContext, "You need Permissions", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Results other than RESULT_OK, such as a cancelled capture, are ignored, so the slots stay
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data)
            }
        }
    }

    /**
     * Overwritten under the single key "file" on every capture, so it holds only the latest
     * picture.
     */
    var filehashmapfiles: HashMap<String, File> = HashMap()

    /**
     * Uses the "data" extra bitmap that ACTION_IMAGE_CAPTURE returns when no output URI is given.
     * The bitmap is scaled so its longer side is 500, compressed as JPEG at quality 50, and
     * written to the cache directory. Names are timestamps with one-second resolution, so two
     * captures in the same second share a file.
     */
    private fun onCaptureImageResult(data: Intent?) {
        val date = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val destination = File(applicationContext.cacheDir, "IMG_$date.jpg")
        // createNewFile returns false if the file already exists; the stream below then overwrites
        // it anyway.
        destination.createNewFile()

        cmnStr = "IMG_$date.jpg"

        val extras = data!!.extras
        val thumbnail = extras!!.get("data") as Bitmap
        val resized = getResizedBitmap(thumbnail, 500)
        val bytes = ByteArrayOutputStream()
        resized.compress(Bitmap.CompressFormat.JPEG, 50, bytes)
        val bitmapData: ByteArray = bytes.toByteArray()
        thumbnail?.recycle()

        val out = FileOutputStream(destination)
        out.write(bitmapData)
        out.flush()
        out.close()

        filehashmapfiles["file"] = destination

        // The file is written before this check. A slot takes it only when checkNetConnection
        // returns true.
        if (checkNetConnection()) {
            if (img) {
                // Replacing the profile photo first deletes the previous cached file by its stored
                // name.
                if (!loadImg.equals("", true)) {
                    File(applicationContext.cacheDir, imgStr).delete()
                }
                imageffile = destination
                loadImg = destination.toString()
                imgStr = cmnStr

                Glide.with(this).load(loadImg).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).placeholder(R.drawable.ic_group_24514).into(profileLogo!!)
            } else if (luggage) {

                // Luggage fills the first free slot in the order 1, 2, 3. For example, with slots
                // 1 and 3 full and slot 2 cleared, the next capture goes to slot 2. With all three
                // full, the picture goes to no slot.
                if (loadLuggage1.equals("", true)) {
                    luggagefile1 = destination
                    loadLuggage1 = destination.toString()
                    lgeStr1 = cmnStr
                    luggage1!!.visibility = View.VISIBLE

                    Glide.with(this).load(loadLuggage1).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true).placeholder(R.drawable.ic_group_24514).into(image1!!)
                } else if (loadLuggage2.equals("", true)) {
                    luggagefile2 = destination
                    loadLuggage2 = destination.toString()
                    lgeStr2 = cmnStr
                    luggage2!!.visibility = View.VISIBLE

                    Glide.with(this).load(loadLuggage2).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true).placeholder(R.drawable.ic_group_24514).into(image2!!)
                } else if (loadLuggage3.equals("", true)) {
                    luggagefile3 = destination
                    loadLuggage3 = destination.toString()
                    lgeStr3 = cmnStr
                    luggage3!!.visibility = View.VISIBLE

                    Glide.with(this).load(loadLuggage3).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true).placeholder(R.drawable.ic_group_24514).into(image3!!)
                }
            }
        }
    }

    /**
     * Builds a timestamped path under a "Visitor" folder in external storage. It returns null when
     * the folder cannot be created or when type is not 1.
     */
    private fun getOutputMediaFile(type: Int): File? {
        mediaStorageDir = File(Environment.getExternalStorageDirectory(), "Visitor")
        if (!mediaStorageDir!!.exists()) {
            if (!mediaStorageDir!!.mkdirs()) {
                Log.d("Visitor", "failed to create directory")
                return null
            }
        }
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        if (type == 1) {
            mediaFile = File(mediaStorageDir!!.path + File.separator + "IMG_" + timeStamp + ".jpg")
            return mediaFile
        }
        return null
    }

    /**
     * Keeps the aspect ratio and sets the longer side to maxSize, which can also enlarge.
     * Examples: 1000x750 gives ratio 1.333, so the result is 500x375. 600x800 gives ratio 0.75, so
     * the result is 375x500. A square image takes the else branch and becomes 500x500.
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
     * A layout onClick handler. It deletes the cached pictures and then leaves like back.
     */
    fun backVisitor(view: View) {
        imageLocalStoreClear()
        this.onBackPressed()
    }

    /**
     * Builds a VisitorForm from the fields and sends it through the presenter with four multipart
     * parts. Gender is 1 for "Male" and 2 otherwise. Vehicle type is 1 for Car, 2 for Bike, 3 for
     * Auto, and 4 for Van or anything else.
     */
    fun visitorDetails(view: View) {
        val sendVisitorData = VisitorForm()
        val coming = if (!coming_from!!.text.toString().equals("", true)) {
            coming_from!!.text.toString()
        } else {
            ""
        }
        val gen = if (gender_spinner!!.selectedItem.toString().equals("Male", true)) {
            1
        } else {
            2
        }
        val vehicle = if (!vehicle_no!!.text.toString().equals("", true)) {
            vehicle_no!!.text.toString()
        } else {
            ""
        }
        val comment = if (!commits!!.text.toString().equals("", true)) {
            commits!!.text.toString()
        } else {
            ""
        }

        val vT = when {
            vehicle_spinner!!.selectedItem.toString().equals("Car", true) -> {
                1
            }
            vehicle_spinner!!.selectedItem.toString().equals("Bike", true) -> {
                2
            }
            vehicle_spinner!!.selectedItem.toString().equals("Auto", true) -> {
                3
            }
            else -> {
                4
            }
        }
        // Any exception in this block is printed and reported to the user, and the form is not sent.
        try {
            // All request bodies and parts are built before the validation below, so an early
            // return just discards them.
            val requestFile: RequestBody = if (imageffile == null) {
                RequestBody.create(MediaType.parse("multipart/form-dat"), "")
            } else {
                RequestBody.create(MediaType.parse("multipart/form-dat"), imageffile!!)
            }
            val lReq1: RequestBody =
                if (luggagefile1 == null) {
                    RequestBody.create(MediaType.parse("multipart/form-dat"), "")
                } else {
                    RequestBody.create(MediaType.parse("multipart/form-dat"), luggagefile1!!)
                }

            val lReq2: RequestBody =
                if (luggagefile2 == null) {
                    RequestBody.create(MediaType.parse("multipart/form-dat"), "")
                } else {
                    RequestBody.create(MediaType.parse("multipart/form-dat"), luggagefile2!!)
                }
            val lReq3: RequestBody =
                if (luggagefile3 == null) {
                    RequestBody.create(MediaType.parse("multipart/form-dat"), "")
                } else {
                    RequestBody.create(MediaType.parse("multipart/form-dat"), luggagefile3!!)
                }

            // The server-side part names are "file" and "luggageFile1" to "luggageFile3". A free
            // slot still sends its part name, with an empty value.
            val imgFile: MultipartBody.Part =
                if (!loadImg.equals("", true)) {
                    MultipartBody.Part.createFormData("file", imageffile!!.name, requestFile)
                } else {
                    MultipartBody.Part.createFormData("file", "")
                }

            val lImg1: MultipartBody.Part =
                if (!loadLuggage1.equals("", true)) {
                    MultipartBody.Part.createFormData("luggageFile1", luggagefile1!!.name, lReq1)
                } else {
                    MultipartBody.Part.createFormData("luggageFile1", "")
                }

            val lImg2: MultipartBody.Part =
                if (!loadLuggage2.equals("", true)) {
                    MultipartBody.Part.createFormData("luggageFile2", luggagefile2!!.name, lReq2)
                } else {
                    MultipartBody.Part.createFormData("luggageFile2", "")
                }

            val lImg3: MultipartBody.Part =
                if (!loadLuggage3.equals("", true)) {
                    MultipartBody.Part.createFormData("luggageFile3", luggagefile3!!.name, lReq3)
                } else {
                    MultipartBody.Part.createFormData("luggageFile3", "")
                }

            // The phone field must be non-empty and exactly 10 characters. The name and profile
            // photo are also required, but luggage photos are optional.
            if (phone_visitor!!.text.toString().equals("", true)) {
                toast(resources.getString(R.string.enter_mobile))
                return
            }
            if (phone_visitor!!.text.length != 10) {
                toastShort(resources.getString(R.string.please_enter_valid))
                return
            }
            if (name_visitor!!.text.toString().equals("", true)) {
                toast(resources.getString(R.string.enter_first))
                return
            }

            if (loadImg.equals("", true)) {
                toast(resources.getString(R.string.upload_photo))
                return
            }


            sendVisitorData.commingFrom = coming
            sendVisitorData.createdBy = 0
            sendVisitorData.createdTime = 0
            sendVisitorData.firstName = name_visitor!!.text.toString()
            sendVisitorData.gender = gen
            sendVisitorData.id = 0
            // Parses the "1" to "10" persons text.
            sendVisitorData.noOfPersons = persons_spinner!!.selectedItem.toString().toInt()
            sendVisitorData.orgId = getOrgID()
            sendVisitorData.phoneNumber = phone_visitor!!.text.toString()
            sendVisitorData.updatedBy = 0
            sendVisitorData.updatedTime = 0
            // If users is null or the spinner has no selection, this throws. The catch below then
            // prints the error, tells the user, and nothing is sent.
            sendVisitorData.userId = users!![meet_spinner!!.selectedItemPosition].id
            // mPreferences comes from BaseActivity. A missing or non-numeric unit id throws and
            // ends in the catch below.
            sendVisitorData.unitId = mPreferences!!.getString("PREF_UNIT_ID", "")!!.toInt()
            sendVisitorData.vehcileNo = vehicle
            sendVisitorData.vehcileType = vT
            sendVisitorData.reason = comment

            visitorDetailsPresenter!!.sendVisitorData(imgFile, sendVisitorData, lImg1, lImg2, lImg3)
        } catch (e: Exception) {
            e.printStackTrace()
            toast("Could not send visitor details")
        }
    }

    /**
     * Same behaviour as backVisitor, for the cancel button.
     */
    fun visitorCancel(view: View) {
        imageLocalStoreClear()
        this.onBackPressed()
    }

    /**
     * Deletes each occupied slot's cached file by its stored name. The path strings and File
     * fields are left as they are.
     */
    private fun imageLocalStoreClear() {
        if (!loadImg.equals("", true)) {
            File(applicationContext.cacheDir, imgStr).delete()
        }

        if (!loadLuggage1.equals("", true)) {
            File(applicationContext.cacheDir, lgeStr1).delete()
        }
        if (!loadLuggage2.equals("", true)) {
            File(applicationContext.cacheDir, lgeStr2).delete()
        }
        if (!loadLuggage3.equals("", true)) {
            File(applicationContext.cacheDir, lgeStr3).delete()
        }
    }

    var imageffile: File? = null

    var luggagefile1: File? = null
    var luggagefile2: File? = null
    var luggagefile3: File? = null

    /**
     * Only a result of 200 counts as success; it deletes the cached pictures and closes the
     * screen. Any other value, including null, is shown as text, and the form stays open for
     * another try.
     */
    override fun visitorDetailsResponse(result: Int?) {
        if (result != null && result == 200) {
            imageLocalStoreClear()
            toast(resources.getString(R.string.visitors_update))
            onBackPressed()
        } else {
            toast("$result")
        }
    }

    /**
     * Builds the spinner labels in the same order as responses, so selectedItemPosition indexes
     * users. A null fullName appears as "null", and a null list throws.
     */
    override fun userResponse(responses: MutableList<UserResponse>?) {
        users = responses
        val indexName: MutableList<String> = ArrayList()

        var i = 0
        while (i <= responses!!.size.minus(1)) {
            indexName.add("" + responses[i].fullName)
            i++
        }

        val dataAdapter = ArrayAdapter(this, R.layout.spinner_item, indexName)
        meet_spinner!!.adapter = dataAdapter
    }

    override fun errorResponse(errorMessage: String?) {
        // "Unauthorized" clears every stored preference and opens the login screen. Any other
        // error is shown to the user.
        if (errorMessage.equals("Unauthorized", true)) {
            // mPrefEditor comes from BaseActivity; clear and commit remove all stored values
            // before the login screen opens.
            mPrefEditor!!.clear()
            mPrefEditor!!.commit()
            toast(errorMessage)
            toast("Please Login again")
            callActivity(LoginActivity::class.java,true,false)
        } else {
            toast(errorMessage)
        }
    }

    /**
     * Deletes slot 1's cached file, marks the slot free and hides its row, so onCaptureImageResult
     * can fill it again. The two handlers below do the same for slots 2 and 3.
     */
    fun btnImg1Clear(view: View) {
        if (!loadLuggage1.equals("", true)) {
            File(applicationContext.cacheDir, lgeStr1).delete()
            loadLuggage1 = ""
            luggage1!!.visibility = View.GONE
        }
    }

    fun btnImg2Clear(view: View) {
        if (!loadLuggage2.equals("", true)) {
            File(applicationContext.cacheDir, lgeStr2).delete()
            loadLuggage2 = ""
            luggage2!!.visibility = View.GONE
        }
    }

    fun btnImg3Clear(view: View) {
        if (!loadLuggage3.equals("", true)) {
            File(applicationContext.cacheDir, lgeStr3).delete()
            loadLuggage3 = ""
            luggage3!!.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The request code that onActivityResult matches to route a camera result to
         * onCaptureImageResult.
         */
        private const val REQUEST_CAMERA = 222
    }
}
