/*
 * Drives a form in which a client, unit, post, shift, user, date and regular-or-overtime choice
 * are picked and then sent as one duty. ConfigPresenter fetches each list and calls back into the
 * ConfigInterface methods here. Picking a client or a unit requests the next level and clears
 * everything below it. The posts callback then requests shifts, and the shifts callback requests
 * users, both keyed by the selected unit. Lists kept in fields match the spinner items by
 * position, so ids can be looked up at submit; acceptance by the server opens AdminHomeActivity,
 * and an Unauthorized error sends the user back to login.
 */
package com.veldevan.work360.dutycreate

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.ButterKnife
import com.veldevan.work360.R
import com.veldevan.work360.model.configModel.PostResponse
import com.veldevan.work360.model.configModel.Response
import com.veldevan.work360.presenter.configPresenters.ConfigInterface
import com.veldevan.work360.presenter.configPresenters.ConfigPresenter
import com.veldevan.work360.presenter.configPresenters.DutyObject
import com.veldevan.work360.util.BaseActivity
import com.veldevan.work360.view.AdminHomeActivity
import com.veldevan.work360.view.LoginActivity
import java.text.DecimalFormat

/**
 * Implements ConfigInterface so that the presenter created in onCreate can deliver lists, errors
 * and the submit result back into this screen.
 */
class CreateDutyActivity : BaseActivity(), ConfigInterface {
    companion object{
        protected const val TAG = "CreateDutyActivity"
    }

    var regBtnValue: Button? = null
    var spinner_clients: Spinner? = null
    var spinner_units: Spinner? = null
    var spinner_posts: Spinner? = null
    var spinner_shifts: Spinner? = null
    var spinner_user: Spinner? = null
    var datePickerDialog: DatePickerDialog? = null
    var configPresenter: ConfigPresenter? = null

    var date_text: TextView? = null

    var create_duty: TextView? = null

    var clients: List<Response>? = null
    /**
     * Matches spinner_units item by item, so position i in the spinner is index i here. Set to
     * null when a new client is picked, which makes the post and shift callbacks drop late
     * responses.
     */
    private var units: List<Response>? = null
    /**
     * Matches the post spinner by position and is read at submit to turn the selected position
     * into a post id.
     */
    private var posts: List<PostResponse>? = null
    private var shifts: List<ShiftResponse>? = null
    private var users: List<UserResponse>? = null
    var otBtnValue: Button? = null

    /**
     * True means overtime and false means regular. It starts false, only otBtn and regBtn change
     * it, and submit copies it into DutyObject.ot.
     */
    var check = false

