/*
 * Shows one duty passed in the intent under "prev_future_duties", formats its start time, end time
 * and date for display, and lets the user ask for leave or submit a muster correction. onCreate
 * binds the duty and attaches a MusterPresenter with this activity as its view. updateMuster opens
 * a dialog whose two time pickers fill the from and to fields, and its update button builds a
 * MusterModel and sends it through the presenter. A successful reply reaches musterResponse, which
 * sends an approval request built from the same dialog fields, and a successful
 * musterApprovalResponse returns to MyDutiesActivity. The dialog field is shared by these steps,
 * so the callbacks rely on updateMuster having run first.
 */
package com.veldevan.work360.view

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.TimePicker
import androidx.databinding.DataBindingUtil
import com.veldevan.work360.R
import com.veldevan.work360.databinding.ActivityMyDutyImformationBinding
import com.veldevan.work360.dtos.DutiesResponse
import com.veldevan.work360.dtos.PatrolPoints
import com.veldevan.work360.presenter.musterupdate.MusterApprovalModel
import com.veldevan.work360.presenter.musterupdate.MusterModel
import com.veldevan.work360.presenter.musterupdate.MusterPresenter
import com.veldevan.work360.presenter.musterupdate.MusterUpdateView
import com.veldevan.work360.util.BaseActivity
import com.google.gson.Gson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class MyDutyImformationActivity : BaseActivity(), MusterUpdateView {
    /**
     * Muster dialog created by updateMuster; musterResponse reads its time fields later, so it
     * must stay set until the approval request is sent.
     */
    var dialog: Dialog? = null
    var musterPresenter: MusterPresenter? = null
    var myDuties: DutiesResponse? = null
    /**
     * Raw start and end strings from the duty; "-" means no time, otherwise the text after the
     * first space holds the clock time.
     */
    var startTime: String? = null
    var endTime: String? = null
    private lateinit var binding: ActivityMyDutyImformationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_duty_imformation)
        toolbarTitle(resources.getString(R.string.duties))
        if (intent.extras != null) {
            // The same parcelable extra is read twice: once for the layout binding and once for
            // the field used by the handlers below.
            binding?.prevFutData =
                intent.extras!!.getParcelable<DutiesResponse?>("prev_future_duties")
            myDuties =
                intent.extras!!?.getParcelable<DutiesResponse?>("prev_future_duties")
            startTime = myDuties?.startTimeStr
            endTime = myDuties?.endTimeStr
        }
        musterPresenter = MusterPresenter()
        musterPresenter!!.attachView(this)
        // Compared ignoring case; a null startTime is not equal to "-", so it goes to the else
        // branch, where the safe calls leave the text empty.
        if (startTime.equals("-", true)) {
            binding.startTimeIcon.text = "-"
        } else {
            // Keeps the hours and minutes of the second space-separated token, e.g. "12-03-2024
            // 09:30:00" shows "09:30".
            val splitStartTimeStr = startTime?.split(" ")?.toTypedArray()
            val splitStartTimeStrTwo = splitStartTimeStr?.get(1)?.split(":")?.toTypedArray()

            binding.startTimeIcon.text =
                splitStartTimeStrTwo?.let { it.get(0) + ":" + it.get(1) } ?: ""
        }

        if (endTime.equals("-", true)) {
            binding.timeIcon.text = "-"
        } else {
            val splitEndTimeStr = endTime?.split(" ")?.toTypedArray()
            val splitEndTimeStrTwo = splitEndTimeStr?.get(1)?.split(":")?.toTypedArray()

            binding.timeIcon.text = splitEndTimeStrTwo?.let { it.get(0) + ":" + it.get(1) } ?: ""
        }
        try {
            val f: SimpleDateFormat =
                SimpleDateFormat("dd-MM-yyyy")
            // dateStr is read as dd-MM-yyyy; a null dateStr becomes the text "null", fails to
            // parse, and the handler below leaves futStartDate unchanged.
            val d: Date? = f.parse(myDuties?.dateStr.toString())
            // Date.toString() reads "EEE MMM dd HH:mm:ss zzz yyyy"
            val splitstartDate: List<String> = d.toString().split(" ")

            // Index 1 is the month abbreviation, 2 the day and 5 the year. Years after 2000 drop
            // to two digits, e.g. 2024 shows "12-Mar-24" and 2005 "12-Mar-05".
            val splityear = splitstartDate[5].toInt()
            if (splityear > 2000) {
                val splityearTwo = "%02d".format(splityear - 2000)

                binding.futStartDate.text =
                    splitstartDate[2] + "-" + splitstartDate[1] + "-" + splityearTwo
            } else {
                // Year 2000 and earlier keep all four digits.
                binding.futStartDate.text =
                    splitstartDate[2] + "-" + splitstartDate[1] + "-" + splitstartDate[5]

            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Opens leave entry for this duty's date; the user id falls back to 0 when no duty was passed.
     */
    fun applyLeave(view: View) {
        startActivity(
            Intent(this, MusterLeaveActivity::class.java)
                .putExtra("start_date_click", myDuties?.dateStr.toString())
                .putExtra("user_id", myDuties?.userId ?: 0)
        )
    }

    fun updateMuster(view: View) {
        try {
            // A new dialog is built on each call and replaces the one held in the field.
            dialog = Dialog(this)
            // The title feature must be requested before setContentView, or the window rejects it.
            dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog?.setContentView(R.layout.visitor_muster_update_item)
            dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Back presses and outside taps do not close it; the only dismiss in this code is in
            // the update button's listener.
            dialog?.setCancelable(false)
            dialog?.show()
            val fromDateSelection =
                dialog?.findViewById(R.id.fromDateSelection) as TextView?

            fromDateSelection?.text = myDuties?.dateStr.toString()

            dialog!!.findViewById<View>(R.id.timeFromClick)
                .setOnClickListener {
                    val c: Calendar = Calendar.getInstance()
                    val mHour: Int = c.get(Calendar.HOUR_OF_DAY)
                    val mMinute: Int = c.get(Calendar.MINUTE)
                    // Starts at the current time in 24-hour mode and writes hour and minute
                    // unpadded, e.g. 9:05 becomes "9:5".
                    val timePickerDialog = TimePickerDialog(
                        this,
                        { view1: TimePicker?, hourOfDay, minute ->
                            dialog?.findViewById<TextView>(R.id.time_muster_from)?.text =
                                "$hourOfDay:$minute"
                        }, mHour, mMinute, true
                    )

                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();

                }
            dialog!!.findViewById<View>(R.id.timeToClick)
                .setOnClickListener {
                    val c: Calendar = Calendar.getInstance()
                    val mHour: Int = c.get(Calendar.HOUR_OF_DAY)
                    val mMinute: Int = c.get(Calendar.MINUTE)
                    // Same picker as above, but fills the time_to_click field that is sent as the
                    // end time.
                    val timePickerDialog = TimePickerDialog(
                        this,
                        { view1: TimePicker?, hourOfDay, minute ->
                            dialog?.findViewById<TextView>(R.id.time_to_click)?.text =
                                "$hourOfDay:$minute"
                        }, mHour, mMinute, true
                    )
                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();

                }
            dialog!!.findViewById<View>(R.id.muster_update)
                .setOnClickListener {
                    // The dialog closes first; its views are still read below and again in
                    // musterResponse.
                    dialog?.dismiss()
                    // Each required field is checked in turn, and the first empty one stops the
                    // update with a single toast.
                    if (fromDateSelection?.text.isNullOrEmpty()) {
                        toast(resources.getString(R.string.valid_data))
                    } else if (dialog?.findViewById<TextView>(R.id.time_muster_from)?.text.isNullOrEmpty()) {
                        toast(resources.getString(R.string.valid_data))
                    } else if (dialog?.findViewById<TextView>(R.id.time_to_click)?.text.isNullOrEmpty()) {
                        toast(resources.getString(R.string.valid_data))
                    } else {
                        val musterModel = MusterModel()
                        musterModel.dutyId = myDuties?.id
                        musterModel.userId = myDuties?.userId
                        musterModel.date = fromDateSelection?.text.toString()
                        musterModel.startTime =
                            dialog?.findViewById<TextView>(R.id.time_muster_from)?.text.toString()
                        musterModel.endTime =
                            dialog?.findViewById<TextView>(R.id.time_to_click)?.text.toString()
                        musterModel.battery = getBatteryLevel().toInt()
                        musterModel.type = myDuties?.status
                        // Without a duty id nothing is sent and no message is shown.
                        if (myDuties?.id != null) {
                            musterPresenter!!.musterUpdate(myDuties!!.id!!, musterModel)
                        }
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * First reply of the two-step update: the body is parsed as PatrolPoints, and only a status of
     * "true" in any case goes on to the approval request.
     */
    override fun musterResponse(result: String) {
        val patrolPointResponse =
            Gson().fromJson(result, PatrolPoints::class.java)
        if (patrolPointResponse != null && patrolPointResponse.status.equals(
                "true",
                true
            )
        ) {
            val musterApprovalModel = MusterApprovalModel()
            // The approval carries the chosen from and to times in longVar1 and longVar2 and the
            // duty id as parentId.
            musterApprovalModel.type = 1
            musterApprovalModel.userId = myDuties?.userId
            musterApprovalModel.parentId = myDuties?.id
            musterApprovalModel.longVar1 =
                dialog!!.findViewById<TextView>(R.id.time_muster_from)?.text.toString()
            musterApprovalModel.longVar2 =
                dialog!!.findViewById<TextView>(R.id.time_to_click)?.text.toString()
            if (myDuties?.id != null) {
                musterPresenter!!.musterApproveUpdate(myDuties!!.id!!, musterApprovalModel)
            }
        } else {
            // A null parse result shows the text "null".
            toast(patrolPointResponse?.error.toString())
        }
    }

    /**
     * Second reply: on success it shows a toast and opens MyDutiesActivity; on failure it shows
     * the server error, as musterResponse does.
     */
    override fun musterApprovalResponse(result: String) {
        val patrolPointResponse =
            Gson().fromJson(result, PatrolPoints::class.java)
        if (patrolPointResponse != null && patrolPointResponse.status.equals(
                "true",
                true
            )
        ) {
            toast("Duty muster updated successfully")
            callActivity(MyDutiesActivity::class.java, false, true)
        } else {
            toast(patrolPointResponse?.error.toString())
        }
    }
}
