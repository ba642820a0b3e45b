/*
 * Lets the user pick a client, unit, post and check-in delay for auto kiosk mode, saves the choice
 * to shared preferences and then relaunches into AutoBaseKioskActivity. onCreate fills the delay
 * spinner and asks ConfigPresenter for clients. Each presenter callback fills one spinner, and
 * that spinner's selection listener requests the next level, so clients lead to units and units
 * lead to posts. Choosing a new client or unit empties the lower spinners and the cached posts, so
 * posts always belong to the unit whose id is held in unit_id. autoConfig reads the current
 * selections and writes them under AUTO_KIOSK_ keys.
 */
package com.veldevan.work360.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import butterknife.ButterKnife
import com.veldevan.work360.R
import com.veldevan.work360.autokiosk.AutoBaseKioskActivity
import com.veldevan.work360.dutycreate.ShiftResponse
import com.veldevan.work360.dutycreate.UserResponse
import com.veldevan.work360.model.configModel.PostResponse
import com.veldevan.work360.model.configModel.Response
import com.veldevan.work360.presenter.ProgressDialogView
import com.veldevan.work360.presenter.configPresenters.ConfigInterface
import com.veldevan.work360.presenter.configPresenters.ConfigPresenter
import com.veldevan.work360.util.BaseActivity

class AutoKioskConfigActivity : BaseActivity(), ConfigInterface, ProgressDialogView {
    var configPresenter: ConfigPresenter? = null

    var spinner_clients: Spinner? = null
    var spinner_units: Spinner? = null

    var spinner_posts: Spinner? = null

    var spinner_delay: Spinner? = null

