package com.veldevan.work360.kiosk

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.veldevan.work360.R
import com.veldevan.work360.util.BaseActivity

/**
 * Confirms a kiosk start or end of duty: the credential that was searched and, from status_id
 * (the duty status before the event), whether the duty was started (0) or ended.
 */
class FoundDataActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_found_data)
        toolbarTitle(resources.getString(R.string.kiosk_attendance))
        findViewById<TextView>(R.id.found_name).text = intent.getStringExtra("data_username")
        findViewById<TextView>(R.id.found_status).setText(
            if (intent.getIntExtra("status_id", 0) == 0) R.string.duty_started_kiosk else R.string.duty_ended_kiosk)
    }

    /**
     * Back to a fresh kiosk search for the next person.
     */
    fun nextSearch(view: View) {
        startActivity(Intent(this, KioskSearchActivity::class.java))
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
        finish()
    }
}
