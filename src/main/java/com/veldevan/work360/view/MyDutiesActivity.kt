/*
 * Shows the signed-in user's future or previous duties as a list and switches between them from
 * the toolbar menu. onCreate attaches a PreviousDutyPresenter and asks for future duties. The
 * presenter answers through futureResponse or previousResponse. These toggle an empty-state text
 * and two list containers, then bind a FutDutyAdapter. Tapping a row calls dutiesItemClick, which
 * hands the item to MyDutyImformationActivity as a Parcelable extra.
 */
package com.veldevan.work360.view

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldevan.work360.R
import com.veldevan.work360.dtos.Duties
import com.veldevan.work360.dtos.DutiesResponse
import com.veldevan.work360.util.BaseActivity
import com.veldevan.work360.view.duties.FutDutyAdapter
import com.veldevan.work360.view.duties.PreviousDutiesView
import com.veldevan.work360.view.duties.PreviousDutyPresenter

class MyDutiesActivity : BaseActivity(), PreviousDutiesView, FutDutyAdapter.DutiesViewClick{

    var menu: LinearLayout? = null
    /**
     * Set only in onCreate; the menu handler dereferences it with !!, so it relies on onCreate
     * having already run.
     */
    private var previousOrFuture: PreviousDutyPresenter? = null
    private var futDutyAdapter: FutDutyAdapter? = null
    /**
     * Starts empty and is replaced by each successful response from either list.
     */
    private var dutiesDutiesResponse: List<DutiesResponse> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_duties)
        val toolbar = findViewById<Toolbar>(R.id.toolbar1)
        setSupportActionBar(toolbar)
        toolbarTitle(resources.getString(R.string.fut_duties))

        previousOrFuture = PreviousDutyPresenter()
        // The view is attached before the first request so the presenter has a target for its
        // callback.
        previousOrFuture!!.attachView(this)
        previousOrFuture!!.getFutureDuties(getUserID())
    }

    //Callback fired to prepare the options menu for being display.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.duties_menu, menu)
        return true
    }

    //Hook method called by Android when a menu item is selected.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Item ids other than these two do nothing here; every path, matched or not, returns the
        // superclass result.
        when(item.itemId){
            R.id.future_duties -> {
                toolbarTitle(resources.getString(R.string.fut_duties))
                previousOrFuture!!.getFutureDuties(getUserID())
            }

            R.id.previous_duties -> {
                toolbarTitle(resources.getString(R.string.pre_duties))
                previousOrFuture!!.getPreviousDuties(getUserID())
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun previousResponse(result: Duties) {
        // An empty but non-null list shows the "no previous duties" text and hides the future
        // container.
        if (result.response?.isEmpty() == true){
            findViewById<TextView>(R.id.no_fut_prev).visibility = View.VISIBLE
            findViewById<TextView>(R.id.no_fut_prev).text = resources.getString(R.string.no_previous_duties_list)
            findViewById<LinearLayout>(R.id.fut_duties_recycler_lin).visibility = View.GONE
        }else {
                // Failure covers a null list or a status other than "true", compared ignoring
                // case, so "TRUE" counts as success. Only a non-null list with error
                // "Unauthorized" shows the message and sends the user to login. Any other failure
                // leaves the screen unchanged.
                if (result.response == null || !result.status.equals("true", ignoreCase = true)) {
                    if(result.response != null && result.error != null && result.error.equals("Unauthorized", ignoreCase = true)){
                        toast(result.message)
                        goToLogin()
                    }
                } else {
                    // On success the empty text and the future container are hidden, so only the
                    // previous list is visible.
                    findViewById<TextView>(R.id.no_fut_prev).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.fut_duties_recycler_lin).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.pre_duties_recycler_lin).visibility = View.VISIBLE
                    val recyclerView = findViewById<RecyclerView>(R.id.pre_duties_recycler)
                    // A new layout manager and adapter are set on every response, which replaces
                    // whatever list was shown before.
                    recyclerView.layoutManager = LinearLayoutManager(this)
                    dutiesDutiesResponse = result.response!!
                    // The same adapter class serves both lists, so taps from either list reach
                    // dutiesItemClick.
                    futDutyAdapter = FutDutyAdapter(result.response!!, this)
                    recyclerView.adapter = futDutyAdapter
                }
            }
    }

    override fun futureResponse(result: Duties) {
        // Mirrors previousResponse with the two containers and messages swapped.
        if (result.response?.isEmpty() == true){
            findViewById<TextView>(R.id.no_fut_prev).visibility = View.VISIBLE
            findViewById<TextView>(R.id.no_fut_prev).text = resources.getString(R.string.no_future_duties_list)
            findViewById<LinearLayout>(R.id.pre_duties_recycler_lin).visibility = View.GONE
        }else{
            if(result.response == null || !result.status.equals("true", ignoreCase = true)){
                if(result.response != null && result.error != null && result.error.equals("Unauthorized", ignoreCase = true)){
                    toast(result.message)
                    goToLogin()
                }
            }else {
                findViewById<TextView>(R.id.no_fut_prev).visibility = View.GONE
                findViewById<LinearLayout>(R.id.pre_duties_recycler_lin).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fut_duties_recycler_lin).visibility = View.VISIBLE
                val recyclerView = findViewById<RecyclerView>(R.id.fut_duties_recycler)
                recyclerView.layoutManager = LinearLayoutManager(this)
                dutiesDutiesResponse = result.response!!
                futDutyAdapter = FutDutyAdapter(result.response!!, this)
                recyclerView.adapter = futDutyAdapter
            }
        }
    }

    override fun dutiesItemClick(dutiesObject: DutiesResponse?) {
        // Proceeds only when the MY_DUTIES_CLICK flag is false. The code sets the flag, reads it
        // back, and clears it again before starting the detail screen.
        if (!mPreferences!!.getBoolean("MY_DUTIES_CLICK", false)) {
            mPrefEditor!!.putBoolean("MY_DUTIES_CLICK", true).apply()
            if (mPreferences!!.getBoolean("MY_DUTIES_CLICK", false)) {
                mPrefEditor!!.putBoolean("MY_DUTIES_CLICK", false).apply()
                val bundle = Bundle()
                // The item is cast to Parcelable?, so a null item is stored as null.
                bundle.putParcelable("prev_future_duties", dutiesObject as Parcelable?)
                val intent = Intent(this@MyDutiesActivity, MyDutyImformationActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    /**
     * Acts only when the tapped view is back_img, and then behaves like the system Back button.
     */
    fun backMy(v: View){
        if (v.id == R.id.back_img){
            onBackPressed()
        }
    }
}
