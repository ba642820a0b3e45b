/*
 * Shows one leave request in full, reading a LeavesObject from the launching intent and copying
 * its type, reason, status, approver and comments into text views. It rewrites the start and end
 * dates as day-month-year text and colours the status by its value.
 */
package com.veldevan.work360.view.leave

import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView

import com.veldevan.work360.R
import com.veldevan.work360.androidmvvm.base.BaseApplication
import com.veldevan.work360.presenter.leaves.LeavesObject
import com.veldevan.work360.util.BaseActivity

import java.text.ParseException
import java.text.SimpleDateFormat

class LeaveStatus : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_status)

        toolbarTitle(resources.getString(R.string.leave_status))

        val leaveType = findViewById<TextView>(R.id.leave_typ)
        val startDate = findViewById<TextView>(R.id.start_date)
        val endDate = findViewById<TextView>(R.id.end_date)
        val reason = findViewById<TextView>(R.id.reason_text)
        val submitTo = findViewById<TextView>(R.id.submit_by)
        val appTo = findViewById<TextView>(R.id.leave_appr)
        val comment = findViewById<TextView>(R.id.coments_by)

        // The extra must be present and must be a LeavesObject; a missing extra or another type
        // throws here, before any view is filled. PrevLeavesFragment puts it under this same key.
        val data = intent.getParcelableExtra<Parcelable>("INTENT_LEAVE_OBJECT")!! as LeavesObject
        leaveType.setText(data.typeStr)
        reason.setText(data.comments)
        appTo.setText(data.statusStr)
        
        submitTo.setText(data.approverUserDetails)
        comment.setText(data.approverComments)

        val format = "dd-MM-yyyy"
        // Both dates are parsed as dd-MM-yyyy and rebuilt from the pieces of Date.toString(), so
        // the month comes out as its short name: 05-03-2023 becomes 05-Mar-23. A ParseException is
        // only printed, and if the start date fails the end date is never set.
        try {
            // Date.toString() parts: day-of-week, month, day, time, zone, year
            val date = SimpleDateFormat(format).parse(data.fromDateStr)
            val s = date.toString().split(" ").toTypedArray()
            val yearTwo: Int = Integer.valueOf(s[5])
            // Years after 2000 are shown as the two-digit difference, so 2023 gives "05-Mar-23" and
            // 2005 gives "05".
            if (yearTwo > 2000) {
                val ress = "%02d".format(yearTwo - 2000)
                val result = s[2] + "-" + s[1] + "-" + ress
                startDate.setText(result)
            } else {
                // Years up to and including 2000 keep all four digits, so 05-03-1999 shows as
                // 05-Mar-1999.
                val result = s[2] + "-" + s[1] + "-" + s[5]
                startDate.setText(result)
            }

            // The end date follows the same rule as the start date, applied to toDateStr.
            val date1 = SimpleDateFormat(format).parse(data.toDateStr)
            val s1 = date1.toString().split(" ").toTypedArray()
            val yearTwo1: Int = Integer.valueOf(s1[5])
            if (yearTwo1 > 2000) {
                val ress = "%02d".format(yearTwo1 - 2000)
                val result = s1[2] + "-" + s1[1] + "-" + ress
                endDate.setText(result)
            } else {
                val result = s1[2] + "-" + s1[1] + "-" + s1[5]
                endDate.setText(result)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Matching is on the upper-cased status, so approved or Approved also match; any other
        // status keeps the layout's colour.
        when (data.statusStr.uppercase()) {
            "APPROVED" -> appTo.setTextColor((BaseApplication.mContext.resources.getColor(R.color.previous_leave_text)))
            "REJECTED" -> appTo.setTextColor((BaseApplication.mContext.resources.getColor(R.color.red_circle_clr)))
            "PENDING" -> appTo.setTextColor((BaseApplication.mContext.resources.getColor(R.color.new_notific)))
        }
    }
}
