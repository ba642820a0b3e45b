/*
 * Lets a user pick the start and end of a leave, choose between two leave kinds and submit the
 * request through ApplyLeavePresenter. onCreateView binds leaveObject to the layout and shows
 * today's date at both ends. It also wires two date pickers that write year-month-day strings into
 * leaveObject and cache each end's month abbreviation and day number in fields. leaveDialogAlert,
 * an ApplyLeaveView callback, checks the two dates, then leaveApplyValidations checks a JWT scope
 * and asks for confirmation before the presenter sends leaveObject; postLeaveResponse reports the
 * reply. onAttach must have set lContext and onActivityCreated must have set lPreferences before
 * any click handler runs.
 */
package com.veldevan.work360

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.veldevan.work360.databinding.FragmentLeaveApplyBinding
import com.veldevan.work360.dtos.LeaveObject
import com.veldevan.work360.dtos.PatrolPoints
import com.veldevan.work360.presenter.leaves.ApplyLeavePresenter
import com.veldevan.work360.presenter.leaves.ApplyLeaveView
import com.veldevan.work360.util.BaseActivity
import com.veldevan.work360.util.BaseFragment
import com.veldevan.work360.util.Utils
import com.veldevan.work360.view.AdminHomeActivity
import com.auth0.android.jwt.JWT
import com.google.gson.Gson
import java.text.ParseException
import java.text.SimpleDateFormat

class LeaveApplyFragment : BaseFragment(), ApplyLeaveView {
     /**
      * Month abbreviation and day of month for each end, taken from tokens of Date.toString();
      * leaveDialogAlert reads them to compare dates, and stays null for an end whose parse failed.
      */
     var from_dt_value: Int? = null
     var from_month: String? = null
     var to_month:String? = null

