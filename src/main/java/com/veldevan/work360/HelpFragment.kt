/*
 * Shows three emergency alert levels in a list and sends an alert for the level the user picks.
 * onCreateView inflates the layout, wires the send button, fills the list and stops
 * LocationBngServices if it is running. Tapping a row records selectedPosition and rebinds the
 * list, which shows the send button. Tapping send restarts the location service and, one second
 * later, checks the selection and duty status before the presenter posts a StartDutyObject. The
 * presenter answers through postAlertResponse, and onActivityCreated must already have loaded
 * duties from preferences.
 */
package com.veldevan.work360

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.work360.dtos.Duties
import com.veldevan.work360.dtos.PatrolPoints
import com.veldevan.work360.dtos.StartDutyObject
import com.veldevan.work360.presenter.help.HelpPresenter
import com.veldevan.work360.presenter.help.HelpView
import com.veldevan.work360.servces.LocationBngServices
import com.veldevan.work360.util.BaseActivity
import com.veldevan.work360.util.BaseFragment
import com.veldevan.work360.util.Utils
import com.google.gson.Gson

class HelpFragment : BaseFragment(), HelpView{
    private var helpPresenter: HelpPresenter? = null
    private var duties: com.veldevan.work360.dtos.Duties? = null
    /**
     * Adapter position of the chosen level; -1 means nothing is chosen yet, and send then only
     * shows the select_alert toast.
     */
    private var selectedPosition = -1
    /**
     * Indexed by adapter position together with colors, so position 0 is high, 1 is medium and 2
     * is low, and getItemCount returns names.size (3).
     */
    val names = intArrayOf(R.string.high_emer, R.string.medium_emer, R.string.low_emer)
    val colors = intArrayOf(R.drawable.help_red_item_bg, R.drawable.orange_emer, R.drawable.yellow_btn_bg)
    /**
     * Set in onAttach and cast to BaseActivity wherever activity helpers are needed.
     */
    var hContext: Context? = null
    var alert_ll: LinearLayout?=null
    /**
     * Filled in the delayed send callback from the "latitude" and "longitude" preference strings,
     * which default to "0.0" when absent.
     */
    var latH = 0.0
    var lngH = 0.0
    var hview:View?=null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        hview = inflater.inflate(R.layout.fragment_help, container, false)
        alert_ll = hview!!.findViewById(R.id.alert_ll)
        clickAlertRise()
        val recycler: RecyclerView = hview!!.findViewById(R.id.help_recycler)
        recycler.layoutManager = LinearLayoutManager(hContext)
        recycler.adapter = HelpAdapter()
        try {
            // Any failure here, such as the context not being a BaseActivity, is printed and the
            // view is still returned.
            if (Utils.isMyServiceRunning(LocationBngServices::class.java, hContext as BaseActivity)) {
                (hContext as BaseActivity).stopService(Intent(hContext, LocationBngServices::class.java))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return hview
    }
    private  fun clickAlertRise() {
        alert_ll!!.setOnClickListener( { v ->
            try {
                // When location is off the tap does nothing further.
                if((hContext as BaseActivity).isLocationOn()) {
                    // Clicks are blocked for 2000 ms, so rapid repeat taps cannot queue several
                    // alerts.
                    alert_ll!!.isClickable = false
                    alert_ll!!.postDelayed( { alert_ll!!.isClickable = true }, 2000)
                    if (!mPreferences!!.getBoolean("EMER_SINGLE_CLICK", false)) {
                        mPrefEditor!!.putBoolean("EMER_SINGLE_CLICK", true).apply()
                        if (mPreferences!!.getBoolean("EMER_SINGLE_CLICK", false)) {
                            mPrefEditor!!.putBoolean("EMER_SINGLE_CLICK", false).apply()
                            try {
                                // From API 26 (Android O) the service is started with
                                // startForegroundService; older versions use startService.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    (hContext as BaseActivity).startForegroundService(
                                        Intent(
                                            hContext,
                                            LocationBngServices::class.java
                                        )
                                    )
                                } else {
                                    (hContext as BaseActivity).startService(
                                        Intent(
                                            hContext,
                                            LocationBngServices::class.java
                                        )
                                    )
                                }
                                // Give the location service a moment to store fresh coordinates
                                Handler(Looper.getMainLooper()).postDelayed({
                                    latH =
                                        mPreferences!!.getString("latitude", "0.0")!!
                                            .toDouble()
                                    lngH =
                                        mPreferences!!.getString("longitude", "0.0")!!
                                            .toDouble()
                                    // Chooses one outcome. With no selection the user is prompted
                                    // to pick a level. When the activity has a nonzero dutyId and
                                    // PREF_DUTY_STATUS is nonzero, the alert is sent. In every
                                    // other case the not-on-duty toast is shown.
                                    if (selectedPosition == -1) {
                                        (hContext as BaseActivity).toast(hContext!!.getString(R.string.select_alert))
                                    } else if ((hContext as BaseActivity).dutyId != 0 && mPreferences!!.getInt(
                                            "PREF_DUTY_STATUS",
                                            0
                                        ) != 0
                                    ) {
                                        // The alert is posted only when both the help write
                                        // privilege and the network check pass; otherwise nothing
                                        // more happens.
                                        if ((hContext as BaseActivity).helpPrevelegesWrite()&&(hContext as BaseActivity).checkNetConnection()) {
                                            postAlert()
                                        }
                                    } else {
                                        (hContext as BaseActivity).toast(hContext!!.getString(R.string.you_not_duty))
                                    }
                                }, 1000)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


        })
    }

    /**
     * Builds one row per entry in names and reads and writes the fragment's selectedPosition.
     */
    private inner class HelpAdapter : RecyclerView.Adapter<HelpAdapter.MyHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
            val itemView: View = layoutInflater.inflate(R.layout.emergency_alert_item, parent, false)
            return MyHolder(itemView)
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            // The selected row gets a fixed height of 180 px with buttom_margin spacing and keeps
            // its current background. Every other row gets 160 px, vertical_margin spacing and its
            // level colour from colors.
            if (holder.adapterPosition == selectedPosition) {
                holder.name_tv.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.emergencyAlertTextColor
                    )
                )
                // The unqualified alert_ll is the fragment's send button, not the row's layout, so
                // it appears once any row is selected.
                alert_ll!!.visibility = View.VISIBLE
                val marginTopSpace: Int = resources.getDimensionPixelSize(R.dimen.margin_top_list_item)
                val marginSpace1: Int = resources.getDimensionPixelSize(R.dimen.buttom_margin)
                val marginTopSpace1: Int = resources.getDimensionPixelSize(R.dimen.margin_top_list_item)
                val marginSpace2: Int = resources.getDimensionPixelSize(R.dimen.buttom_margin)
                val textParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    180
                )
                textParams.setMargins(marginTopSpace, marginSpace1, marginTopSpace1, marginSpace2)
                holder.alert_ll.orientation = LinearLayout.VERTICAL
                holder.alert_ll.gravity = Gravity.CENTER
                holder.alert_ll.layoutParams = textParams
            } else {
                holder.name_tv.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.emergencyAlertTextColor
                    )
                )
                holder.alert_ll.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.edittextround
                )
                holder.alert_ll.background = ContextCompat.getDrawable(
                    requireContext(),
                    colors[holder.adapterPosition]
                )
                val marginTopSpace: Int = resources.getDimensionPixelSize(R.dimen.margin_top_list_item)
                val marginSpace: Int = resources.getDimensionPixelSize(R.dimen.vertical_margin)
                val marginTopSpace1: Int = resources.getDimensionPixelSize(R.dimen.margin_top_list_item)
                val marginSpace1: Int = resources.getDimensionPixelSize(R.dimen.vertical_margin)
                val textParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    160
                )
                textParams.setMargins(marginTopSpace, marginSpace, marginTopSpace1, marginSpace1)
                holder.alert_ll.orientation = LinearLayout.VERTICAL
                holder.alert_ll.gravity = Gravity.CENTER
                holder.alert_ll.layoutParams = textParams
            }
            // The label comes from names by adapter position, so row 1 always reads the medium
            // level string.
            holder.name_tv.setText(names[holder.adapterPosition])
            // Saves this row's bound position and rebinds all rows, so a previously chosen row
            // returns to the unselected height and colour.
            holder.itemView.setOnClickListener {
                    view: View? ->
                selectedPosition = position
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return names.size
        }

        /**
         * Keeps the row's label and its container, so onBindViewHolder does not look them up on
         * every bind.
         */
        inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(
            itemView
        ) {
            var name_tv: TextView
            var alert_ll: LinearLayout

            init {
                name_tv = itemView.findViewById(R.id.alert_tv)
                alert_ll = itemView.findViewById(R.id.alert_ll)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept so later code can reach the activity without calling requireActivity.
        hContext = context
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter is given this fragment as its view so that it can deliver results to
        // postAlertResponse.
        helpPresenter = HelpPresenter()
        (helpPresenter as HelpPresenter).attachView(this)
        val gson = Gson()
        // Parses the duty list stored as JSON under PREF_DUTIES; emergencyObject later reads the
        // first duty's id from it.
        duties = gson.fromJson<com.veldevan.work360.dtos.Duties>(
            mPreferences!!.getString("PREF_DUTIES", ""),
            com.veldevan.work360.dtos.Duties::class.java
        )
    }

    private fun postAlert() {
        (helpPresenter as HelpPresenter).postAlert(emergencyObject)
    }

    /**
     * A new object is built on every access. The duty id is the first duty's id and the user id is
     * parsed to Int. Coordinates are set only when the activity has a last best location. The
     * battery level is truncated to Int. The type is selectedPosition + 1, so choosing medium
     * (position 1) sends type 2.
     */
    private val emergencyObject: StartDutyObject
        private get() {
            val portModel = StartDutyObject()
            portModel.dutyId = duties!!.response?.get(0)?.id
            portModel.userId = (hContext as BaseActivity).getUserID()?.toInt()
            if ((hContext as BaseActivity).getLastBestLocation() != null) {
                portModel.latitude = (hContext as BaseActivity).getLastBestLocation()!!.latitude
                portModel.longitude = (hContext as BaseActivity).getLastBestLocation()!!.longitude
            }
            portModel.type = selectedPosition + 1
            portModel.battery = (hContext as BaseActivity).getBatteryLevel().toInt()
            return portModel
        }

    /**
     * An empty result shows sorry_send. Otherwise the body is parsed as PatrolPoints, and only a
     * status equal to "true", ignoring case, counts as success. Success shows the chosen level's
     * name followed by alert_sent, for example the high level name then the sent text; any other
     * status shows sorry_send.
     */
    override fun postAlertResponse(result: String?) {
        if (result!!.isNotEmpty()) {
            val portModel: PatrolPoints? = Gson().fromJson(result, PatrolPoints::class.java)
            if (portModel != null && portModel.status.equals("true", ignoreCase = true)) {
                (hContext as BaseActivity).toast(
                    hContext!!.getString(
                        names[selectedPosition]
                    ) + " " + hContext!!.getString(
                        R.string.alert_sent
                    )
                )
            } else {
                (mContext as BaseActivity).toast(hContext!!.getString(R.string.sorry_send))
            }
        } else {
            (hContext as BaseActivity).toast(hContext!!.getString(R.string.sorry_send))
        }
    }
}