    /**
     * Id of the unit last chosen in spinner_units. It is set by the units listener and read by
     * autoConfig, which throws while it is still null and so shows the selection toast.
     */
    var unit_id: Int? = null
    var id: Int? = null
    /**
     * Position of the chosen post in spinner_posts, also used as the index into posts.
     */
    var count_num: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_kiosk_config)
        ButterKnife.bind(this)
        spinner_clients = findViewById(R.id.spinner_clients) as Spinner
        spinner_units = findViewById(R.id.spinner_units) as Spinner
        spinner_posts = findViewById(R.id.spinner_posts) as Spinner
        spinner_delay = findViewById(R.id.spinner_delay) as Spinner
        toolbarTitle("Kiosk Configuration")
        var arr = ArrayList<String>()
        // The loop adds "5" through "10", giving six choices. autoConfig parses the chosen string
        // back to an Int, so "7" is stored as 7.
        var i = 5
        do {
            arr.add(""+i)
            i++
        } while (i <= 10)
        spinner_delay!!.adapter = ArrayAdapter(this, R.layout.spinner_item, arr)

        configPresenter = ConfigPresenter(this)
        // Starts the client, unit, post chain. The result comes back through clientsResponse.
        configPresenter!!.getClients()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onClick(v: View) {

        when (v.id) {

            R.id.back_img_auto -> {
                try {
                    hideKeyboard()
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    /**
     * Posts for the current unit, in the same order as the spinner_posts entries, so a spinner
     * position indexes this list directly. It is reset to null whenever the client or unit
     * changes.
     */
    private var posts: List<PostResponse?>?=null

    override fun postsResponse(responses: List<PostResponse>) {
        posts = responses
        var spinArray = ArrayList<String>()
        var i = 0
        // Copies the names in list order so that spinner positions match list indices. An empty
        // list gives an empty spinner.
        while (i <= responses!!.size - 1) {
            spinArray.add("" + responses[i].name)
            i++
        }
        spinner_posts!!.adapter = ArrayAdapter(this, R.layout.spinner_item, spinArray)

    }

    override fun clientsResponse(response: List<Response>) {
        var spinArray = ArrayList<String>()
        var i = 0
        while (i <= response!!.size - 1) {
            spinArray.add("" + response[i]!!.name)
            i++
        }
        spinner_clients!!.adapter = ArrayAdapter(this, R.layout.spinner_item, spinArray)
        // Each client selection asks for that client's units by id. Android also reports the first
        // item once the spinner is laid out, so units for the first client load without a tap.
        spinner_clients!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {

                configPresenter!!.getUnits(response[position]!!.id.toString())
                // Clears the lower levels at once so that units or posts from the previous client
                // cannot be saved while the new request is pending.
                spinner_units!!.adapter = null
                spinner_posts!!.adapter = null
                posts = null
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    override fun unitsResponse(responses: List<Response>) {
        var spinArray = ArrayList<String>()
        var i = 0
        while (i <= responses!!.size - 1) {
            spinArray.add("" + responses[i]!!.name)
            i++
        }
        spinner_units!!.adapter = ArrayAdapter(this, R.layout.spinner_item, spinArray)
        spinner_units!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                configPresenter!!.getPosts(responses[position]!!.id.toString())
                // The id is taken from the same position as the request, so unit_id matches the
                // posts that will arrive.
                unit_id = responses[position]!!.id
                spinner_posts!!.adapter = null
                posts = null

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

    }

    override fun shiftsResponce(responses: List<ShiftResponse>) {

    }

    override fun userResponce(responses: List<UserResponse>) {
    }

    /**
     * Shows the permission toast only for a null or empty list. A non-empty list does nothing.
     */
    override fun unitsError(responses: List<Response>?) {
        if (responses == null || responses.isEmpty())
            toast(resources.getString(R.string.unit_base_permission))
        return
    }

    override fun clientsError(response: List<Response>?) {
        if (response == null || response.isEmpty())
            toast(resources.getString(R.string.unit_base_permission))
        return
    }

    /**
     * On a case-insensitive "Unauthorized", this clears and commits every stored preference, shows
     * two toasts and opens LoginActivity. Any other message is ignored. errorResponses behaves the
     * same way.
     */
    override fun errorResponse(errorMessage: String?) {
        if (errorMessage.equals("Unauthorized", true)) {

            mPrefEditor!!.clear()
            mPrefEditor!!.commit()

            toast(errorMessage)
            toast("Please Login again")

            callActivity(LoginActivity::class.java, true, false)
        }
    }

    override fun errorResponses(errorMessage: String?) {
        if (errorMessage.equals("Unauthorized", true)) {

            mPrefEditor!!.clear()
            mPrefEditor!!.commit()

            toast(errorMessage)
            toast("Please Login again")

            callActivity(LoginActivity::class.java, true, false)
        }
    }

    override fun showProgress() {

    }

    override fun hideProgress() {

    }

    companion object {
        const val TAG = "ConfigActivity"
    }

    /**
     * Any failed step throws into the catch, which shows the selection toast and skips navigation.
     * This covers a null posts list or unit_id, a bad index, or a missing delay.
     */
    fun autoConfig(view: View) {
        try{
            // This is -1 (INVALID_POSITION) when spinner_posts has no adapter or no items.
            // posts[-1] then throws, which sends control to the catch.
            count_num  = spinner_posts!!.selectedItemPosition
           val  id = posts!![count_num!!]!!.id
            val auto_delay: String? = spinner_delay?.selectedItem?.toString()
            mPrefEditor!!.putInt("AUTO_KIOSK_UNIT_ID",unit_id!!)
            mPrefEditor!!.putInt("AUTO_KIOSK_POST_ID", posts!![count_num!!]!!.id.toInt())
            mPrefEditor!!.putInt("AUTO_KIOSK_DELAY", auto_delay!!.toInt())
            mPrefEditor!!.putString("AUTO_KIOSK_LAT", posts!![count_num!!]!!.latitude.toString())
            mPrefEditor!!.putString("AUTO_KIOSK_LOG", posts!![count_num!!]!!.longitude.toString())
            mPrefEditor!!.putString("AUTO_KIOSK_MAX", posts!![count_num!!]!!.maxRadius.toString())
            mPrefEditor!!.putBoolean("AUTO_KIOSK_BOL", posts!![count_num!!]!!.isConfigured)
            mPrefEditor!!.apply()

            Toast.makeText(applicationContext,"Kiosk configuration details updated successfully",Toast.LENGTH_LONG).show()
            // Clears this task's activities before the kiosk screen starts, so pressing back
            // cannot return to configuration.
            finishAffinity()
            startActivity(Intent(applicationContext, AutoBaseKioskActivity::class.java))

        }catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(applicationContext,"Please select a client, unit and post before saving",Toast.LENGTH_LONG).show()
        }
    }
}