     var to_dt_value:Int? = null
    var binding: FragmentLeaveApplyBinding? = null
    var applyLeavePresenter: ApplyLeavePresenter? = null
    var lContext: Context? = null
    /**
     * Holds the user id, both date strings and the leave type that callApplyLeaveAPI receives; the
     * same instance is bound to the layout.
     */
    var leaveObject:LeaveObject = LeaveObject()
    /**
     * Loaded from "VIVID_PREF" in onActivityCreated, so it is null until then; leavePrevelageWrite
     * reads the token from it.
     */
    protected var lPreferences: SharedPreferences? = null
    protected var lPrefEditor: SharedPreferences.Editor? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_leave_apply,
            container,
            false
        )
        // The layout gets the same leaveObject instance, so later setter calls act on the object
        // the binding holds.
        binding!!.leaveObect =leaveObject
        // Assumes the host activity is an AdminHomeActivity; any other host makes this cast throw
        // ClassCastException.
        leaveObject.setUserId((activity as AdminHomeActivity).getUserID())
        var simpleDateFormat:SimpleDateFormat
        try {
            // setDate() must return a dd-MM-yyyy string, or parse throws ParseException and both
            // date labels and cached fields stay unset.
            var todayDate = (activity as BaseActivity).setDate()
             simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
            var dateFormat = simpleDateFormat.parse(todayDate)
            // Date.toString() gives "EEE MMM dd HH:mm:ss zzz yyyy"
            var dateString = dateFormat.toString()
            // Splitting on spaces gives tokens where index 1 is the month abbreviation, index 2
            // the two-digit day and index 5 the year, so the label reads day, month and year.
            var dateArray  = dateString.split(" ").toTypedArray()
            var monthDateYear = "${dateArray.get(2)} ${dateArray.get(1)} ${dateArray.get(5)}"
            binding!!.formatFromDateTv.setText(monthDateYear)
            binding!!.formatToDateTv.setText(monthDateYear)
            from_month = dateArray.get(1)
            to_month = dateArray.get(1)
            // The day token keeps its leading zero, and toInt drops it, so "05" is stored as 5.
            from_dt_value = dateArray.get(2).toInt()
            to_dt_value = dateArray.get(2).toInt()



        }catch ( ex:ParseException){
            ex.printStackTrace()
        }

        applyLeavePresenter = ApplyLeavePresenter()
        applyLeavePresenter!!.attachView(this)
        var applyLeavePresenterr = applyLeavePresenter
        binding!!.presenter = applyLeavePresenterr
        binding!!.fromRadio.setOnClickListener(View.OnClickListener {
            // Blocks further taps on this view for 2000 ms; postDelayed turns it back on.
            binding!!.fromRadio.setClickable(false)
            binding!!.fromRadio.postDelayed({binding!!.fromRadio.setClickable(true)},2000)
            // Guard flag against handling the same tap more than once
            if (!mPreferences!!.getBoolean("APPLY_LEAVE_SINGLE_CLICK", false)) {

                mPrefEditor!!.putBoolean("APPLY_LEAVE_SINGLE_CLICK", true).apply()
                if (mPreferences!!.getBoolean("APPLY_LEAVE_SINGLE_CLICK", false)) {
                    mPrefEditor!!.putBoolean("APPLY_LEAVE_SINGLE_CLICK", false).apply()


                    // Marks the start end as the one being edited, both by radio state and by
                    // background.
                    binding!!.fromRadioActive.isChecked =true
                    binding!!.toRadioActive.isChecked =false
                    binding!!.fromRadio.setBackgroundResource(R.drawable.login_time_bg)
                    binding!!.toRadio.setBackgroundResource(R.drawable.home_card)

                    // The picker opens on the date held in getFromDateStr(), which must be
                    // year-month-day with numeric parts, or toInt throws; the month part is
                    // 1-based, so 1 is subtracted for the picker's 0-based month.
                    val datePickerDialog = DatePickerDialog(
                        requireActivity(),
                        R.style.datePickerTheme,

                        { _, year, monthOfYear, dayOfMonth ->
                            leaveObject.setFromDateStr("$year-${monthOfYear + 1}-$dayOfMonth")
                            try {
                                val inputPattern = "dd-MM-yyyy"
                                var todayDate = "$dayOfMonth-${monthOfYear+1}-$year"
                                var simpleDateFormat = SimpleDateFormat(inputPattern)
                                var dateFormat = simpleDateFormat.parse(todayDate)
                                var dateString = dateFormat.toString()
                                var dateArray  = dateString.split(" ").toTypedArray()
                                var monthDateYear = "${dateArray.get(2)} ${dateArray.get(1)} ${dateArray.get(5)}"
                                binding!!.formatFromDateTv.setText(monthDateYear)
                                from_month = dateArray.get(1)
                                from_dt_value = dateArray.get(2).toInt()

                            }catch ( ex: ParseException){
                                ex.printStackTrace()
                            }
                        }, leaveObject.getFromDateStr().split("-").toTypedArray().get(0).toInt(), leaveObject.getFromDateStr().split("-").toTypedArray().get(1).toInt()-1,
                        leaveObject.getFromDateStr().split("-").toTypedArray().get(2).toInt()
                    )
                    // Setting minDate one second before now keeps today selectable while blocking
                    // earlier days.
                    datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
                    // allow picking up to 30 days ahead
                    datePickerDialog.datePicker.maxDate = System.currentTimeMillis() - 1000 + 2592000000L

                    datePickerDialog.show()


                }
            }

        }

        )

        // Mirrors the start-date handler for the end date, writing to setToDateStr,
        // formatToDateTv, to_month and to_dt_value.
        binding!!.toRadio.setOnClickListener (View.OnClickListener {
            binding!!.toRadio.setClickable(false)
            binding!!.toRadio.postDelayed({binding!!.toRadio.setClickable(true)},2000)
            if (!mPreferences!!.getBoolean("APPLY_LEAVE_SINGLE_CLICK", false)) {

                mPrefEditor!!.putBoolean("APPLY_LEAVE_SINGLE_CLICK", true).apply()
                if (mPreferences!!.getBoolean("APPLY_LEAVE_SINGLE_CLICK", false)) {

                    mPrefEditor!!.putBoolean("APPLY_LEAVE_SINGLE_CLICK", false).apply()

                    binding!!.fromRadioActive.isChecked =false
                    binding!!.toRadioActive.isChecked =true

                    binding!!.toRadio.setBackgroundResource(R.drawable.login_time_bg)
                    binding!!.fromRadio.setBackgroundResource(R.drawable.home_card)

                    // Opens on getToDateStr(), which must hold year-month-day with numeric parts,
                    // for the same reason as the start picker.
                    val datePickerDialog = DatePickerDialog(
                        requireActivity(),
                        R.style.datePickerTheme,

                        { _, year, monthOfYear, dayOfMonth ->
                            leaveObject.setToDateStr("$year-${monthOfYear + 1}-$dayOfMonth")

                            try {
                                val inputPattern = "dd-MM-yyyy"
                                // The picker's month is 0-based, so 1 is added before parsing;
                                // month index 2 becomes "3", unpadded, which dd-MM-yyyy still
                                // accepts.
                                var todayDate = "${dayOfMonth}-${monthOfYear+1}-$year"
                                var simpleDateFormat = SimpleDateFormat(inputPattern)
                                var dateFormat = simpleDateFormat.parse(todayDate)
                                var dateString = dateFormat.toString()
                                var dateArray  = dateString.split(" ").toTypedArray()
                                var monthDateYear = "${dateArray.get(2)} ${dateArray.get(1)} ${dateArray.get(5)}"
                                binding!!.formatToDateTv.setText(monthDateYear)
                                to_month = dateArray.get(1)
                                to_dt_value = dateArray.get(2).toInt()

                            }catch ( ex: ParseException){
                                ex.printStackTrace()
                            }
                        }, leaveObject.getToDateStr().split("-").toTypedArray().get(0).toInt(), leaveObject.getToDateStr().split("-").toTypedArray().get(1).toInt()-1,
                        leaveObject.getToDateStr().split("-").toTypedArray().get(2).toInt()
                    )
                    datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
                    // allow picking up to 30 days ahead
                    datePickerDialog.datePicker.maxDate = System.currentTimeMillis() - 1000 + 2592000000L

                    datePickerDialog.show()


                }
            }

        }

        )
        // Both swipe buttons do the same thing: flip the label between the casual and sick
        // strings, and the label text later decides the leave type.
        binding!!.leftSwipeBtn.setOnClickListener {
            if(binding!!.causelLv.text.toString() == resources.getString(R.string.casual_lv)){
                binding!!.causelLv.setText(resources.getString(R.string.sick_lv))
            }else{
                binding!!.causelLv.setText(resources.getString(R.string.casual_lv))
            }
        }
        binding!!.rightSwipeBtn.setOnClickListener {
            if(binding!!.causelLv.text.toString() == resources.getString(R.string.casual_lv)){
                binding!!.causelLv.setText(resources.getString(R.string.sick_lv))
            }else{
                binding!!.causelLv.setText(resources.getString(R.string.casual_lv))
            }
        }
        return binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onAttach, so lContext is already set here.
        lPreferences = lContext!!.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
        lPrefEditor = lPreferences?.edit()
    }


    override fun errorMessage(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun changeType(type: String?) {

    }

    override fun checkNetConnection(): Boolean {
        // Needs lContext, so it is only valid while the fragment is attached.
        return  Utils.checkNetConnection(lContext!!)
    }

    override fun postLeaveResponse(result: String?) {
        // A null reply makes status null, so the case-insensitive check fails and errorMessage
        // gets a null message.
        val reply = Gson().fromJson(result, PatrolPoints::class.java)
        // Only a status of "true", in any letter case, counts as success; anything else shows the
        // reply's error text instead of the success toast.
        if (!reply?.status.equals("true", true)) return errorMessage(reply?.error)
        Toast.makeText(lContext!!, lContext!!.getResources().getString(R.string.leave_success), Toast.LENGTH_LONG).show()
    }


    override fun leaveDialogAlert() {
        val leaveApplyButton = binding!!.applyLeave
        leaveApplyButton.isClickable =false
        // Disables the apply button for 2000 ms, like the date views.
        leaveApplyButton.postDelayed({binding!!.applyLeave.isClickable =true},2000)
        if (!mPreferences!!.getBoolean("APPLY_LEAVE_SINGLE_CLICK", false)) {

            mPrefEditor!!.putBoolean("APPLY_LEAVE_SINGLE_CLICK", true).apply()
            if (mPreferences!!.getBoolean("APPLY_LEAVE_SINGLE_CLICK", false)) {

                mPrefEditor!!.putBoolean("APPLY_LEAVE_SINGLE_CLICK", false).apply()

                // Month names pick the branch, compared case-insensitively; years do not. Same month:
                // equal days pass, and any other to-day at or below the from-day is rejected.
                if(from_month.equals(to_month, true)){
                    // same month: the end day must not be before the start day
                    if(from_dt_value != to_dt_value && to_dt_value!! <= from_dt_value!!){

                        (activity as BaseActivity).toast(resources.getString(R.string.select_valid_date))

                    }else{
                        leaveApplyValidations()
                    }
                }else if(!from_month.equals(to_month, true)){
                    // Different months: the request passes only when the full to-date is later
                    // than the full from-date.
                    if(dateKey(leaveObject.getToDateStr()) > dateKey(leaveObject.getFromDateStr())){
                        leaveApplyValidations()
                    }else{
                        (activity as BaseActivity).toast(resources.getString(R.string.select_valid_date))
                    }
                }
            }
        }

    }

    private fun leaveApplyValidations(){
        // The scope check runs before any dialog appears, so a user without write scope only sees
        // the toast from leavePrevelageWrite.
        if(leavePrevelageWrite()) {
            var apply_leave_dialog = Dialog(lContext!!)
            apply_leave_dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            // Reuses the logout dialog layout; its text view and its two buttons are filled in and
            // wired here for a leave confirmation.
            apply_leave_dialog.setContentView(R.layout.logout_dialog_layout)
            apply_leave_dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Not cancelable, so the dialog closes only through the cancel button or a submit with
            // a network connection.
            apply_leave_dialog.setCancelable(false)
            apply_leave_dialog.show()

            val emailAddress = apply_leave_dialog.findViewById<TextView>(R.id.email_frgt_pwd)
            emailAddress.setText( resources.getString(R.string.would_you_leave)+" "+resources.getString(R.string.apply_leave_empty)+" ?")
            val cancel = apply_leave_dialog.findViewById<View>(R.id.cancel_frgt_pwd)

            cancel.setOnClickListener { apply_leave_dialog.dismiss() }
            val submit = apply_leave_dialog.findViewById<View>(R.id.submit_frgt_pwd)

            submit.setOnClickListener {

                // With no connection the tap does nothing and the dialog stays open for another
                // try.
                if (checkNetConnection()) {
                    apply_leave_dialog.dismiss()
                    // "1" = sick leave, "2" = casual leave
                    if(binding!!.causelLv.text.toString() == resources.getString(R.string.sick_lv)){
                        leaveObject.setType("1")
                    }else{
                        leaveObject.setType("2")
                    }
                    applyLeavePresenter!!.callApplyLeaveAPI(leaveObject)
                }
            }
        }
    }

    fun leavePrevelageWrite():Boolean{
        // The stored token must be a JWT string; JWT() throws on anything it cannot decode.
        var access_token:String = lPreferences?.getString("TOKEN","")!!
        var jwt = JWT(access_token)
        var scope_read = jwt.getId()
        // Requires a "scopes" claim; if it is missing, !! throws. The scope test is a substring
        // match on the claim's string value.
        var scope_write = jwt.claims["scopes"]!!.asString()

        if(scope_write!!.contains("LEAVE_WRITE")) {
            return true
        }else{
            Toast.makeText(lContext, resources.getString(R.string.leave_prev), Toast.LENGTH_SHORT).show()
        }
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for toasts, dialogs, preferences and the network check, which all go through
        // lContext!!.
        lContext = context
    }

    // Turns a year-month-day string into a number that sorts in date order.
    private fun dateKey(dateStr: String): Int {
        val parts = dateStr.split("-")
        // Month and day are each below 100, so they sit in separate decimal places and compare in
        // date order; numeric parts without padding work because toInt ignores width.
        return parts[0].toInt() * 10000 + parts[1].toInt() * 100 + parts[2].toInt()
    }




}
