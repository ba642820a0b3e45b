/*
 * Shows the holiday list for a year chosen from a spinner. When a year is selected, the stored
 * user id and that year go to HolidayPresenter. The presenter later calls holidayApiResponse with
 * the raw response text, which is parsed with Gson into HolidaysResponse. The result either fills
 * the RecyclerView through HolidaysAdopter or clears the list and shows the no-holidays message.
 */
package com.veldevan.work360.halidays

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.work360.R
import com.veldevan.work360.util.BaseActivity
import com.google.gson.Gson
import java.util.Calendar

class HalidaysActivity : BaseActivity(), HolidayInterface {
    var spinner_holidays: Spinner? = null
    var holidayPresenter: HolidayPresenter? = null
    private var holidaysAdopter: HolidaysAdopter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_halidays)
        toolbarTitle(resources.getString(R.string.holidays))
        spinner_holidays = findViewById(R.id.spinner_holidays)
        // The activity passes itself as the HolidayInterface, so progress updates and the API
        // result come back to this screen.
        holidayPresenter = HolidayPresenter(this)
        // The entries are added as current, previous, then next year. For a current year Y, the
        // list reads Y, Y-1, Y+1, so position 0 is always the current year.
        val gates_list = ArrayList<String>()
        val year = Calendar.getInstance()[Calendar.YEAR]
        gates_list.add("" + year)
        gates_list.add("" + (year - 1))
        gates_list.add("" + (year + 1))
        val gateAdabter: ArrayAdapter<String> =
            ArrayAdapter(this, R.layout.spinner_item, gates_list)
        spinner_holidays!!.adapter = gateAdabter
        // getPosition finds the current year at index 0 and preselects it.
        spinner_holidays!!.setSelection(gateAdabter.getPosition("" + year))
        spinner_holidays!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // If the id was never stored it defaults to 0, and that 0 is still sent in the
                // request.
                val user_id = mPreferences!!.getInt("FIREBASE_USER_ID", 0)
                // The adapter was built from gates_list, so the spinner position indexes it
                // directly. toInt() cannot fail because every entry was made from an integer.
                val Year = gates_list[position]
                holidayPresenter!!.holidayInfo(user_id, Year.toInt())
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        }
    }

    /**
     * Reacts only when the clicked view is back_img and ignores all other views.
     */
    fun back(v: View) {
        if (v.id == R.id.back_img) onBackPressed()
    }

    /**
     * The !! means a null result throws. An empty string counts as "no holidays".
     */
    override fun holidayApiResponse(result: String?) {
        if (result!!.isEmpty()) {
            (findViewById<View>(R.id.holidays_recycler) as RecyclerView).adapter = null
            val err_msg = findViewById<View>(R.id.no_holidays) as TextView
            err_msg.visibility = View.VISIBLE
            (findViewById<View>(R.id.no_holidays) as TextView).text = resources.getString(R.string.no_holidays_found)
        } else {
            val response = Gson().fromJson(result, HolidaysResponse::class.java)
            if (response != null) {
                // The status is compared to "true" ignoring case. Any other status, or a null
                // parse result, leaves the screen as it was.
                if (response.status.equals("true", ignoreCase = true)) {
                    val data = response.response
                    if (data != null) {
                        // For a non-empty list, the code hides the message and installs a fresh
                        // layout manager and adapter on every response.
                        if (data.size > 0) {
                            val err_msg = findViewById<View>(R.id.no_holidays) as TextView
                            err_msg.visibility = View.GONE
                            val recyclerView = findViewById<View>(R.id.holidays_recycler) as RecyclerView
                            val _context = applicationContext
                            val linearLayoutManager = LinearLayoutManager(_context)
                            recyclerView.layoutManager = linearLayoutManager
                            holidaysAdopter = HolidaysAdopter(data, this)
                            recyclerView.adapter = holidaysAdopter
                        } else {
                            (findViewById<View>(R.id.holidays_recycler) as RecyclerView).adapter = null
                            val err_msg = findViewById<View>(R.id.no_holidays) as TextView
                            err_msg.visibility = View.VISIBLE
                            (findViewById<View>(R.id.no_holidays) as TextView).text = resources.getString(R.string.no_holidays_found)
                        }
                    } else {
                        (findViewById<View>(R.id.holidays_recycler) as RecyclerView).adapter = null
                        val err_msg = findViewById<View>(R.id.no_holidays) as TextView
                        err_msg.visibility = View.VISIBLE
                        (findViewById<View>(R.id.no_holidays) as TextView).text = resources.getString(R.string.no_holidays_found)
                    }
                }
            }
        }
    }
}