    /**
     * All views are looked up before the presenter starts, because the client callback writes into
     * spinner_clients.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_duty)

        ButterKnife.bind(this)
        toolbarTitle(resources.getString(R.string.duty_create_list))

        date_text = findViewById(R.id.dateSelection)

        spinner_clients = findViewById(R.id.spinner_clients)
        spinner_units = findViewById(R.id.spinner_units)
        spinner_posts = findViewById(R.id.spinner_posts)
        spinner_shifts = findViewById(R.id.spinner_shifts)
        spinner_user = findViewById(R.id.spinner_user)
        otBtnValue = findViewById(R.id.otBtn)
        regBtnValue = findViewById(R.id.regBtn)
        create_duty = findViewById(R.id.create_duty)

        configPresenter = ConfigPresenter(this)
        // Starts the chain; every later list on this screen is requested from a callback that
        // follows this one.
        configPresenter!!.getClients()
    }

    override fun clientsResponse(response: List<Response>) {
        clients = response
        val strClientList: MutableList<String> = ArrayList()
        // Labels are built in response order so that spinner position equals list index; "" + name
        // turns a null name into the text "null".
        for (i in response!!.indices) {
            strClientList.add("" + response[i].name)
        }
        val adapterRuntime: ArrayAdapter<Any?> =
            ArrayAdapter<Any?>(this, R.layout.spinner_item, strClientList as List<Any?>)
        spinner_clients!!.adapter = adapterRuntime
        // A Spinner reports its first selection once an adapter is set, so the first client's
        // units are requested without a tap.
        spinner_clients!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                configPresenter!!.getUnits("" + response[position].id)
                // Lower adapters and lists are cleared together so that a post, shift or user from
                // the previous client cannot be submitted.
                spinner_units!!.adapter = null
                spinner_posts!!.adapter = null
                spinner_shifts!!.adapter = null
                spinner_user!!.adapter = null
                units = null
                posts = null
                shifts = null
                users = null
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    override fun clientsError(response: List<Response>?) {

    }

    override fun unitsResponse(responses: List<Response>) {

        units = responses
        val strUnitList: MutableList<String> = ArrayList()
        for (i in responses!!.indices) {
            strUnitList.add("" + responses[i].name)
        }
        val adapterRuntime: ArrayAdapter<Any?> =
            ArrayAdapter<Any?>(this, R.layout.spinner_item, strUnitList as List<Any?>)
        spinner_units!!.adapter = adapterRuntime
        spinner_units!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            // Picking a unit requests only its posts; the shift and user requests for this unit
            // follow from postsResponse and shiftsResponce.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                configPresenter!!.getPosts("" + responses[position].id)
                spinner_posts!!.adapter = null
                spinner_shifts!!.adapter = null
                spinner_user!!.adapter = null
                posts = null
                shifts = null
                users = null
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }


        }
    }

    override fun unitsError(responses: List<Response>?) {

    }

    override fun postsResponse(responses: List<PostResponse>) {
        // The shift request is sent as soon as posts arrive and is keyed by the selected unit's
        // id, not the post's.
        // A response arriving after the units list was cleared belongs to an old client and is dropped.
        val unitList = units ?: return
        configPresenter!!.getShift("" + unitList[spinner_units!!.selectedItemPosition].id)
        posts = responses
        val strPostList: MutableList<String> = ArrayList()
        for (i in responses!!.indices) {
            strPostList.add("" + responses[i].name)
        }
        val adapterRuntime: ArrayAdapter<Any?> =
            ArrayAdapter<Any?>(this, R.layout.spinner_item, strPostList as List<Any?>)
        spinner_posts!!.adapter = adapterRuntime
    }

    override fun shiftsResponce(responses: List<ShiftResponse>) {
        // Same stale-response guard as postsResponse. Users are also keyed by the unit id, so they
        // load only after shifts have arrived.
        val unitList = units ?: return
        configPresenter!!.getUser("" + unitList[spinner_units!!.selectedItemPosition].id)
        shifts = responses
        val strshiftList: MutableList<String> = ArrayList()
        for (i in responses!!.indices) {
            strshiftList.add("" + responses[i].name)
        }
        val adapterRuntime: ArrayAdapter<Any?> =
            ArrayAdapter<Any?>(this, R.layout.spinner_item, strshiftList as List<Any?>)
        spinner_shifts!!.adapter = adapterRuntime
    }

    /**
     * Last link in the chain; it makes no further request.
     */
    override fun userResponce(responses: List<UserResponse>) {
        users = responses
        val strUserList: MutableList<String> = ArrayList()
        for (i in responses!!.indices) {
            // This "fullName - empId" label is the text later sent as DutyObject.userName; a null
            // part shows as "null".
            strUserList.add(responses[i].fullName+" - "+responses[i].empId)
        }
        val adapterRuntime: ArrayAdapter<Any?> =
            ArrayAdapter<Any?>(this, R.layout.spinner_item, strUserList as List<Any?>)
        spinner_user!!.adapter = adapterRuntime
    }

    /**
     * Only an "Unauthorized" message, in any letter case, is handled. A null message does not
     * match, and every other error is ignored.
     */
    override fun errorResponse(errorMessage: String?) {
        if (errorMessage.equals("Unauthorized", ignoreCase = true)) {
            // clear plus commit removes every stored preference before the login screen opens,
            // including the CREATE_DUTY flag.
            mPrefEditor!!.clear()
            mPrefEditor!!.commit()
            toast(errorMessage)
            toast("Please Login again")
            callActivity(LoginActivity::class.java, true, false)
        }

    }

    /**
     * The presenter calls this once the duty has been accepted.
     */
    override fun detailsSent() {
        clearData()
    }

    override fun errorResponses(errorMessage: String?) {
        TODO("not implemented")
    }

