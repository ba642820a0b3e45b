/*
 * A fragment that lists the patrol points of the current unit and lets the user check in at one of
 * them. On view creation it asks PatrolPointsPresenter for the points, and the presenter answers
 * through patrolPointsResponse, which fills the RecyclerView. A tap on a point restarts the
 * location service and waits one second before reading the position stored in preferences. It then
 * opens a confirmation dialog, whose OK button computes the distance and, depending on the
 * strict-area and configured settings, posts the check-in. Both response callbacks clear
 * preferences and go to login on an "Unauthorized" error.
 */
package com.veldevan.work360

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldevan.work360.dtos.PatrolPoints
import com.veldevan.work360.dtos.PatrolPointsResponse
import com.veldevan.work360.dtos.StartDutyObject
import com.veldevan.work360.presenter.patrolpoints.PatrolPointsPresenter
import com.veldevan.work360.presenter.patrolpoints.PatrolPointsView
import com.veldevan.work360.servces.LocationBngServices
import com.veldevan.work360.util.BaseActivity
import com.veldevan.work360.util.BaseFragment
import com.veldevan.work360.util.Utils
import com.veldevan.work360.view.AdminHomeActivity
import com.veldevan.work360.view.LoginActivity
import com.veldevan.work360.view.PatrolPointAdapter
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

 /**
  * Acts as the presenter's view and as the adapter's click listener, so list taps arrive in
  * patrolPointClickItem.
  */
 class PpointFragments : BaseFragment(),PatrolPointsView, PatrolPointAdapter.PatrolPointClick {

    var recyclerView1: RecyclerView? = null
    private val patrolPointsResponses: MutableList<PatrolPointsResponse> = ArrayList()
    private var patrolPointsPresenter: PatrolPointsPresenter? = null
    private var dialog: Dialog? = null
    var textV: TextView? = null
    /**
     * Set from the tapped item in the delayed callback and read later by getDutyData and
     * distanceCalLatLngPpoints.
     */
    protected var ppointId: Int? = null
    protected var maxRds: Int? = null
    protected var pPreferences: SharedPreferences? = null
    protected var pPrefEditor: SharedPreferences.Editor? = null
    var patrolPoints: PatrolPoints? = null
    var patrolPointspost: PatrolPoints? = null
    var startDutyObject: StartDutyObject? = null
    /**
     * The user's position, read from the stored "latitude"/"longitude" strings.
     */
    var lat = 0.0
    var lng = 0.0
    /**
     * The tapped point's position, taken as 0.0 when the item has none.
     */
    var lat1 = 0.0
    var lon1 = 0.0
    /**
     * The tapped item's configuredStr, compared case-insensitively with "null" and "Yes" when OK
     * is pressed.
     */
    var no_config=" "
    /**
     * Assigned in onAttach, which runs before onCreateView, so the !! uses there can rely on it.
     */
    var pContext: Context? = null

    /**
     * 0 when inside the allowed radius or the radius is 0, and 1 when outside. It stays null until
     * the first successful calculation, and null counts as "not 0" in the checks.
     */
    var dist: Int? = null

    var mFusedLocationProviderClient: FusedLocationProviderClient? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_ppoint_fragments, container, false)
        pPreferences =
            pContext!!.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
        pPrefEditor = pPreferences!!.edit()

        dialog = Dialog(pContext!!)
        // The window feature must be requested before setContentView.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.dot_dialog)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        recyclerView1 = view.findViewById(R.id.ppoints_recycle)
        patrolPointsPresenter = PatrolPointsPresenter(this)
        textV = view.findViewById(R.id.no_patrol_tv)

        // Points are fetched only when the activity has a non-zero duty id and the stored duty
        // status is 1, 4 or 5.
        if ((activity as BaseActivity).dutyId != 0 && (pPreferences!!.getInt("PREF_DUTY_STATUS",0)==1 || pPreferences!!.getInt("PREF_DUTY_STATUS",0)==5 || pPreferences!!.getInt("PREF_DUTY_STATUS",0)==4)) {
            patrolPointsPresenter!!.fetchPatrolPoints((activity as BaseActivity).unitId)
        } else {
            // Otherwise nothing is fetched and only the empty message shows.
            view.findViewById<TextView>(R.id.no_patrol_tv).visibility = View.VISIBLE
        }

        // The view was inflated with attachToRoot false, so it has no parent and rootView is the
        // inflated view itself.
        return view.rootView
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        pContext = context
    }

    /**
     * A null or empty result changes nothing on screen.
     */
    override fun patrolPointsResponse(result: String?) {
        if (!result.isNullOrEmpty()) {
            val gson = Gson()
            patrolPoints = gson.fromJson<PatrolPoints>(result, PatrolPoints::class.java)

            // The status string is compared with "true" ignoring case.
            if (patrolPoints!=null && patrolPoints!!.status.equals("true", true)){
                if (!patrolPoints!!.response.isNullOrEmpty() && patrolPoints!!.response?.size ?: 0 > 0) {
                    textV!!.visibility = View.GONE
                    recyclerView1!!.layoutManager = LinearLayoutManager(pContext!!.applicationContext)
                    // Passing this as the listener routes item taps back to patrolPointClickItem.
                    val adapter = patrolPoints?.response?.let { PatrolPointAdapter(it, this@PpointFragments) }
                    recyclerView1!!.adapter = adapter
                } else{
                    textV!!.visibility = View.VISIBLE
                }
            }
            else if (patrolPoints?.error != null && patrolPoints?.error.equals("Unauthorized", true)) {
                // commit() writes the cleared preferences synchronously before the login screen is
                // opened.
                mPrefEditor!!.clear()
                mPrefEditor!!.commit()
                Toast.makeText(pContext, patrolPoints!!.message, Toast.LENGTH_SHORT).show()
                Toast.makeText(pContext, "Please Login again", Toast.LENGTH_SHORT).show()
                (activity as BaseActivity).callActivity(LoginActivity::class.java, true, false)
            }
        }
    }

    override fun ppointPostResponse(result: String?) {
        val gson = Gson()
        // Unlike patrolPointsResponse, there is no empty check here. Gson returns null for null or
        // empty input, and then neither branch runs.
        patrolPointspost = gson.fromJson<PatrolPoints>(result, PatrolPoints::class.java)

        if (patrolPointspost != null && patrolPointspost!!.status.equals("true", true)) {
            Toast.makeText(pContext, resources.getString(R.string.update_successfully), Toast.LENGTH_SHORT).show()
        } else if (patrolPointspost?.error != null && patrolPointspost!!.error.equals("Unauthorized", true)) {
            mPrefEditor!!.clear()
            mPrefEditor!!.commit()
            Toast.makeText(pContext, patrolPointspost!!.message, Toast.LENGTH_SHORT).show()
            Toast.makeText(pContext, "Please Login again", Toast.LENGTH_SHORT).show()
            (activity as BaseActivity).callActivity(LoginActivity::class.java, true, false)
        }
    }

    override fun patrolPointClickItem(patrolPointsResponseItem: PatrolPointsResponse?) {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(pContext)
        // Request the fine location permission if it is not granted yet
        if (ContextCompat.checkSelfPermission(pContext!!, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Both branches request the same permission with request code 1. The code below runs
            // at once and does not wait for the answer.
            if (ActivityCompat.shouldShowRequestPermissionRationale(pContext as AdminHomeActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(pContext as AdminHomeActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),1)
            } else {
                ActivityCompat.requestPermissions(pContext as AdminHomeActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),1)
            }
        }
        try {
            // Stopping a running service first makes the start below a restart. Any exception is
            // printed and ignored.
            if (Utils.isMyServiceRunning(LocationBngServices::class.java,pContext as AdminHomeActivity)) {
                (pContext as AdminHomeActivity).stopService(Intent(pContext, LocationBngServices::class.java))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // apply() updates the in-memory preferences at once, so the read just below already sees
        // true, and the flag stays set until the delayed callback runs.
        if (!mPreferences!!.getBoolean("PPOINT_SINGLE_CLICK",false)) {
        // A second tap before the delayed callback clears the flag fails the check above and does
        // nothing.
        mPrefEditor!!.putBoolean("PPOINT_SINGLE_CLICK",true).apply()
            if(mPreferences!!.getBoolean("PPOINT_SINGLE_CLICK",false))
            {
                try {

                    // From API 26 the service is started as a foreground service. Older versions
                    // use a plain start.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        (pContext as AdminHomeActivity).startForegroundService(Intent(pContext, LocationBngServices::class.java))
                    } else {
                        (pContext as AdminHomeActivity).startService(Intent(pContext, LocationBngServices::class.java))
                    }

                    // Give the restarted location service a moment before reading the stored position
                    val handler = Handler(Looper.getMainLooper())
                    // Runs on the main thread 1000 ms after the tap.
                    handler.postDelayed({
                        // The flag is cleared before the attachment check, so a detached fragment
                        // does not leave taps blocked.
                        mPrefEditor!!.putBoolean("PPOINT_SINGLE_CLICK",false).apply()
                        // Stops here when the fragment has left its activity, because the steps
                        // below need the activity and its resources.
                        if (!isAdded || activity == null) return@postDelayed
                        // A missing key falls back to "0.0", which parses to 0.0.
                        lat = mPreferences!!.getString("latitude", "0.0")!!.toDouble()
                        lng = mPreferences!!.getString("longitude", "0.0")!!.toDouble()

                        if ((pContext as AdminHomeActivity).isLocationOn()) {

                            no_config= patrolPointsResponseItem!!.configuredStr!!
                            maxRds = patrolPointsResponseItem.maxRadius
                            ppointId = patrolPointsResponseItem.id
                            lat1 = patrolPointsResponseItem.latitude ?: 0.0
                            lon1 = patrolPointsResponseItem.longitude ?: 0.0
                            // The confirmation dialog opens only for users with patrol write
                            // privilege.
                            if((activity as BaseActivity).patrolPrevelageWrite())
                            {
                                dialog!!.show()
                                // The item's id is passed in as the position argument.
                                patrolPointsResponseItem.id?.let { callPatrolUpdateDialog(it) }
                            }
                        }

                    }, 1000)

                } catch (e: java.lang.Exception) {
                    mPrefEditor!!.putBoolean("PPOINT_SINGLE_CLICK",false).apply()
                    e.printStackTrace()
                }
            }
            }

    }

    /**
     * Replaces the loading dialog with a non-cancelable confirmation dialog. The local dialog
     * shadows the field.
     */
    private fun callPatrolUpdateDialog(position: Int) {
        dialog!!.dismiss()
        val dialog = Dialog(pContext!!)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.logout_dialog_layout)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.show()
        val titles = dialog.findViewById<TextView>(R.id.email_frgt_pwd)
        titles.text = resources.getString(R.string.on_the_locatin)
        val canceTv = dialog.findViewById<View>(R.id.cancel_frgt_pwd)
        canceTv.setOnClickListener { dialog.dismiss() }
        val okTv = dialog.findViewById<View>(R.id.submit_frgt_pwd)
        okTv.setOnClickListener {

            // The distance is computed when OK is pressed, from the positions stored by the
            // delayed callback.
            distanceCalLatLngPpoints()
            dialog.dismiss()
            // With strict range off, the post always happens. With it on, a "Yes" or "null"
            // configuredStr posts only when dist is 0, and any other value shows the
            // not-configured toast.
            if ((activity as BaseActivity).strictAreaRange) {

                if (!no_config.equals("null",true)) {
                    if (no_config.equals("Yes",true)) {
                        if (dist == 0) {
                            patrolPointsPresenter!!.postPatrolPointDetails(
                                (pContext as BaseActivity).dutyId,
                                getDutyData(position))
                        }
                        else
                        {
                            (activity as BaseActivity).toast(resources.getString(R.string.error_patrol_point_you))
                        }
                    }
                    else
                    {
                        (activity as BaseActivity).toast(resources.getString(
                            R.string.ppoint_not_configured))
                    }
                }

                else
                {
                    if (dist == 0) {
                        patrolPointsPresenter!!.postPatrolPointDetails((pContext as BaseActivity).dutyId, getDutyData(position))
                    } else (activity as BaseActivity).toast(resources.getString(R.string.error_patrol_point_you))
                }
            }
            else
            {
                patrolPointsPresenter!!.postPatrolPointDetails((pContext as BaseActivity).dutyId, getDutyData(position))
            }
        }
    }

    /**
     * The position argument is not used. Each call builds a new object, which is also kept in
     * startDutyObject.
     */
    private fun getDutyData(position: Int): StartDutyObject {
        startDutyObject = StartDutyObject()
        startDutyObject!!.dutyId = (pContext as BaseActivity).dutyId
        startDutyObject!!.userId = userId.toInt()
        startDutyObject!!.latitude = lat
        startDutyObject!!.longitude = lng
        startDutyObject!!.trackId = 99
        // The battery level is converted to an Int.
        startDutyObject!!.battery = (activity as BaseActivity).getBatteryLevel().toInt()
        startDutyObject!!.ppointId = ppointId
        return startDutyObject as StartDutyObject
    }

    // Haversine distance to the patrol point; dist is 1 when outside the allowed radius
    private fun distanceCalLatLngPpoints(){
        try {
            // The Earth's radius in kilometres.
            val r = 6371

            val mLat: Double = lat - lat1

            val mLng: Double = lng  - lon1
            // The haversine term, from the latitude and longitude differences in radians and the
            // cosines of both latitudes.
            val a: Double = sin(Math.toRadians(mLat) / 2.0) * sin(
                Math.toRadians(
                    mLat
                ) / 2.0
            ) + cos(
                Math.toRadians(
                    lat1
                )
            ) * cos(Math.toRadians(lat)) * sin(Math.toRadians(mLng) / 2) * sin(Math.toRadians(mLng) / 2)
            // The central angle in radians between the two points.
            val c: Double = 2.0 * atan2(sqrt(a), sqrt(1 - a))
            // Example: two points 0.001° of latitude apart give c ≈ 1.745e-5, which is about 111
            // m.
            val distance = r * c * 1000 // convert to meters
            // Distances up to 4 m beyond maxRds still count as inside. With maxRds 100, 103 m
            // gives 0 and 105 m gives 1. A null maxRds makes the !! throw, and the catch then
            // leaves dist unchanged.
            dist = if ((maxRds != 0) && ((distance > ((maxRds!! + 4) ) ))) 1 else 0
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


}
