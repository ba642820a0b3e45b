/*
 * Drives a configuration screen where an administrator picks a client, a unit and a post (or
 * patrol point) from three chained spinners, then saves the device's stored coordinates against
 * the chosen entry. On create it stops any running ConfigLocationService, asks for fine location
 * permission and starts the service again. It then waits for AppConstants.configApiStatus to
 * become true before loading the map and asking ConfigPresenter for clients. Each spinner
 * selection clears the spinners below it and requests the next list. When the map is ready,
 * coordinates read from preferences fill latC, lngC and altitude_str, and configLocation copies
 * them with the selections into postResponse for MapsPresenter. postLatLngResponse reports the
 * outcome and returns to AdminHomeActivity.
 */
package com.veldevan.work360.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import butterknife.ButterKnife
import com.veldevan.work360.R
import com.veldevan.work360.dutycreate.ShiftResponse
import com.veldevan.work360.dutycreate.UserResponse
import com.veldevan.work360.model.configModel.PostResponse
import com.veldevan.work360.model.configModel.Response
import com.veldevan.work360.presenter.ProgressDialogView
import com.veldevan.work360.presenter.configPresenters.ConfigInterface
import com.veldevan.work360.presenter.configPresenters.ConfigPresenter
import com.veldevan.work360.presenter.configPresenters.MapsInterface
import com.veldevan.work360.presenter.configPresenters.MapsPresenter
import com.veldevan.work360.servces.ConfigLocationService
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.BaseActivity
import com.veldevan.work360.util.Utils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the view for ConfigPresenter and MapsPresenter, and receives GoogleApiClient
 * connection callbacks after buildGoogleApiClient connects; getMapAsync(this) also hands this
 * activity to the map fragment as its ready callback.
 */
