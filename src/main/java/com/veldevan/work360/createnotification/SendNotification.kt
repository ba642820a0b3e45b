/*
 * Lets an admin send a push notification to a chosen client, and optionally one of its units, with
 * a message and a from/to date range. onCreate asks ConfigPresenter for clients. clientsResponse
 * fills the client spinner, and picking a client requests that client's units, which unitsResponse
 * or unitsError loads into or clears from the unit spinner. sendNotificationForAll checks the
 * form, builds a DutyObject from spinner positions mapped back to the stored clients and units
 * lists, and hands it to the presenter. detailsSent then shows success and leaves for the admin
 * home screen.
 */
package com.veldevan.work360.createnotification

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import butterknife.ButterKnife

import com.veldevan.work360.R
import com.veldevan.work360.dutycreate.ShiftResponse
import com.veldevan.work360.dutycreate.UserResponse
import com.veldevan.work360.model.configModel.PostResponse
import com.veldevan.work360.model.configModel.Response
import com.veldevan.work360.presenter.configPresenters.ConfigInterface
import com.veldevan.work360.presenter.configPresenters.ConfigPresenter
import com.veldevan.work360.presenter.configPresenters.DutyObject
import com.veldevan.work360.util.BaseActivity
import com.veldevan.work360.view.AdminHomeActivity

import java.text.DecimalFormat

/**
 * Receives ConfigPresenter results through ConfigInterface; callbacks this screen does not use are
 * left empty.
 */