    fun createDutyNow(view: View) {
        // The button stays unclickable for 2000 ms whichever branch below runs; the postDelayed at
        // the end makes it clickable again.
        create_duty!!.setClickable(false)

        // the CREATE_DUTY preference flag guards against repeated taps
        if (!mPreferences!!.getBoolean("CREATE_DUTY", false)) {
            mPrefEditor!!.putBoolean("CREATE_DUTY", true).apply()
            if (mPreferences!!.getBoolean("CREATE_DUTY", false)) {
                mPrefEditor!!.putBoolean("CREATE_DUTY", false).apply()


                // Each check shows the same message. A spinner whose adapter was cleared by a new
                // upstream pick has no selected item and fails here, which also keeps the lists
                // read below from being null.
                if (spinner_clients!!.selectedItem == null) {
                    toastShort(resources.getString(R.string.please_provide_all))
                } else if (spinner_units!!.selectedItem == null) {
                    toastShort(resources.getString(R.string.please_provide_all))
                } else if (spinner_posts!!.selectedItem == null) {
                    toastShort(resources.getString(R.string.please_provide_all))
                } else if (spinner_shifts!!.selectedItem == null) {
                    toastShort(resources.getString(R.string.please_provide_all))
                } else if (spinner_user!!.selectedItem == null) {
                    toastShort(resources.getString(R.string.please_provide_all))
                } else if (date_text!!.text.toString().length == 0) {
                    toastShort(resources.getString(R.string.please_provide_all))
                } else {
                    // Names come from the visible spinner text, and ids come from the matching
                    // lists at the same position. For example, a user picked at position 2 sends
                    // users[2].id together with that entry's label.
                    var dutyObject = DutyObject()
                    dutyObject.clientName = spinner_clients!!.selectedItem.toString()
                    dutyObject.unitName = spinner_units!!.selectedItem.toString()
                    dutyObject.postName = spinner_posts!!.selectedItem.toString()
                    dutyObject.shiftName = spinner_shifts!!.selectedItem.toString()
                    dutyObject.userName = spinner_user!!.selectedItem.toString()
                    dutyObject.dateStr = date_text!!.text.toString()
                    dutyObject.ot = check
                    dutyObject.userId = users!![spinner_user!!.selectedItemPosition].id
                    dutyObject.postId = posts!![spinner_posts!!.selectedItemPosition].id
                    dutyObject.unitId = units!![spinner_units!!.selectedItemPosition].id
                    dutyObject.shiftId = shifts!![spinner_shifts!!.selectedItemPosition].id

                    // The success toast and navigation wait for the server to accept the duty
                    // (detailsSent).
                    configPresenter!!.dutyDetailsSend(dutyObject)
                }
            }
        }

        create_duty!!.postDelayed(
            {
                create_duty!!.setClickable(true)
            }, 2000.toLong()
        )
    }

    /**
     * Shows the success message and starts AdminHomeActivity; no form field or list is reset here.
     */
    private fun clearData() {

        toastShort(resources.getString(R.string.duty_created_success))
        val intent = Intent(this, AdminHomeActivity::class.java)
        startActivity(intent)

    }

    fun dateSelection(view: View) {
        // Applies the same 2000 ms click lock as the create button.
        date_text!!.setClickable(false)
        date_text!!.postDelayed(
            {
                date_text!!.setClickable(true)
            }, 2000.toLong()
        )
        if (!mPreferences!!.getBoolean("CREATE_DUTY", false)) {
            mPrefEditor!!.putBoolean("CREATE_DUTY", true).apply()
            if (mPreferences!!.getBoolean("CREATE_DUTY", false)) {
                mPrefEditor!!.putBoolean("CREATE_DUTY", false).apply()

                // monthOfYear starts at zero, so 1 is added, and DecimalFormat("00") pads to two
                // digits. Month index 2 and day 5 become "-03-05" after the year. This text is the
                // dateStr that is sent and that the empty check at submit tests.
                datePickerDialog = DatePickerDialog(this, R.style.datePickerTheme, { picker, year, monthOfYear, dayOfMonth ->
                    date_text!!.setText(
                        "" + year + "-" + DecimalFormat("00").format(
                            (monthOfYear + 1).toLong()
                        )
                                + "-" + DecimalFormat("00").format(dayOfMonth.toLong())
                    )
                }, 0, 0, 0)
                val datePicker = datePickerDialog!!.datePicker
                // selectable range: today up to 30 days ahead
                datePicker.setMinDate(System.currentTimeMillis() - 1000)
                // The L keeps the product as a Long: 30 × 86,400,000 = 2,592,000,000 ms, which is
                // more than Int can hold. The same 1000 ms is subtracted from both bounds.
                datePickerDialog!!.datePicker.setMaxDate(System.currentTimeMillis() - 1000 + 30 * 86400000L)
                datePickerDialog!!.show()
            }
        }
    }




/**
 * Marks the duty as overtime. It swaps the two half-button backgrounds and text colours so OT
 * looks selected, then sets check for submit; the view argument is not used.
 */
fun otBtn(view : View){
    otBtnValue!!.setBackgroundResource(R.drawable.regular_half_left);
    regBtnValue!!.setBackgroundResource(R.drawable.ot_half_right);
    check = true
    otBtnValue!!.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.profileActivityBgColor))
    regBtnValue!!.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.sirablue))

}


/**
 * Mirror of otBtn: shows regular as selected and sets check back to false.
 */
fun regBtn(view : View){
    otBtnValue!!.setBackgroundResource(R.drawable.ot_half_left);
    regBtnValue!!.setBackgroundResource(R.drawable.regular_half_right);
    check = false
    regBtnValue!!.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.profileActivityBgColor))
    otBtnValue!!.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.sirablue))

}
}
