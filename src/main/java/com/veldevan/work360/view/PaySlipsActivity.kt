/*
 * Shows the payroll slips for a month chosen on an earlier screen. onCreate creates a
 * PayslipPresenter, attaches this activity to it as the view, asks it to validate the month and
 * year, then turns the "monthyear" extra into a month number and year and requests slips for the
 * current user. The presenter replies through userResponse. It parses the JSON into a SlipModel
 * and then either binds the list to a RecyclerView through PayrollAdapter, shows the no-payroll
 * text, or sends the user to login. monthYearResponse drops its data, and errorResponse only shows
 * a toast.
 */
package com.veldevan.work360.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldevan.work360.R
import com.veldevan.work360.presenter.slips.PayrollAdapter
import com.veldevan.work360.presenter.slips.PayslipInterface
import com.veldevan.work360.presenter.slips.PayslipPresenter
import com.veldevan.work360.presenter.slips.SlipDateResponse
import com.veldevan.work360.presenter.slips.SlipModel
import com.veldevan.work360.presenter.slips.SlipResponse
import com.veldevan.work360.util.BaseActivity
import com.google.gson.Gson

/*
* Payroll
* */
class PaySlipsActivity : BaseActivity(), PayslipInterface {

    /**
     * Set and attached in onCreate; the later !! uses depend on that assignment having run first.
     */
    var payslipPresenter: PayslipPresenter? = null
    private var payrollAdapter: PayrollAdapter? = null
    /**
     * Starts empty and is replaced with the parsed list each time userResponse binds results, so
     * it holds the same list the adapter shows.
     */
    var payroll_response: List<SlipResponse> = ArrayList()
    var user: SlipResponse? = null
    var date: List<SlipDateResponse>? = null
    var value: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_slips)
        toolbarTitle(resources.getString(R.string.pay_slip_heading))
        payslipPresenter = PayslipPresenter()
        payslipPresenter!!.attachView(this)
        payslipPresenter!!.getValidateMonthYear()
        val bundle = this.intent.extras
        // The !! means a launch with no extras throws here, while an empty bundle skips the
        // request, so the screen gets no data at all.
        if (!bundle!!.isEmpty) {
            // Extra is expected as "<MONTH NAME> <YEAR>"
            val monthYear = bundle.getString("monthyear")
            // The month and year are split on a single space, e.g. "MARCH <year>" gives the month
            // name at index 0 and the year at index 1. A value with no space makes index 1 throw,
            // and a non-numeric year makes toInt throw.
            val monthyear = monthYear!!.split(" ")
            val year = monthyear[1]
            // Only full, uppercase English month names match, and each branch passes its month
            // number from 1 to 12. Any other text, such as "March", matches no branch and sends no
            // request.
            when (monthyear[0]) {
                "JANUARY" -> {
                    payslipPresenter!!.getPayusers(
                        getUserID(),
                        1,
                        year.toInt()
                    )
                }
                "FEBRUARY" -> {
                    payslipPresenter!!.getPayusers(
                        getUserID(),
                        2,
                        year.toInt()
                    )
                }
                "MARCH" -> {
                    payslipPresenter!!.getPayusers(
                        getUserID(),
                        3,
                        year.toInt()
                    )
                }
                "APRIL" -> {
                    payslipPresenter!!.getPayusers(
                        getUserID(),
                        4,
                        year.toInt()
                    )
                }
                "MAY" -> {
                    payslipPresenter!!.getPayusers(
                        getUserID(),
                        5,
                        year.toInt()
                    )
                }
                "JUNE" -> {
                    payslipPresenter!!.getPayusers(
                        getUserID(),
                        6,
                        year.toInt()
                    )
                }
                "JULY" -> {
                    payslipPresenter!!.getPayusers(
                        getUserID(),
                        7,
                        year.toInt()
                    )
                }
                "AUGUST" -> {
                    payslipPresenter!!.getPayusers(
                        getUserID(),
                        8,
                        year.toInt()
                    )
                }
                "SEPTEMBER" -> {
                    payslipPresenter!!.getPayusers(
                        getUserID(),
                        9,
                        year.toInt()
                    )
                }
                "OCTOBER" -> {
                    payslipPresenter!!.getPayusers(
                        getUserID(),
                        10,
                        year.toInt()
                    )
                }
                "NOVEMBER" -> {
                    payslipPresenter!!.getPayusers(
                        getUserID(),
                        11,
                        year.toInt()
                    )
                }
                "DECEMBER" -> {
                    payslipPresenter!!.getPayusers(
                        getUserID(),
                        12,
                        year.toInt()
                    )
                }
            }
        }
    }

    /**
     * A null result throws at the !!, while an empty string shows the no-payroll text without
     * parsing.
     */
    override fun userResponse(result: String?) {
        if (result!!.length == 0) {
            (findViewById<View>(R.id.no_pay_roll) as TextView).visibility = View.VISIBLE
        } else {
            val user_model = Gson().fromJson(result, SlipModel::class.java)
            // The status is compared ignoring case, so "True" and "TRUE" also count as success.
            if (user_model != null && user_model.status.equals("true", true)) {
                if (user_model.response != null && user_model.response!!.isNotEmpty()) {
                    (findViewById<View>(R.id.no_pay_roll) as TextView).visibility = View.GONE
                    // A new layout manager and adapter are made for every successful response, so
                    // each reply replaces the earlier list instead of adding to it.
                    val layout = LinearLayoutManager(this)
                    (findViewById<View>(R.id.pay_slip_recycler_lin) as LinearLayout).visibility = View.VISIBLE
                    val pay_slip_recycler = findViewById<RecyclerView>(R.id.pay_slip_recycler)
                    pay_slip_recycler.layoutManager = layout
                    val response = user_model.response!!
                    payroll_response = response
                    // The adapter gets the same list stored in payroll_response just above.
                    payrollAdapter = PayrollAdapter(response, this)
                    pay_slip_recycler.adapter = payrollAdapter
                } else {
                    (findViewById<View>(R.id.no_pay_roll) as TextView).visibility = View.VISIBLE
                }
            } else if (user_model != null && user_model.status.equals("false", true)
                && (user_model.response == null || user_model.response!!.isEmpty())
                && !user_model.error.equals("Unauthorized", true)
            ) {
                (findViewById<View>(R.id.no_pay_roll) as TextView).visibility = View.VISIBLE
            } else if (user_model != null && user_model.error != null
                && user_model.error.equals("Unauthorized", true)
            ) {
                // An expired session ("false" with error "Unauthorized") comes here rather than to
                // the empty-state text. Any other combination leaves the screen unchanged.
                toast(user_model.message)
                goToLogin()
            }
        }
    }

    /**
     * The body is empty, so the list passed in is discarded and date is never set by this code.
     */
    override fun monthYearResponse(response: List<SlipDateResponse>?) {
    }

    /**
     * Null or empty messages are ignored, so the user sees nothing for them.
     */
    override fun errorResponse(errorMessage: String?) {
        if (errorMessage != null && errorMessage.isNotEmpty())
            toastShort(errorMessage)
    }
}
