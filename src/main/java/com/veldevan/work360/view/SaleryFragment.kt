/*
 * Lists pay periods in a spinner and opens PaySlipsActivity for the selected one. onCreateView
 * inflates the layout, attaches a new PayslipPresenter to this fragment, requests the valid
 * month-year values and wires the click area. Results arrive through the PayslipInterface
 * callbacks: monthYearResponse fills the spinner, and errorResponse shows a toast through the
 * hosting BaseActivity. sContext is captured in onAttach, which runs before onCreateView, so the
 * adapter and intent can use it.
 */
package com.veldevan.work360.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.veldevan.work360.R
import com.veldevan.work360.presenter.slips.PayslipInterface
import com.veldevan.work360.presenter.slips.PayslipPresenter
import com.veldevan.work360.presenter.slips.SlipDateResponse
import com.veldevan.work360.presenter.slips.SlipResponse
import com.veldevan.work360.util.BaseActivity
import com.veldevan.work360.util.BaseFragment

class SaleryFragment : BaseFragment() ,PayslipInterface{

    var view1: View? = null
    var spinner_slips: Spinner? = null
    /**
     * Last non-empty list passed to monthYearResponse.
     */
    var date:List<SlipDateResponse>?=null
    var payslipPresenter:PayslipPresenter?=null
    private var sContext: Context? = null
    var crad_amount:TextView?=null
    var user:List<SlipResponse>?=null
    /**
     * Number of month-year entries in the first response element.
     */
    var value:Int=0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        view1= inflater.inflate(R.layout.fragment_salery, container, false)

        crad_amount = view1!!.findViewById<TextView>(R.id.crad_amount)
        spinner_slips=view1!!.findViewById<Spinner>(R.id.spinner_slips)

        payslipPresenter= PayslipPresenter()
        payslipPresenter!!.attachView(this)
        // The spinner has no adapter until monthYearResponse supplies one, so before that it has
        // nothing to select.
        payslipPresenter!!.getValidateMonthYear()
        clickShowSalery()
    return view1
    }

    fun clickShowSalery() {
        val clickSalery:LinearLayout =  view1!!.findViewById<LinearLayout>(R.id.view_click)
        // Passes the selected spinner text under the "monthyear" key. Any exception while building
        // or starting the intent is printed, and nothing opens.
        clickSalery.setOnClickListener {
            try {
                val intent= Intent(sContext,PaySlipsActivity::class.java)
                var bundle= Bundle()
                bundle.putString("monthyear", spinner_slips!!.selectedItem.toString())
                intent.putExtras(bundle)
                startActivity(intent)
            }catch (e:Exception){
                e.printStackTrace()}
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        sContext=context
    }

    override fun userResponse(result: String?) {
        TODO("Not yet implemented")
    }

    override fun monthYearResponse(response: List<SlipDateResponse>?) {
        // Only the first element's monthYearList is used, and each entry keeps its order. Null
        // entries become "null" through string concatenation. For example, three entries give
        // three spinner rows. An empty response or list leaves the spinner as it was.
        if (response!!.size>0){
            date=response
            val list: MutableList<String> = ArrayList()
            if(response[0]!!.monthYearList!=null && response[0]!!.monthYearList!!.isNotEmpty()) {
                value = response[0]!!.monthYearList!!.size
                if (value > 0) {
                    for (i in 0 until value) {
                        list.add("" + response[0]!!.monthYearList?.get(i))
                    }
                }
                val adapter = ArrayAdapter(
                    sContext!!,
                    R.layout.spinner_item, list
                )

                spinner_slips!!.adapter = adapter
            }
        }

    }

    override fun errorResponse(errorMessage: String?) {
        // Null or empty messages are ignored. The cast assumes the host activity is a BaseActivity
        // and throws if it is not.
        if (errorMessage != null && errorMessage.isNotEmpty()) {
            (activity as BaseActivity).toastShort(errorMessage)
        }
    }
}
