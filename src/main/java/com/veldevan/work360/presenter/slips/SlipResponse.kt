/*
 * Gson model of one payslip reply. It holds the unit, the month and year, the three totals, and
 * nested compensation and deduction parts. Each field stays null when the JSON lacks its key.
 */
package com.veldevan.work360.presenter.slips

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One payslip. Amounts and the year arrive as strings.
 */
class SlipResponse {
    @SerializedName("unitName")
    @Expose
    var unitName: String? = null
    @SerializedName("monthName")
    @Expose
    var monthName: String? = null
    @SerializedName("year")
    @Expose
    var year: String? = null
    @SerializedName("totalEarnings")
    @Expose
    var totalEarnings: String? = null
    @SerializedName("totalDeductions")
    @Expose
    var totalDeductions: String? = null
    @SerializedName("netAmount")
    @Expose
    var netAmount: String? = null
    /**
     * Gson builds this and payrollDeductions as nested objects of their own types, not as strings.
     */
    @SerializedName("payrollCompensation")
    @Expose
    var payrollCompensation: PayrollCompensation? = null
    @SerializedName("payrollDeductions")
    @Expose
    var payrollDeductions: PayrollDeductions? = null
}