class ConfigActivity : BaseActivity(), ConfigInterface,
    MapsInterface, ProgressDialogView, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    var spinner_clients: Spinner? = null
    var spinner_units: Spinner? = null
    var spinner_posts: Spinner? = null
    var config_post_ppoints: TextView? = null
    var config_location: TextView? = null
    /**
     * The last list given to postsResponse, in spinner order; it is reset to null whenever a
     * client or unit is picked, so ifPostsNotEmpty refuses a save until the new list arrives.
     */
    private var posts: List<PostResponse>? = null
    /**
     * Screen mode from the INTENT_TYPE extra, compared against GET_PPOINTS_TYPE and GET_POSTS_TYPE
     * to choose labels, presenter calls and privilege checks; it stays null until configApiStatus
     * turns true.
     */
    private var type: String? = null
    var configPresenter: ConfigPresenter? = null
    /**
     * Id of the unit selected in spinner_units, copied into postResponse.unitId when saving.
     */
    var unit_id: Int? = null
    /**
     * Latitude and longitude sent on save; they stay 0.0 until onMapReady reads them from
     * preferences.
     */
    var latC = 0.0
    var lngC = 0.0
    /**
     * Altitude sent on save, set equal to altC in onMapReady.
     */
    var altitude_str = 0.0
    var altC = 0.0
    var id: Int? = null
    /**
     * Selected position in spinner_posts at save time, used to look up the matching id in posts.
     */
    var count_num: Int? = null
    /**
     * One payload object reused by every save; it is created again each time configApiStatus turns
     * true.
     */
    var postResponse: PostResponse? = null
    var mapsPresenter: MapsPresenter? = null
    /**
     * Text from the SelectConfigTypeActivity.KEY1 extra, shown by ifPostsNotEmpty when there is no
     * post to save.
     */
    var key1: String? = null
    /**
     * Only its class is used, for the isMyServiceRunning check in onCreate.
     */
    var configLocService: ConfigLocationService = ConfigLocationService()
    var mGoogleApiClient: GoogleApiClient? = null
    var mLocationRequest: LocationRequest? = null

    var mapFragment: SupportMapFragment? = null
    var locationRequest: LocationRequest? = null

    var mMap: GoogleMap? = null
    var mFusedLocationProviderClient: FusedLocationProviderClient? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_config)
        val activity = this@ConfigActivity
        ButterKnife.bind(activity)
        spinner_clients = findViewById<View>(R.id.spinner_clients) as Spinner
        spinner_units = findViewById<View>(R.id.spinner_units) as Spinner
        spinner_posts = findViewById<View>(R.id.spinner_posts) as Spinner
        config_post_ppoints = findViewById(R.id.config_post_ppoints)
        toolbarTitle(resources.getString(R.string.config))
        // Resetting to false before observing means the value delivered on registration is false
        // and skipped, so setup runs only once something sets the flag to true again.
        AppConstants.configApiStatus.value = false
        configLocService = ConfigLocationService()

        // Stops a running instance first so the start below launches a fresh one.
        if (Utils.isMyServiceRunning(configLocService.javaClass, activity))
            stopService(Intent(this, ConfigLocationService::class.java))


        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity)

        // Both branches make the same request with request code 1, the code matched in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    1
                )
            } else {

                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    1
                )
            }
        }

        // Start the location service
        try {
            val intent = Intent(this, ConfigLocationService::class.java)

            // From Android O, a service started while the app may be in the background must use
            // startForegroundService, and the service must then call startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Runs on every change of configApiStatus and acts only on true, so a repeated true
        // repeats the whole setup and sends another getClients.
        AppConstants.configApiStatus.observe(this, Observer<Boolean> { value ->
            if (value!!)
            {
                // The as? cast yields null when the fragment is missing or of another type;
                // initialseView then throws on the !!, its catch prints the trace, and the map is
                // never set.
                mapFragment = supportFragmentManager
                    .findFragmentById(R.id.map) as? SupportMapFragment
                initialseView()
                key1 = intent.getStringExtra(SelectConfigTypeActivity.KEY1)
                mapsPresenter = MapsPresenter(this@ConfigActivity)
                postResponse = PostResponse()
                type = intent.getStringExtra("INTENT_TYPE")
                config_location = findViewById(R.id.config_location)
                // In patrol point mode the label changes to patrol points; any other type keeps
                // the layout's text.
                if (type.equals("GET_PPOINTS_TYPE", ignoreCase = true)) config_post_ppoints!!.text =
                    resources.getString(R.string.patrol_points)
                // The saved token is copied into AppConstants.Token_Admin before the presenter is
                // created, and is an empty string when none is stored.
                AppConstants.Token_Admin = mPreferences!!.getString(AppConstants.TOKEN, "")!!
                configPresenter = ConfigPresenter(this@ConfigActivity)
                // First request of the chain; clientsResponse and clientsError are the view
                // callbacks for client lists.
                configPresenter!!.getClients()
            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {

        when (requestCode) {
            // For request code 1 the granted branch only repeats the permission check; an empty
            // grantResults, as from a cancelled request, is skipped.
            1 -> if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Check Permissions Now
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            }
        }

    }


    /**
     * Asks the map fragment for its GoogleMap, and onMapReady runs once it is available; any
     * exception, including a null mapFragment, is printed and ignored.
     */
    private fun initialseView() {
        try {
            mapFragment!!.getMapAsync(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Names are added in response order, so a spinner position indexes response directly; a null
     * name shows as the text null because of string concatenation.
     */
    override fun clientsResponse(response: List<Response>) {
        val list: MutableList<String> = ArrayList()
        for (i in response!!.indices) {
            list.add("" + response[i]!!.name)
        }
        spinner_clients!!.adapter = ArrayAdapter(this, R.layout.spinner_item, list)
        spinner_clients!!.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // A client choice requests its units and clears the units, the posts and the
                    // stored list, so a save cannot pair the new client with an old unit's post. A
                    // Spinner that gets an adapter usually reports position 0 as selected on
                    // layout, which loads the first client's units without a tap.
                    configPresenter!!.getUnits(response[position]!!.id.toString() + "")
                    spinner_units!!.adapter = null
                    spinner_posts!!.adapter = null
                    posts = null
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
    }


    /**
     * Clearing CONFIG_SINGLE_CLICK here keeps a flag left set from affecting the next visit.
     */
    override fun onDestroy() {
        super.onDestroy()
        mGoogleApiClient?.disconnect()
        mPrefEditor!!.putBoolean("CONFIG_SINGLE_CLICK", false).apply()
    }


    override fun unitsResponse(responses: List<Response>) {
        val list: MutableList<String> = ArrayList()
        for (i in responses!!.indices) {
            list.add("" + responses[i]!!.name)
        }
        spinner_units!!.adapter = ArrayAdapter(this, R.layout.spinner_item, list)
        spinner_units!!.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Patrol point mode asks for patrol points and the other mode asks for posts;
                    // in both cases unit_id is set and the post list is cleared until the reply
                    // arrives.
                    if (type.equals("GET_PPOINTS_TYPE", ignoreCase = true)) {
                        if (configPresenter != null) configPresenter!!.getPatrolPoints(
                            responses[position]?.id.toString() + ""
                        )
                        unit_id = responses[position]!!.id
                    } else {
                        configPresenter!!.getPosts(responses[position]!!.id.toString() + "")
                    }
                    unit_id = responses[position]!!.id
                    spinner_posts!!.adapter = null
                    posts = null
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
    }

    override fun unitsError(responses: List<Response>?) {

        // Warns only when the list is null or empty; a non-empty list passed here is ignored.
        if (responses.isNullOrEmpty())
            toast(resources.getString(R.string.unit_base_permission))
    }

    override fun postsResponse(responses: List<PostResponse>) {
        // Stored in spinner order so spinner_posts.selectedItemPosition indexes this list.
        posts = responses
        // Unlike the other two spinners, this one gets no listener, because its choice is read
        // only when saving.
        val list: MutableList<String> = ArrayList()
        for (i in responses!!.indices) {
            list.add("" + responses[i].name)
        }
        spinner_posts!!.adapter = ArrayAdapter(this, R.layout.spinner_item, list)
    }

    /**
     * The interfaces require these callbacks; this screen does nothing with user or shift lists.
     */
    override fun userResponce(responses: List<UserResponse>) {
    }

    override fun shiftsResponce(responses: List<ShiftResponse>) {
    }

    /**
     * This screen shows no progress indicator.
     */
    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun clientsError(response: List<Response>?) {
        // Warns only for a null or empty list, the same as unitsError.
        if (response.isNullOrEmpty())
            toast(resources.getString(R.string.unit_base_permission))
    }

    override fun errorResponse(errorMessage: String?) {
        // Only an Unauthorized message is handled: all preferences are cleared with a synchronous
        // commit, the user is told to log in again, and LoginActivity is opened with
        // finishAffinity true. Any other message is ignored.
        if (errorMessage.equals(
                "Unauthorized",
                ignoreCase = true
            )
        ) {
            mPrefEditor!!.clear()
            mPrefEditor!!.commit()
            toast(errorMessage)
            toast("Please Login again")
            callActivity(
                LoginActivity::class.java,
                finishAffinity = true,
                finish = false
            )
            return
        }
    }

    // Get Location Button Clicked
    fun configLocation(view: View?) {

        // Patrol point mode needs isUserHasPrevelagesPostPpoints and sends through
        // postPPointsLatLngs; post mode needs isUserHasPrevelagesPostPpointsWrite and sends
        // through postLatLngs; any other type does nothing.
        if (type == "GET_PPOINTS_TYPE") {
            if (isUserHasPrevelagesPostPpoints()) {
                // The button stays unclickable until the postDelayed call below turns it back on
                // after 2000 ms, so taps during that time are dropped.
                config_location!!.isClickable = false;
                // The flag is set and then cleared before sending, so it is false again when this
                // block ends.
                if (!mPreferences!!.getBoolean("CONFIG_SINGLE_CLICK", false)) {
                    mPrefEditor!!.putBoolean("CONFIG_SINGLE_CLICK", true).apply();

                    if (mPreferences!!.getBoolean("CONFIG_SINGLE_CLICK", false)) {
                        mPrefEditor!!.putBoolean("CONFIG_SINGLE_CLICK", false).apply();
                        if (ifPostsNotEmpty()) {
                            // Spinner texts and the coordinates read in onMapReady fill the
                            // payload. The id comes from posts at the selected position, which
                            // lines up because postsResponse built the spinner from that same
                            // list; if the map never became ready, 0.0 coordinates are sent.
                            count_num = spinner_posts!!.selectedItemPosition
                            postResponse!!.latitude = latC
                            postResponse!!.longitude = lngC
                            postResponse!!.altitude = altitude_str
                            postResponse!!.clientName = spinner_clients!!.selectedItem.toString() + ""
                            postResponse!!.unitName = spinner_units!!.selectedItem.toString() + ""
                            postResponse!!.name = spinner_posts!!.selectedItem.toString() + ""
                            postResponse!!.unitId = unit_id
                            postResponse!!.id = posts!![count_num!!].id
                            mapsPresenter!!.postPPointsLatLngs(postResponse)
                        }
                    }
                }
                config_location!!.postDelayed({ config_location!!.isClickable = true }, 2000)
            }
        } else if (type == "GET_POSTS_TYPE") {
            if (isUserHasPrevelagesPostPpointsWrite()) {
                // Same steps as patrol point mode, but with the write privilege check and
                // postLatLngs.
                config_location!!.isClickable = false;

                if (!mPreferences!!.getBoolean("CONFIG_SINGLE_CLICK", false)) {
                    mPrefEditor!!.putBoolean("CONFIG_SINGLE_CLICK", true).apply();

                    if (mPreferences!!.getBoolean("CONFIG_SINGLE_CLICK", false)) {
                        mPrefEditor!!.putBoolean("CONFIG_SINGLE_CLICK", false).apply();
                        if (ifPostsNotEmpty()) {
                            count_num = spinner_posts!!.selectedItemPosition
                            postResponse!!.latitude = latC
                            postResponse!!.longitude = lngC
                            postResponse!!.altitude = altitude_str
                            postResponse!!.clientName = spinner_clients!!.selectedItem.toString() + ""
                            postResponse!!.unitName = spinner_units!!.selectedItem.toString() + ""
                            postResponse!!.name = spinner_posts!!.selectedItem.toString() + ""
                            postResponse!!.unitId = unit_id
                            postResponse!!.id = posts!![count_num!!].id
                            mapsPresenter!!.postLatLngs(postResponse)
                        }
                    }
                }

                config_location!!.postDelayed({ config_location!!.isClickable = true }, 2000)
            }
        }


    }


    private fun ifPostsNotEmpty(): Boolean {
        // Returns true only for a non-null, non-empty posts list; otherwise it toasts key1 and
        // returns false.
        if (posts != null) if (posts!!.size > 0) return true

        toast(key1)
        return false
    }

    @Synchronized
    protected fun buildGoogleApiClient() {
        // Any earlier client is disconnected before a new one is built, so a repeated onMapReady
        // does not leave two connected; connect then leads to onConnected or onConnectionFailed.
        mGoogleApiClient?.disconnect()
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API).build()
        mGoogleApiClient!!.connect()
    }


    override fun onConnected(bundle: Bundle?) {


        // Sets up a 1000 ms, balanced-power LocationRequest in mLocationRequest; no updates are
        // requested here, and the permission check's result is not used.
        mLocationRequest = LocationRequest()
        mLocationRequest!!.interval = 1000
        mLocationRequest!!.fastestInterval = 1000
        mLocationRequest!!.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        try {
            ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            )

        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }

    }


    override fun onConnectionFailed(result: ConnectionResult) {

        // A failed connection has no effect beyond reading the error code.
        val connectionResult = result.errorCode
    }

    override fun onConnectionSuspended(i: Int) {
    }


    override fun onMapReady(googleMap: GoogleMap) {
        latC = mPreferences!!.getString("latitude", "0.0")!!.toDouble()
        lngC = mPreferences!!.getString("longitude", "0.0")!!.toDouble()
        altC = mPreferences!!.getString("altitude", "0.0")!!.toDouble()
        altitude_str = altC


        mMap = googleMap


        mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL

        zoomInMap(googleMap)

        //Initialize Google Play Services
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and above, the client is built and my-location turned on only when fine
            // location is already granted, because isMyLocationEnabled throws SecurityException
            // without that permission.
            if (ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                buildGoogleApiClient()
                requestPermissions()
                mMap!!.isMyLocationEnabled = true
            }
        } else {
            // Below M, permissions are granted at install time, so the client is built and
            // my-location turned on without a runtime check.
            buildGoogleApiClient()
            mMap!!.isMyLocationEnabled = true
            val manager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            var networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            var gpsEnabled = manager.isProviderEnabled(
                LocationManager.GPS_PROVIDER
            )
            val locationManager =
                applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationRequest = LocationRequest()
            locationRequest!!.interval = 1000
            locationRequest!!.fastestInterval = 1000
            locationRequest!!.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY

        }

    }


    private fun zoomInMap(googleMap: GoogleMap) {
        val sydney = LatLng(latC, lngC)

        val markerOptions = MarkerOptions()

        markerOptions.position(sydney)

        // Jumps to latC and lngC first, then animates to the same point at zoom 17.
        mMap!!.moveCamera(CameraUpdateFactory.newLatLng(sydney))

        val cameraPosition = CameraPosition.Builder()
            .target(LatLng(latC, lngC))      // Sets the center of the map to location user
            .zoom(17f)                   // Sets the zoom
            .build()                   // Creates a CameraPosition from the builder
        mMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }


    override fun postLatLngResponse(response: String) {


        try {
            // Expects a JSON object with a status field; getString converts a boolean, so both
            // {"status":true} and {"status":"TRUE"} count as success.
            val jsonObject = JSONObject(response)

            val status = jsonObject.getString("status")


            if (status.equals("true", ignoreCase = true)) {

                // On success it shows the mode's message, clears this task and opens
                // AdminHomeActivity; any other status shows post_fail and stays on the screen so
                // the user can try again.
                if (type.equals("GET_PPOINTS_TYPE", ignoreCase = true)) Toast.makeText(
                    applicationContext,
                    resources.getString(R.string.ppoint_success),
                    Toast.LENGTH_LONG
                ).show()
                else Toast.makeText(
                    applicationContext,
                    resources.getString(R.string.post_success),
                    Toast.LENGTH_LONG
                ).show()
                finishAffinity()
                startActivity(Intent(applicationContext, AdminHomeActivity::class.java))
            } else Toast.makeText(
                applicationContext,
                resources.getString(R.string.post_fail),
                Toast.LENGTH_LONG
            ).show()


        } catch (ignored: JSONException) {
            // A body that is not JSON, or that has no status, shows post_fail but still leaves for
            // AdminHomeActivity, unlike a false status.
            ignored.printStackTrace()
            Toast.makeText(applicationContext, resources.getString(R.string.post_fail), Toast.LENGTH_LONG)
                .show()

            finishAffinity()
            startActivity(Intent(applicationContext, AdminHomeActivity::class.java))
        }


    }

    override fun errorResponses(errorMessage: String?) {
        // Handles Unauthorized the same way as errorResponse, for this second error callback;
        // other messages are ignored.
        if (errorMessage.equals(
                "Unauthorized",
                ignoreCase = true
            )
        ) {
            mPrefEditor!!.clear()
            mPrefEditor!!.commit()
            toast(errorMessage)
            toast("Please Login again")
            callActivity(
                LoginActivity::class.java,
                finishAffinity = true,
                finish = false
            )
            return
        }
    }


    companion object {

        const val TAG = "ConfigActivity"
    }


}
