/*
 * Lets the user choose between two configuration screens, posts or ppoints, and opens
 * ConfigActivity with a different message and INTENT_TYPE extra for each. Each click handler first
 * checks a privilege method from BaseActivity and disables its own view for two seconds. It then
 * passes through the CONFIG_SINGLE_CLICK preference before starting the activity.
 */
package com.veldevan.work360.view

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.veldevan.work360.R
import com.veldevan.work360.util.BaseActivity

class SelectConfigTypeActivity : BaseActivity() {

    var postText: TextView? = null
    var PpointsText: TextView? = null

    companion object {

        /**
         * Extra key under which both handlers send their message string; since it is a var,
         * reassigning it changes the key used by every later launch.
         */
        var KEY1 = "key1"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selectconfig_layout)

        toolbarTitle(resources.getString(R.string.select_config_title))

        postText = findViewById(R.id.post)
        postText!!.setOnClickListener {
            // The click does anything only when this check returns true; otherwise the tap is
            // ignored without feedback.
            var hasProceedToActivity = isUserHasPrevelagesPostPpointsWrite()

            if(hasProceedToActivity) {
                // Blocks repeat taps for 2000 ms; the posted runnable restores clickability
                // through the view's own message queue.
                postText!!.isClickable = false
                postText!!.postDelayed({
                    postText!!.isClickable = true
                }, 2000)

                //Click preventing
                if (!mPreferences!!.getBoolean("CONFIG_SINGLE_CLICK", false)) {
                    // The flag is raised, read back, then lowered again before navigating, so it
                    // is false once more by the time the intent is started.
                    mPrefEditor!!.putBoolean("CONFIG_SINGLE_CLICK", true).apply()

                    //Intent
                    if (mPreferences!!.getBoolean("CONFIG_SINGLE_CLICK", false)) {
                        mPrefEditor!!.putBoolean("CONFIG_SINGLE_CLICK", false).apply()

                        val intent = Intent(this@SelectConfigTypeActivity, ConfigActivity::class.java)
                        // The posts path sends no_posts_found_msg with GET_POSTS_TYPE; the ppoints
                        // handler below sends no_ppoints_msg with GET_PPOINTS_TYPE.
                        intent.putExtra(KEY1, resources.getString(R.string.no_posts_found_msg))
                        intent.putExtra("INTENT_TYPE", "GET_POSTS_TYPE")
                        startActivity(intent)
                    }
                }
            }

        }

        PpointsText = findViewById(R.id.ppoints)
        PpointsText!!.setOnClickListener {
            // Same sequence as the posts handler, but gated by the non-write privilege check.
            var hasProceedToActivity = isUserHasPrevelagesPostPpoints()

            if(hasProceedToActivity) {
                PpointsText!!.isClickable = false
                PpointsText!!.postDelayed({
                    PpointsText!!.isClickable = true
                }, 2000)

                //Click preventing
                if (!mPreferences!!.getBoolean("CONFIG_SINGLE_CLICK", false)) {
                    mPrefEditor!!.putBoolean("CONFIG_SINGLE_CLICK", true).apply()

                    //Intent
                    if (mPreferences!!.getBoolean("CONFIG_SINGLE_CLICK", false)) {
                        mPrefEditor!!.putBoolean("CONFIG_SINGLE_CLICK", false).apply()

                        val intent = Intent(this@SelectConfigTypeActivity, ConfigActivity::class.java)
                        intent.putExtra(KEY1, resources.getString(R.string.no_ppoints_msg))
                        intent.putExtra("INTENT_TYPE", "GET_PPOINTS_TYPE")
                        startActivity(intent)
                    }
                }
            }

        }

    }

}