class SendNotification : BaseActivity(), ConfigInterface {
    var date_text_from: TextView? = null
    var spinner_clients: Spinner? = null
    var spinner_units: Spinner? = null
    var date_text_to: TextView? = null
    var message_send: EditText? = null
    var send_notific: TextView? = null
    /**
     * Never reassigned here, so a notification with no real unit chosen is sent with unit id 0.
     */
    var default_unit_id: Int = 0
    /**
     * Kept so a spinner position can be turned back into a client id when sending.
     */
    var clients: List<Response>? = null
    /**
     * Unit spinner positions are one greater than indices here, because of the placeholder row.
     */
    var units: List<Response>? = null
    var datePickerDialog: DatePickerDialog? = null
    var configPresenter: ConfigPresenter? = null
    var text1: LinearLayout? = null
    var text2: LinearLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_notification)
        ButterKnife.bind(this)
        toolbarTitle(resources.getString(R.string.send_push_noti))
        date_text_from = findViewById(R.id.fromDateSelection) as TextView
        spinner_clients = findViewById(R.id.spinner_clients) as Spinner
        spinner_units = findViewById(R.id.spinner_units) as Spinner
        date_text_to = findViewById(R.id.toDateSelection) as TextView
        message_send = findViewById(R.id.message_tv) as EditText
        send_notific = findViewById(R.id.send_notific) as TextView
        text1 = findViewById<LinearLayout>(R.id.text1)
        text2 = findViewById<LinearLayout>(R.id.text2)

        // The presenter calls back into this activity, so it must exist before getClients is
        // called.
        configPresenter = ConfigPresenter(this)
        configPresenter!!.getClients()
    }

    override fun clientsError(response: List<Response>?) {

    }

    /**
     * Each call replaces the client list and the spinner adapter together, so positions and
     * indices stay aligned.
     */
    override fun clientsResponse(response: List<Response>) {
        clients = response
        val statesArray: MutableList<String> = ArrayList()

        // Spinner positions match list indices one to one.
        for (i in 0 until response!!.size) {
            statesArray.add("" + response[i].name)
        }

        spinner_clients!!.adapter = ArrayAdapter(this, R.layout.spinner_item, statesArray)
        spinner_clients!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            // This also runs for the selection Android reports after the adapter is set, so the
            // first client's units load without a tap.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // Uses the list passed to this callback, so the id matches the row the spinner
                // shows.
                configPresenter!!.getUnits(response.get(position).id.toString())
            }

        }
    }

    override fun errorResponse(errorMessage: String?) {

    }

    override fun unitsResponse(responses: List<Response>) {
        units = responses
        val statesArray: MutableList<String> = ArrayList()

        // An empty list gets no placeholder, which leaves the unit spinner with no items and a
        // null selectedItem.
        if (responses != null) {
            if (responses.size > 0) {
                statesArray.add("Select Unit")
                for (i in 0 until responses.size) {
                    statesArray.add("" + responses[i].name)
                }
            }
        }

        spinner_units!!.adapter = ArrayAdapter(this, R.layout.spinner_item, statesArray)
    }

    override fun postsResponse(responses: List<PostResponse>) {
    }

    override fun unitsError(responses: List<Response>?) {
        // A client without units must not keep the previous client's units.
        spinner_units!!.adapter = null
    }

    override fun detailsSent() {
        // Runs only after the presenter reports that the notification was accepted.
        ClearData()
    }

    override fun errorResponses(errorMessage: String?) {
        TODO("not implemented")
    }

    override fun shiftsResponce(responses: List<ShiftResponse>) {
    }

    override fun userResponce(responses: List<UserResponse>) {
    }

    override fun onPause() {
        super.onPause()
        // Keeps the soft keyboard from the message field from staying open over the next screen.
        hideKeyboard()
    }


    /**
     * The row becomes unclickable for 2000 ms to absorb repeated taps. The picker opens only when
     * the shared CREATE_NOTIFICATION flag reads false. The flag is written true, read back and
     * reset to false before the dialog is built.
     */
    fun fromDateSelection(view: View) {
        text1!!.isClickable = false
        text1!!.postDelayed(Runnable { text1!!.isClickable = true }, 2000)
        if (!mPreferences!!.getBoolean("CREATE_NOTIFICATION", false)) {
            mPrefEditor!!.putBoolean("CREATE_NOTIFICATION", true).apply()
            if (mPreferences!!.getBoolean("CREATE_NOTIFICATION", false)) {
                mPrefEditor!!.putBoolean("CREATE_NOTIFICATION", false).apply()
                val decfor = DecimalFormat("00")
                // Day is not padded but month and year are. For example, dayOfMonth 5 with
                // zero-based monthOfYear 2 gives "5/03/" followed by the year.
                datePickerDialog = DatePickerDialog(this, R.style.datePickerTheme, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth -> date_text_from!!.text = dayOfMonth.toString() + "/" + decfor.format(monthOfYear + 1.toLong()) + "/" + decfor.format(year.toLong()) }, 0, 0, 0)
                // One second before now lets today stay selectable. 86400000 ms is one day, so the
                // maximum lies 2,592,000,000 ms past that minimum.
                datePickerDialog!!.datePicker.minDate = System.currentTimeMillis() - 1000
                // Selectable range ends 30 days from now
                datePickerDialog!!.datePicker.maxDate = System.currentTimeMillis() - 1000 + (86400000L * 30)
                datePickerDialog!!.show()
            }
        }
    }

    /**
     * Uses the same tap delay and flag sequence as fromDateSelection but writes into the "to"
     * field. Nothing checks that this date falls after the "from" date.
     */
    fun toDateSelection(view: View) {
        text2!!.isClickable = false
        text2!!.postDelayed(Runnable { text2!!.isClickable = true }, 2000)
        if (!mPreferences!!.getBoolean("CREATE_NOTIFICATION", false)) {
            mPrefEditor!!.putBoolean("CREATE_NOTIFICATION", true).apply()
            if (mPreferences!!.getBoolean("CREATE_NOTIFICATION", false)) {
                mPrefEditor!!.putBoolean("CREATE_NOTIFICATION", false).apply()

                val decfor = DecimalFormat("00")
                datePickerDialog = DatePickerDialog(this, R.style.datePickerTheme, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth -> date_text_to!!.text = dayOfMonth.toString() + "/" + decfor.format(monthOfYear + 1.toLong()) + "/" + decfor.format(year.toLong()) }, 0, 0, 0)
                datePickerDialog!!.datePicker.minDate = System.currentTimeMillis() - 1000
                // Selectable range ends 30 days from now
                datePickerDialog!!.datePicker.maxDate = System.currentTimeMillis() - 1000 + (86400000L * 30)
                datePickerDialog!!.show()
            }
        }
    }

    /**
     * The send button is disabled for 2000 ms and guarded by the same preference flag as the date
     * pickers.
     */
    fun sendNotificationForAll(view: View) {
        send_notific!!.isClickable = false
        send_notific!!.postDelayed(Runnable { send_notific!!.isClickable = true }, 2000)
        if (!mPreferences!!.getBoolean("CREATE_NOTIFICATION", false)) {
            mPrefEditor!!.putBoolean("CREATE_NOTIFICATION", true).apply()
            if (mPreferences!!.getBoolean("CREATE_NOTIFICATION", false)) {
                mPrefEditor!!.putBoolean("CREATE_NOTIFICATION", false).apply()

                // Checks run in order and the first missing field stops the send with the same
                // toast. A unit is never required.
                if (spinner_clients!!.selectedItem == null) {
                    toastShort(resources.getString(R.string.please_provide_all))
                } else if (date_text_from!!.text.toString().length == 0) {
                    toastShort(resources.getString(R.string.please_provide_all))
                } else if (date_text_to!!.text.toString().length == 0) {
                    toastShort(resources.getString(R.string.please_provide_all))
                } else if (message_send!!.text.toString().length == 0) {
                    toastShort(resources.getString(R.string.please_provide_all))
                } else {
                    val dutyObject = DutyObject()
                    dutyObject.clientName = spinner_clients!!.selectedItem.toString()
                    dutyObject.unitName = spinner_units!!.selectedItem?.toString()
                    // Relies on clientsResponse having stored clients in the same order as the
                    // spinner rows.
                    dutyObject.clientId = clients!![spinner_clients!!.selectedItemPosition].id
                    dutyObject.message = message_send!!.text.toString()
                    dutyObject.validFromStr = date_text_from!!.text.toString()
                    dutyObject.validTillStr = date_text_to!!.text.toString()
                    // Position 0 is the "Select Unit" placeholder
                    if (spinner_units!!.selectedItem != null) {
                        if (spinner_units!!.selectedItemPosition != 0) {
                            // Shifts by one for the placeholder. For example, spinner position 3
                            // maps to units[2].
                            dutyObject.unitId = units!!.get(spinner_units!!.selectedItemPosition - 1).id
                        } else {
                            dutyObject.unitId = default_unit_id
                        }
                    } else {
                        // A null selection means the unit spinner is empty, either after
                        // unitsError or for an empty units list.
                        dutyObject.unitId = default_unit_id
                    }

                    // The success toast and navigation wait for the server to accept the
                    // notification (detailsSent).
                    configPresenter!!.notificationDetailsSend(dutyObject)
                }

            }
        }

    }

    /**
     * Called only from detailsSent, so the success toast appears only after the server accepts the
     * notification.
     */
    private fun ClearData() {
        toastShort(resources.getString(R.string.send_notification_success))
        callActivity(AdminHomeActivity::class.java,false, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared flag when the screen goes away, so a later instance starts with the
        // pickers and send button usable.
        mPrefEditor!!.putBoolean("CREATE_NOTIFICATION", false).apply()
    }
}
