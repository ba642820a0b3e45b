/*
 * Lets a user file a Casual or Sick leave request for a date passed in by the launching screen.
 * onCreate reads the start_date_click and user_id extras, puts that date in both date fields,
 * fills the spinner and attaches an ApplyLeavePresenter. leaveApply checks the fields, packs them
 * into a LeaveObject and calls callApplyLeaveAPI. The reply comes back through postLeaveResponse,
 * which parses it as PatrolPoints and then either moves to MyDutiesActivity or shows the error.
 */
package com.veldevan.work360.view

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.veldevan.work360.R
import com.veldevan.work360.dtos.LeaveObject
import com.veldevan.work360.dtos.PatrolPoints
import com.veldevan.work360.presenter.leaves.ApplyLeavePresenter
import com.veldevan.work360.presenter.leaves.ApplyLeaveView
import com.veldevan.work360.util.BaseActivity
import com.google.gson.Gson

class MusterLeaveActivity : BaseActivity(), ApplyLeaveView {

    var spinner_leave: Spinner? = null
    var applyLeavePresenter: ApplyLeavePresenter? = null
    var fut_start_date_str: String? = null
    var user_id: Int? = null
    var leaveObject = LeaveObject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_muster_leave)

        toolbarTitle(resources.getString(R.string.apply_leave))
        spinner_leave = findViewById(R.id.spinner_leave)
        // A missing extra gives null and leaves both date fields empty, so leaveApply stops at its
        // first check.
        fut_start_date_str = intent.getStringExtra("start_date_click")
        // Defaults to 0 when absent, which leaveApply then sends as the string "0".
        user_id = intent.getIntExtra("user_id", 0)
        findViewById<TextView>(R.id.fromDateSelection).setText(fut_start_date_str)

        findViewById<TextView>(R.id.toDateSelection).setText(fut_start_date_str)
        // leaveApply matches the selected text against "Casual Leave", so renaming these entries
        // changes the type code that is sent.
        val spinnerArray: ArrayList<String> = ArrayList()
        spinnerArray.add("Casual Leave")
        spinnerArray.add("Sick Leave")

        applyLeavePresenter = ApplyLeavePresenter()
        applyLeavePresenter?.attachView(this)
        var adapter =
            ArrayAdapter(
                this,
                R.layout.spinner_item,
                spinnerArray
            )
        spinner_leave?.adapter = adapter
    }

    override fun errorMessage(message: String?) {
        toast(message)
    }

    override fun postLeaveResponse(result: String?) {
        var patrolPoints = Gson().fromJson(result, PatrolPoints::class.java)
        // A null or empty reply parses to null, so status compares as false and the toast below
        // shows the text "null".
        if (patrolPoints?.status.equals("true", true)) {
            toast(resources.getString(R.string.leave_success))
            callActivity(MyDutiesActivity::class.java, false, true)
        } else {
            toast(patrolPoints?.error.toString())
        }

    }

    override fun changeType(type: String?) {
        TODO("Not yet implemented")
    }

    override fun leaveDialogAlert() {
        TODO("Not yet implemented")
    }

    /**
     * The three checks run in order and share one toast, so the user isn't told which field is
     * empty.
     */
    fun leaveApply(view: View) {
        if (findViewById<TextView>(R.id.fromDateSelection).text.isNullOrEmpty()) {
            toast(resources.getString(R.string.valid_comm))
        } else if (findViewById<TextView>(R.id.toDateSelection).text.isNullOrEmpty()) {
            toast(resources.getString(R.string.valid_comm))
        } else if (findViewById<EditText>(R.id.message_tv).text.isNullOrEmpty()) {
            toast(resources.getString(R.string.valid_comm))
        } else {
            var leaveObj = LeaveObject()
            var selectedItem = spinner_leave?.selectedItem
            // Casual Leave maps to type "2", and any other selection, Sick Leave included, maps to
            // "1".
            if (selectedItem.toString().equals("Casual Leave", true)) {
                leaveObj.type = "2"
            } else {
                leaveObj.type = "1"
            }
            leaveObj.fromDateStr =
                findViewById<TextView>(R.id.fromDateSelection).text.toString()
            leaveObj.toDateStr =
                findViewById<TextView>(R.id.toDateSelection).text.toString()
            leaveObj.comments =
                findViewById<EditText>(R.id.message_tv).text.toString()
            leaveObj.userId =
                user_id.toString()
            applyLeavePresenter!!.callApplyLeaveAPI(leaveObj)
        }
    }

    fun cancelLeave(view: View) {
        onBackPressed()
    }

   fun backBtn(view: View) {
        onBackPressed()
    }
}
