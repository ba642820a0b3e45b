/*
 * Shows a list of pay slips in a RecyclerView, one card per SlipResponse, each built from the
 * payroll_item layout. onCreateViewHolder inflates that layout, and MyHolder looks up every amount
 * row and its value TextView once. onBindViewHolder hides all of those rows, clears the two
 * totals, and then turns rows back on only for amounts that are present and not zero. Every amount
 * except the net pay goes through the same text-only formatting: split on the dot and force
 * exactly two fraction digits, with no parsing to a number. The adapter reads payrollResponse
 * directly on every call, so the list it holds at count and bind time is what gets drawn.
 */
package com.veldevan.work360.presenter.slips

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldevan.work360.R
import com.veldevan.work360.view.PaySlipsActivity

/**
 * payrollResponse is a public var that getItemCount and onBindViewHolder index on every call, so
 * positions handed to the bind must lie inside whatever list it holds at that moment.
 */
class PayrollAdapter(
    var payrollResponse: List<SlipResponse>, paySlipsActivity: PaySlipsActivity
) : RecyclerView.Adapter<PayrollAdapter.MyHolder>() {
    /**
     * Caches the views of one payroll_item card. Most amounts have a pair: a TableRow whose
     * visibility is toggled, and a TextView with a _t suffix that receives the formatted value.
     * netmonth, totalearn and totalded are plain TextViews with no paired row here. The fields are
     * nullable because findViewById returns null when an id is missing from the inflated layout,
     * and onBindViewHolder dereferences them with !!, so every id used here must exist in
     * payroll_item.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var basic: TableRow? = null
        var hra: TableRow? = null
        var cca: TableRow? = null
        var wa: TableRow? = null
        var nfhs: TableRow? = null
        var rc: TableRow? = null
        var otrate: TableRow? = null
        var da: TableRow? = null
        var la: TableRow? = null
        var bonus: TableRow? = null
        var splallowance: TableRow? = null
        var convence: TableRow? = null
        var cs: TableRow? = null
        /**
         * Row holding the net pay. It is hidden at the start of each bind and shown again only for
         * a netAmount other than "0" or "0.0".
         */
        var net: TableRow? = null
        /**
         * Receives the "Net Pay for" caption only when the net row is shown. It is not cleared at
         * the start of a bind.
         */
        var netmonth: TextView? = null
        var pfund: TableRow? = null
        var esi: TableRow? = null
        var lop: TableRow? = null
        var prof: TableRow? = null
        /**
         * Shown only when the slip's unitName is non-empty, with the name written into branch_t.
         */
        var branch: TableRow? = null
        var basic_t: TextView? = null
        var hra_t: TextView? = null
        var cca_t: TextView? = null
        var wa_t: TextView? = null
        var nfhs_t: TextView? = null
        var rc_t: TextView? = null
        var otrate_t: TextView? = null
        var da_t: TextView? = null
        var la_t: TextView? = null
        var bonus_t: TextView? = null
        var splallowance_t: TextView? = null
        var convence_t: TextView? = null
        var cs_t: TextView? = null
        var net_t: TextView? = null
        var prof_t: TextView? = null
        var pfund_t: TextView? = null
        var esi_t: TextView? = null
        var lop_t: TextView? = null
        /**
         * Written only for a non-zero total, and cleared at the start of each bind so a reused
         * holder does not keep the previous slip's value.
         */
        var totalearn: TextView? = null
        var branch_t: TextView? = null
        var totalded: TextView? = null

        /**
         * These lookups run once per holder, when onCreateViewHolder builds it. Later binds for
         * other positions reuse these references instead of searching the view tree again.
         */
        init {
            basic = itemView.findViewById(R.id.basic)
            hra = itemView.findViewById(R.id.hra)
            cca = itemView.findViewById(R.id.cca)
            wa = itemView.findViewById(R.id.wa)
            nfhs = itemView.findViewById(R.id.nfhs)
            rc = itemView.findViewById(R.id.rc)
            otrate = itemView.findViewById(R.id.otrate)
            da = itemView.findViewById(R.id.da)
            la = itemView.findViewById(R.id.la)
            bonus = itemView.findViewById(R.id.bonus)
            splallowance = itemView.findViewById(R.id.splallowance)
            convence = itemView.findViewById(R.id.convence)
            cs = itemView.findViewById(R.id.cs)
            net = itemView.findViewById(R.id.net)
            netmonth = itemView.findViewById(R.id.netmonth)
            pfund = itemView.findViewById(R.id.pfund)
            esi = itemView.findViewById(R.id.esi)
            lop = itemView.findViewById(R.id.lop)
            prof = itemView.findViewById(R.id.prof)
            branch = itemView.findViewById(R.id.branch)
            basic_t = itemView.findViewById(R.id.basic_t)
            hra_t = itemView.findViewById(R.id.hra_t)
            cca_t = itemView.findViewById(R.id.cca_t)
            wa_t = itemView.findViewById(R.id.wa_t)
            nfhs_t = itemView.findViewById(R.id.nfhs_t)
            rc_t = itemView.findViewById(R.id.rc_t)
            otrate_t = itemView.findViewById(R.id.otrate_t)
            da_t = itemView.findViewById(R.id.da_t)
            la_t = itemView.findViewById(R.id.la_t)
            bonus_t = itemView.findViewById(R.id.bonus_t)
            splallowance_t = itemView.findViewById(R.id.splallowance_t)
            convence_t = itemView.findViewById(R.id.convence_t)
            cs_t = itemView.findViewById(R.id.cs_t)
            net_t = itemView.findViewById(R.id.net_t)
            prof_t = itemView.findViewById(R.id.prof_t)
            pfund_t = itemView.findViewById(R.id.pfund_t)
            esi_t = itemView.findViewById(R.id.esi_t)
            lop_t = itemView.findViewById(R.id.lop_t)
            branch_t = itemView.findViewById(R.id.branch_t)
            totalearn = itemView.findViewById(R.id.totalearn)
            totalded = itemView.findViewById(R.id.totalded)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayrollAdapter.MyHolder {
        // attachToRoot is false: the parent only supplies layout params for the item, and
        // RecyclerView adds the view to the list itself when it needs it.
        val view=LayoutInflater.from(parent.context).inflate(R.layout.payroll_item,parent,false)
        // viewType is ignored, so every item uses the same layout and the same holder type.
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        // The count follows the current payrollResponse, so an empty list draws no cards and
        // onBindViewHolder is never called.
        return  payrollResponse.size
    }

    // Each non-zero amount is shown with its row made visible and exactly two decimal places.
    override fun onBindViewHolder(holder: PayrollAdapter.MyHolder, position: Int) {
        // A holder may be rebound to a different slip than the one it showed last. For that reason
        // every toggled row, including branch and net, is hidden first, and this slip's values
        // decide which rows come back. Without this step, a row shown for an earlier slip would
        // stay visible with that slip's text.
        for (row in listOf(
            holder.basic, holder.hra, holder.cca, holder.wa, holder.nfhs, holder.rc, holder.otrate,
            holder.da, holder.la, holder.bonus, holder.splallowance, holder.convence, holder.cs,
            holder.pfund, holder.esi, holder.lop, holder.prof, holder.branch, holder.net
        )) {
            // The ?. skips a row whose view is null here, while the show steps below use !! and
            // would throw on one.
            row?.visibility = View.GONE
        }
        // The totals are written only when non-zero, so clearing them here is what makes a zero,
        // null or empty total show as empty text instead of the previous slip's value.
        holder.totalearn?.text = ""
        holder.totalded?.text = ""
        // unitName must not be null, or this throws. An empty name leaves the branch row
        // hidden.
        if (payrollResponse.get(position).unitName!!.isNotEmpty()) {
            // The unit name is shown as received, with no formatting.
            holder.branch!!.visibility = View.VISIBLE
            holder.branch_t!!.text = payrollResponse.get(position).unitName
        }
        // With no compensation object, every earnings row stays hidden. Each bind hides all rows
        // first and then shows only the non-zero ones.
        if (payrollResponse.get(position).payrollCompensation != null) {
            // Only the exact strings "0" and "0.0" count as zero. "0.00" and "00" pass this check
            // and show as 0.00 and 00.00. A null basic also passes, because null differs from both
            // strings, and the isNullOrEmpty test below then catches it.
            if (payrollResponse.get(position).payrollCompensation!!.basic != "0" && payrollResponse.get(position).payrollCompensation!!.basic != "0.0") {
                // Null or empty amounts leave the row hidden.
                if (!payrollResponse.get(position).payrollCompensation!!.basic.isNullOrEmpty()) {
                    holder.basic!!.visibility = View.VISIBLE
                    // split with a String argument matches the dot literally, not as a regex.
                    // "1234.5" gives ["1234", "5"], "1234" gives ["1234"], and "1234." gives
                    // ["1234", ""].
                    val ss = payrollResponse.get(position).payrollCompensation!!.basic!!
                        .split(".")
                    // Only the part after the first dot is used. "1.2.3" splits into three parts
                    // and shows as 1.20.
                    if (ss.size > 1 && ss[1].isNotEmpty()) {
                        val arr = ss[1].toCharArray()
                        // Extra fraction digits are dropped, not rounded: "1234.567" shows as
                        // 1234.56 and "99.999" as 99.99.
                        if (arr.size >= 2) {
                            holder.basic_t!!.text = ss[0] + "." + arr[0] + arr[1]
                        } else if (arr.size >= 1) {
                            // A single fraction digit is padded with a zero, so "1234.5" becomes
                            // 1234.50. A value with an empty integer part, such as ".5", keeps
                            // that empty part and shows as .50.
                            holder.basic_t!!.text = ss[0] + "." + arr[0] + "0"
                        } else {
                            holder.basic_t!!.text = ss[0] + ".00"
                        }
                    } else {
                        // Reached for a whole number such as "1234" or a trailing dot such as
                        // "1234."; both show as 1234.00.
                        holder.basic_t!!.text = ss[0] + ".00"
                    }
                }
            }
            // hra goes through the same zero check, null check and two-digit formatting as basic,
            // into its own row and text.
            if (payrollResponse.get(position).payrollCompensation!!.hra != "0" && payrollResponse.get(
                    position
                ).payrollCompensation!!.hra != "0.0"
            ) {
                if (!payrollResponse.get(position).payrollCompensation!!.hra.isNullOrEmpty()) {
                    holder.hra!!.visibility = View.VISIBLE
                    val ss = payrollResponse.get(position).payrollCompensation!!.hra!!
                        .split(".")
                    if (ss.size > 1 && ss[1].isNotEmpty()) {
                        val arr = ss[1].toCharArray()
                        if (arr.size >= 2) {
                            holder.hra_t!!.text = ss[0] + "." + arr[0] + arr[1]
                        } else if (arr.size >= 1) {
                            holder.hra_t!!.text = ss[0] + "." + arr[0] + "0"
                        } else {
                            holder.hra_t!!.text = ss[0] + ".00"
                        }
                    } else {
                        holder.hra_t!!.text = ss[0] + ".00"
                    }
                }
            }
            // cca follows the basic pattern. For example "850.5" shows as 850.50, and "0.0" keeps
            // the row hidden.
            if (payrollResponse.get(position).payrollCompensation!!.cca != "0" && payrollResponse.get(
                    position
                ).payrollCompensation!!.cca != "0.0"
            ) {
                if (!payrollResponse.get(position).payrollCompensation!!.cca.isNullOrEmpty()) {
                    holder.cca!!.visibility = View.VISIBLE
                    val ss = payrollResponse.get(position).payrollCompensation!!.cca!!
                        .split(".")
                    if (ss.size > 1 && ss[1].isNotEmpty()) {
                        val arr = ss[1].toCharArray()
                        if (arr.size >= 2) {
                            holder.cca_t!!.text = ss[0] + "." + arr[0] + arr[1]
                        } else if (arr.size >= 1) {
                            holder.cca_t!!.text = ss[0] + "." + arr[0] + "0"
                        } else {
                            holder.cca_t!!.text = ss[0] + ".00"
                        }
                    } else {
                        holder.cca_t!!.text = ss[0] + ".00"
                    }
                }
            }
            // wa follows the basic pattern. A null value passes the zero check and is stopped by
            // isNullOrEmpty, so the row stays hidden.
            if (payrollResponse.get(position).payrollCompensation!!.wa != "0" && payrollResponse.get(
                    position
                ).payrollCompensation!!.wa != "0.0"
            ) {
                if (!payrollResponse.get(position).payrollCompensation!!.wa.isNullOrEmpty()) {
                    holder.wa!!.visibility = View.VISIBLE
                    val ss = payrollResponse.get(position).payrollCompensation!!.wa!!
                        .split(".")
                    if (ss.size > 1 && ss[1].isNotEmpty()) {
                        val arr = ss[1].toCharArray()
                        if (arr.size >= 2) {
                            holder.wa_t!!.text = ss[0] + "." + arr[0] + arr[1]
                        } else if (arr.size >= 1) {
                            holder.wa_t!!.text = ss[0] + "." + arr[0] + "0"
                        } else {
                            holder.wa_t!!.text = ss[0] + ".00"
                        }
                    } else {
                        holder.wa_t!!.text = ss[0] + ".00"
                    }
                }
            }
            // nfhs follows the basic pattern. "300" shows as 300.00.
            if (payrollResponse.get(position).payrollCompensation!!.nfhs != "0" && payrollResponse.get(
                    position
                ).payrollCompensation!!.nfhs != "0.0"
            ) {
                if (!payrollResponse.get(position).payrollCompensation!!.nfhs.isNullOrEmpty()) {
                    holder.nfhs!!.visibility = View.VISIBLE
                    val ss = payrollResponse.get(position).payrollCompensation!!.nfhs!!
                        .split(".")
                    if (ss.size > 1 && ss[1].isNotEmpty()) {
                        val arr = ss[1].toCharArray()
                        if (arr.size >= 2) {
                            holder.nfhs_t!!.text = ss[0] + "." + arr[0] + arr[1]
                        } else if (arr.size >= 1) {
                            holder.nfhs_t!!.text = ss[0] + "." + arr[0] + "0"
                        } else {
                            holder.nfhs_t!!.text = ss[0] + ".00"
                        }
                    } else {
                        holder.nfhs_t!!.text = ss[0] + ".00"
                    }
                }
            }
            // rc follows the basic pattern. "12.345" shows as 12.34, truncated rather than
            // rounded.
            if (payrollResponse.get(position).payrollCompensation!!.rc != "0" && payrollResponse.get(
                    position
                ).payrollCompensation!!.rc != "0.0"
            ) {
                if (!payrollResponse.get(position).payrollCompensation!!.rc.isNullOrEmpty()) {
                    holder.rc!!.visibility = View.VISIBLE
                    val ss = payrollResponse.get(position).payrollCompensation!!.rc!!
                        .split(".")
                    if (ss.size > 1 && ss[1].isNotEmpty()) {
                        val arr = ss[1].toCharArray()
                        if (arr.size >= 2) {
                            holder.rc_t!!.text = ss[0] + "." + arr[0] + arr[1]
                        } else if (arr.size >= 1) {
                            holder.rc_t!!.text = ss[0] + "." + arr[0] + "0"
                        } else {
                            holder.rc_t!!.text = ss[0] + ".00"
                        }
                    } else {
                        holder.rc_t!!.text = ss[0] + ".00"
                    }
                }
            }
            // The otRate field feeds the otrate row and otrate_t. The formatting is the same as
            // for basic.
            if (payrollResponse.get(position).payrollCompensation!!.otRate != "0" && payrollResponse.get(
                    position
                ).payrollCompensation!!.otRate != "0.0"
            ) {
                if (!payrollResponse.get(position).payrollCompensation!!.otRate.isNullOrEmpty()) {
                    holder.otrate!!.visibility = View.VISIBLE
                    val ss = payrollResponse.get(position).payrollCompensation!!.otRate!!
                        .split(".")
                    if (ss.size > 1 && ss[1].isNotEmpty()) {
                        val arr = ss[1].toCharArray()
                        if (arr.size >= 2) {
                            holder.otrate_t!!.text = ss[0] + "." + arr[0] + arr[1]
                        } else if (arr.size >= 1) {
                            holder.otrate_t!!.text = ss[0] + "." + arr[0] + "0"
                        } else {
                            holder.otrate_t!!.text = ss[0] + ".00"
                        }
                    } else {
                        holder.otrate_t!!.text = ss[0] + ".00"
                    }
                }
            }
            // da follows the basic pattern. An empty string is stopped by isNullOrEmpty, so the
            // row stays hidden.
            if (payrollResponse.get(position).payrollCompensation!!.da != "0" && payrollResponse.get(
                    position
                ).payrollCompensation!!.da != "0.0"
            ) {
                if (!payrollResponse.get(position).payrollCompensation!!.da.isNullOrEmpty()) {
                    holder.da!!.visibility = View.VISIBLE
                    val ss = payrollResponse.get(position).payrollCompensation!!.da!!
                        .split(".")
                    if (ss.size > 1 && ss[1].isNotEmpty()) {
                        val arr = ss[1].toCharArray()
                        if (arr.size >= 2) {
                            holder.da_t!!.text = ss[0] + "." + arr[0] + arr[1]
                        } else if (arr.size >= 1) {
                            holder.da_t!!.text = ss[0] + "." + arr[0] + "0"
                        } else {
                            holder.da_t!!.text = ss[0] + ".00"
                        }
                    } else {
                        holder.da_t!!.text = ss[0] + ".00"
                    }
                }
            }
            // la follows the basic pattern. "0.00" is not treated as zero here and shows as 0.00.
            if (payrollResponse.get(position).payrollCompensation!!.la != "0" && payrollResponse.get(
                    position
                ).payrollCompensation!!.la != "0.0"
            ) {
                if (!payrollResponse.get(position).payrollCompensation!!.la.isNullOrEmpty()) {
                    holder.la!!.visibility = View.VISIBLE
                    val ss = payrollResponse.get(position).payrollCompensation!!.la!!
                        .split(".")
                    if (ss.size > 1 && ss[1].isNotEmpty()) {
                        val arr = ss[1].toCharArray()
                        if (arr.size >= 2) {
                            holder.la_t!!.text = ss[0] + "." + arr[0] + arr[1]
                        } else if (arr.size >= 1) {
                            holder.la_t!!.text = ss[0] + "." + arr[0] + "0"
                        } else {
                            holder.la_t!!.text = ss[0] + ".00"
                        }
                    } else {
                        holder.la_t!!.text = ss[0] + ".00"
                    }
                }
            }
            // bonus follows the basic pattern. "2500.5" shows as 2500.50.
            if (payrollResponse.get(position).payrollCompensation!!.bonus != "0" && payrollResponse.get(
                    position
                ).payrollCompensation!!.bonus != "0.0"
            ) {
                if (!payrollResponse.get(position).payrollCompensation!!.bonus.isNullOrEmpty()) {
                    holder.bonus!!.visibility = View.VISIBLE
                    val ss = payrollResponse.get(position).payrollCompensation!!.bonus!!
                        .split(".")
                    if (ss.size > 1 && ss[1].isNotEmpty()) {
                        val arr = ss[1].toCharArray()
                        if (arr.size >= 2) {
                            holder.bonus_t!!.text = ss[0] + "." + arr[0] + arr[1]
                        } else if (arr.size >= 1) {
                            holder.bonus_t!!.text = ss[0] + "." + arr[0] + "0"
                        } else {
                            holder.bonus_t!!.text = ss[0] + ".00"
                        }
                    } else {
                        holder.bonus_t!!.text = ss[0] + ".00"
                    }
                }
            }
            // The splAllowance field feeds the splallowance row and text. The formatting is the
            // same as for basic.
            if (payrollResponse.get(position).payrollCompensation!!.splAllowance != "0" && payrollResponse.get(
                    position
                ).payrollCompensation!!.splAllowance != "0.0"
            ) {
                if (!payrollResponse.get(position).payrollCompensation!!.splAllowance.isNullOrEmpty()) {
                    holder.splallowance!!.visibility = View.VISIBLE
                    val ss = payrollResponse.get(position).payrollCompensation!!.splAllowance!!
                        .split(".")
                    if (ss.size > 1 && ss[1].isNotEmpty()) {
                        val arr = ss[1].toCharArray()
                        if (arr.size >= 2) {
                            holder.splallowance_t!!.text = ss[0] + "." + arr[0] + arr[1]
                        } else if (arr.size >= 1) {
                            holder.splallowance_t!!.text = ss[0] + "." + arr[0] + "0"
                        } else {
                            holder.splallowance_t!!.text = ss[0] + ".00"
                        }
                    } else {
                        holder.splallowance_t!!.text = ss[0] + ".00"
                    }
                }
            }
            // The conveyance field feeds the convence row and convence_t. The formatting is the
            // same as for basic.
            if (payrollResponse.get(position).payrollCompensation!!.conveyance != "0" && payrollResponse.get(
                    position
                ).payrollCompensation!!.conveyance != "0.0"
            ) {
                if (!payrollResponse.get(position).payrollCompensation!!.conveyance.isNullOrEmpty()) {
                    holder.convence!!.visibility = View.VISIBLE
                    val ss = payrollResponse.get(position).payrollCompensation!!.conveyance!!
                        .split(".")
                    if (ss.size > 1 && ss[1].isNotEmpty()) {
                        val arr = ss[1].toCharArray()
                        if (arr.size >= 2) {
                            holder.convence_t!!.text = ss[0] + "." + arr[0] + arr[1]
                        } else if (arr.size >= 1) {
                            holder.convence_t!!.text = ss[0] + "." + arr[0] + "0"
                        } else {
                            holder.convence_t!!.text = ss[0] + ".00"
                        }
                    } else {
                        holder.convence_t!!.text = ss[0] + ".00"
                    }
                }
            }
            // cs is the last earnings item. Any earnings field that stays hidden here has no
            // effect on totalearn, which comes from the slip's own totalEarnings string.
            if (payrollResponse.get(position).payrollCompensation!!.cs != "0" && payrollResponse.get(
                    position
                ).payrollCompensation!!.cs != "0.0"
            ) {
                if (!payrollResponse.get(position).payrollCompensation!!.cs.isNullOrEmpty()) {
                    holder.cs!!.visibility = View.VISIBLE
                    val ss = payrollResponse.get(position).payrollCompensation!!.cs!!
                        .split(".")
                    if (ss.size > 1 && ss[1].isNotEmpty()) {
                        val arr = ss[1].toCharArray()
                        if (arr.size >= 2) {
                            holder.cs_t!!.text = ss[0] + "." + arr[0] + arr[1]
                        } else if (arr.size >= 1) {
                            holder.cs_t!!.text = ss[0] + "." + arr[0] + "0"
                        } else {
                            holder.cs_t!!.text = ss[0] + ".00"
                        }
                    } else {
                        holder.cs_t!!.text = ss[0] + ".00"
                    }
                }
            }
        }
        // With no deductions object, every deduction row stays hidden. The totals and
        // net pay below are still bound.
        if (payrollResponse.get(position).payrollDeductions != null) {
            // The pf field feeds the pfund row and pfund_t. The zero, null and two-digit rules
            // match the earnings rows.
            if (payrollResponse.get(position).payrollDeductions!!.pf != "0" && payrollResponse.get(
                    position
                ).payrollDeductions!!.pf != "0.0"
            ) {
                if (!payrollResponse.get(position).payrollDeductions!!.pf.isNullOrEmpty()) {
                    holder.pfund!!.visibility = View.VISIBLE
                    val ss = payrollResponse.get(position).payrollDeductions!!.pf!!
                        .split(".")
                    if (ss.size > 1 && ss[1].isNotEmpty()) {
                        val arr = ss[1].toCharArray()
                        if (arr.size >= 2) {
                            holder.pfund_t!!.text = ss[0] + "." + arr[0] + arr[1]
                        } else if (arr.size >= 1) {
                            holder.pfund_t!!.text = ss[0] + "." + arr[0] + "0"
                        } else {
                            holder.pfund_t!!.text = ss[0] + ".00"
                        }
                    } else {
                        holder.pfund_t!!.text = ss[0] + ".00"
                    }
                }
            }
            // esi follows the same pattern. "0.0" keeps the row hidden, and "180.7" shows as
            // 180.70.
            if (payrollResponse.get(position).payrollDeductions!!.esi != "0" && payrollResponse.get(
                    position
                ).payrollDeductions!!.esi != "0.0"
            ) {
                if (!payrollResponse.get(position).payrollDeductions!!.esi.isNullOrEmpty()) {
                    holder.esi!!.visibility = View.VISIBLE
                    val ss = payrollResponse.get(position).payrollDeductions!!.esi!!
                        .split(".")
                    if (ss.size > 1 && ss[1].isNotEmpty()) {
                        val arr = ss[1].toCharArray()
                        if (arr.size >= 2) {
                            holder.esi_t!!.text = ss[0] + "." + arr[0] + arr[1]
                        } else if (arr.size >= 1) {
                            holder.esi_t!!.text = ss[0] + "." + arr[0] + "0"
                        } else {
                            holder.esi_t!!.text = ss[0] + ".00"
                        }
                    } else {
                        holder.esi_t!!.text = ss[0] + ".00"
                    }
                }
            }
            // The lossOfPay field feeds the lop row and lop_t. The formatting matches the other
            // deductions.
            if (payrollResponse.get(position).payrollDeductions!!.lossOfPay != "0" && payrollResponse.get(
                    position
                ).payrollDeductions!!.lossOfPay != "0.0"
            ) {
                if (!payrollResponse.get(position).payrollDeductions!!.lossOfPay.isNullOrEmpty()) {
                    holder.lop!!.visibility = View.VISIBLE
                    val ss = payrollResponse.get(position).payrollDeductions!!.lossOfPay!!
                        .split(".")
                    if (ss.size > 1 && ss[1].isNotEmpty()) {
                        val arr = ss[1].toCharArray()
                        if (arr.size >= 2) {
                            holder.lop_t!!.text = ss[0] + "." + arr[0] + arr[1]
                        } else if (arr.size >= 1) {
                            holder.lop_t!!.text = ss[0] + "." + arr[0] + "0"
                        } else {
                            holder.lop_t!!.text = ss[0] + ".00"
                        }
                    } else {
                        holder.lop_t!!.text = ss[0] + ".00"
                    }
                }
            }
            // The pt field feeds the prof row and prof_t. This is the last deduction item;
            // totalded comes from totalDeductions, not from these rows.
            if (payrollResponse.get(position).payrollDeductions!!.pt != "0" && payrollResponse.get(
                    position
                ).payrollDeductions!!.pt != "0.0"
            ) {
                if (!payrollResponse.get(position).payrollDeductions!!.pt.isNullOrEmpty()) {
                    holder.prof!!.visibility = View.VISIBLE
                    val ss = payrollResponse.get(position).payrollDeductions!!.pt!!
                        .split(".")
                    if (ss.size > 1 && ss[1].isNotEmpty()) {
                        val arr = ss[1].toCharArray()
                        if (arr.size >= 2) {
                            holder.prof_t!!.text = ss[0] + "." + arr[0] + arr[1]
                        } else if (arr.size >= 1) {
                            holder.prof_t!!.text = ss[0] + "." + arr[0] + "0"
                        } else {
                            holder.prof_t!!.text = ss[0] + ".00"
                        }
                    } else {
                        holder.prof_t!!.text = ss[0] + ".00"
                    }
                }
            }
        }
        // The totals sit in TextViews whose rows are never toggled here. A zero, null or empty
        // total leaves the text empty. A non-zero one such as "5000" shows as 5000.00.
        if (payrollResponse.get(position).totalEarnings != "0" && payrollResponse.get(position).totalEarnings != "0.0") {
            // The null or empty check comes after the zero check, so a null total passes the first
            // test and stops here, leaving the text empty.
            if (!payrollResponse.get(position).totalEarnings.isNullOrEmpty()) {
                val ss = payrollResponse.get(position).totalEarnings!!
                    .split(".")
                if (ss.size > 1 && ss[1].isNotEmpty()) {
                    val arr = ss[1].toCharArray()
                    if (arr.size >= 2) {
                        // Same truncation as the row amounts: "5000.456" shows as 5000.45.
                        holder.totalearn!!.text = ss[0] + "." + arr[0] + arr[1]
                    } else if (arr.size >= 1) {
                        holder.totalearn!!.text = ss[0] + "." + arr[0] + "0"
                    } else {
                        holder.totalearn!!.text = ss[0] + ".00"
                    }
                } else {
                    // A whole-number total such as "5000" or "5000." gets ".00" appended.
                    holder.totalearn!!.text = ss[0] + ".00"
                }
            }
        }
        // Total deductions follow the same rules as total earnings. A zero, null or empty value
        // keeps the empty text set at the start of the bind, and "1200.5" shows as 1200.50.
        if (payrollResponse.get(position).totalDeductions != "0" && payrollResponse.get(position).totalDeductions != "0.0") {
            if (!payrollResponse.get(position).totalDeductions.isNullOrEmpty()) {
                val ss = payrollResponse.get(position).totalDeductions!!
                    .split(".")
                if (ss.size > 1 && ss[1].isNotEmpty()) {
                    val arr = ss[1].toCharArray()
                    if (arr.size >= 2) {
                        holder.totalded!!.text = ss[0] + "." + arr[0] + arr[1]
                    } else if (arr.size >= 1) {
                        holder.totalded!!.text = ss[0] + "." + arr[0] + "0"
                    } else {
                        holder.totalded!!.text = ss[0] + ".00"
                    }
                } else {
                    holder.totalded!!.text = ss[0] + ".00"
                }
            }
        }
        // Only "0" and "0.0" keep the net row hidden. Unlike the other amounts, there is no null
        // or empty check here and no two-digit formatting.
        if (payrollResponse.get(position).netAmount != "0" && payrollResponse.get(position).netAmount != "0.0") {
            holder.net!!.visibility = View.VISIBLE
            // The caption is built as "Net Pay for " + monthName + " , " + year, so the month is
            // followed by a space, a comma, another space and the year. year!! throws when year is
            // null, and its value goes through toInt() before it is appended.
            holder.netmonth!!.setText(
                "Net Pay for " + payrollResponse.get(position).monthName + " ," + " " +
                        payrollResponse.get(position).year!!.toInt()
            )
            // netAmount is shown exactly as received, so "1234.5" stays 1234.5 rather than
            // becoming 1234.50.
            holder.net_t!!.text = payrollResponse.get(position).netAmount
        }
    }
}
