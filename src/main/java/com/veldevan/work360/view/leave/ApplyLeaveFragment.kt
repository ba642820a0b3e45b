/*
 * Builds the apply-leave form around one LeaveObject, which is bound to the layout together with
 * an ApplyLeavePresenter that uses this fragment as its view. The date fields open pickers that
 * write "year-month-day" strings back into that object. A submit runs through leaveDialogAlert: a
 * scope check on the stored JWT, then a confirm dialog, a network check and finally the
 * presenter's API call. The JSON reply comes back through postLeaveResponse. aContext is set in
 * onAttach and aPreferences in onActivityCreated, and the permission check needs both.
 */
package com.veldevan.work360.view.leave

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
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

import com.veldevan.work360.R
import com.veldevan.work360.databinding.FragmentApplyLeaveBinding
import com.veldevan.work360.dtos.LeaveObject
import com.veldevan.work360.dtos.PatrolPoints
import com.veldevan.work360.presenter.leaves.ApplyLeavePresenter
import com.veldevan.work360.presenter.leaves.ApplyLeaveView
import com.veldevan.work360.util.BaseFragment
import com.veldevan.work360.util.Utils
import com.google.gson.Gson
import com.auth0.android.jwt.JWT

class ApplyLeaveFragment : BaseFragment(),
    ApplyLeaveView{

    var binding: FragmentApplyLeaveBinding? = null
    var aContext: Context? = null
    protected var aPreferences: SharedPreferences? = null
    protected var aPrefEditor: SharedPreferences.Editor? = null
    /**
     * One instance is shared by the binding, the date pickers and the API call, so picker edits
     * and type changes reach the request without any copying.
     */
    var leaveObject = LeaveObject()
    var applyLeavePresenter: ApplyLeavePresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_apply_leave, container, false)
        binding!!.leaveObect = leaveObject
        // The host activity must be a LeaveActivity or this cast throws.
        leaveObject.userId = (activity as LeaveActivity).getUserID()
        // The view is attached before the binding exposes the presenter, so any presenter callback
        // can already reach errorMessage, checkNetConnection and the other view methods.
        applyLeavePresenter = ApplyLeavePresenter()
        applyLeavePresenter!!.attachView(this)
        binding!!.presenter = applyLeavePresenter
        binding!!.fromDateTv.setOnClickListener {
            var mDatePicker: DatePickerDialog? = null
            // The picker opens at the date already held in fromDateStr, so that string must have
            // three numeric parts separated by "-" or parseInt or the index throws. The stored
            // month is 1-based and the picker's is 0-based, and picking 7 March 2024 stores
            // "2024-3-7" with no zero padding.
            mDatePicker = DatePickerDialog(getActivity()!!,R.style.datePickerTheme,
                OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    // Store the selected date
                    leaveObject.fromDateStr = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth
                }, Integer.parseInt(leaveObject.fromDateStr.split("-")[0]),
                Integer.parseInt(leaveObject.fromDateStr.split("-")[1])-1,
                Integer.parseInt(leaveObject.fromDateStr.split("-")[2]))
            // The earliest selectable moment is one second before now, so today stays pickable,
            // and maxDate lies 2592000000 ms after that same point.
            mDatePicker.datePicker.minDate = System.currentTimeMillis() - 1000
            mDatePicker.datePicker.maxDate = System.currentTimeMillis() - 1000 + 2592000000L
            mDatePicker.show()
        }
        // Works the same way as the from-date picker, but reads and writes toDateStr.
        binding!!.toDateTv.setOnClickListener {
            var mDatePicker: DatePickerDialog? = null
            mDatePicker = DatePickerDialog(getActivity()!!,R.style.datePickerTheme,
                OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    // Store the selected date
                    leaveObject.toDateStr = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth
                }, Integer.parseInt(leaveObject.toDateStr.split("-")[0]),
                Integer.parseInt(leaveObject.toDateStr.split("-")[1])-1,
                Integer.parseInt(leaveObject.toDateStr.split("-")[2]))
            mDatePicker.datePicker.minDate = System.currentTimeMillis() - 1000
            mDatePicker.datePicker.maxDate = System.currentTimeMillis() - 1000 + 2592000000L
            mDatePicker.show()
        }
        return binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The preferences are opened here rather than in onCreateView, and leavePrevelageWrite
        // reads from them, so that check works only after this has run.
        aPreferences = aContext!!.getSharedPreferences(
            "VIVID_PREF", Context.MODE_PRIVATE)
        aPrefEditor = aPreferences!!.edit()
    }


    override fun errorMessage(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun checkNetConnection(): Boolean {
        return Utils.checkNetConnection(aContext!!)
    }

    override fun postLeaveResponse(result: String?) {
        // The reply is parsed as PatrolPoints and only its status and error are used. A null
        // reply, or any status other than "true" (case ignored), takes the error path, which
        // passes the possibly null error text to the toast.
        val reply = Gson().fromJson(result, PatrolPoints::class.java)
        if (!reply?.status.equals("true", true)) return errorMessage(reply?.error)
        Toast.makeText(aContext, mContext!!.resources.getString(R.string.leave_success), Toast.LENGTH_LONG).show()
        // Only the comments field is cleared after success, so the dates and the type stay in
        // leaveObject for the next request.
        binding!!.commentsTv.text.clear()
    }

    override fun changeType(type: String?) {
        leaveObject.type = type
    }

    override fun leaveDialogAlert() {
        // The dialog appears only when the token grants LEAVE_WRITE; otherwise leavePrevelageWrite
        // has already shown its own toast.
        if(leavePrevelageWrite()) {
            val aDialog = Dialog(aContext!!)
            aDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            // The logout dialog layout is reused here, so its view ids keep their forgot-password
            // names while the message text is replaced below.
            aDialog.setContentView(R.layout.logout_dialog_layout)
            aDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The dialog can't be cancelled, so it closes only through the cancel button or a
            // submit that passes the network check.
            aDialog.setCancelable(false)
            aDialog.show()
            val aBtnLogoutCancel = aDialog.findViewById<TextView>(R.id.email_frgt_pwd)
            aBtnLogoutCancel.text = resources.getString(R.string.would_you_leave)
                .toString() + " " + resources.getString(R.string.apply_leave_empty) + " ?"
            val aBtnCancel = aDialog.findViewById<View>(R.id.cancel_frgt_pwd)
            aBtnCancel.setOnClickListener { aDialog.dismiss() }
            val aBtnLogout = aDialog.findViewById<View>(R.id.submit_frgt_pwd)
            aBtnLogout.setOnClickListener {
                // Without a connection the dialog stays open and no request is sent.
                if (checkNetConnection()) {
                    aDialog.dismiss()
                    applyLeavePresenter!!.callApplyLeaveAPI(leaveObject)
                }
            }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        aContext = context
    }

    /**
     * Reads TOKEN from preferences, decodes it as a JWT and checks whether its scopes claim, read
     * as one string, contains LEAVE_WRITE. This is a substring match, so any scope text that
     * contains it passes. If the claim is absent or is not a string, the !! operators throw.
     */
    fun leavePrevelageWrite(): Boolean{
        var leaveWriteStr = false
        val prevelages = JWT(aPreferences!!.getString("TOKEN", "")!!).let {
            it.id
            val claims = it.claims["scopes"]
            claims
        }
        if (prevelages!!.asString()!!.contains("LEAVE_WRITE")) {
            leaveWriteStr = true
        } else {
            Toast.makeText(aContext, resources.getString(R.string.leave_prev), Toast.LENGTH_SHORT).show()
        }
        return leaveWriteStr
    }
}
