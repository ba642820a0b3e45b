package com.veldevan.work360.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.room.Room
import com.bumptech.glide.Glide
import com.veldevan.work360.R
import com.veldevan.work360.model.profilemodel.Response
import com.veldevan.work360.roomdatabase.Cache
import com.veldevan.work360.roomdatabase.CacheDataBase

/**
 * Welcome back after a logout: shows who logged out from the cached logout row and logs that user
 * in again with the password, or hands over to LoginActivity for someone else. Either way the
 * logout row is removed, so the next logout can write it again.
 */
class IntialActivity : LoginActivity() {

    override val layout = R.layout.activity_intial
    private var cacheDataBase: CacheDataBase? = null
    private var logoutRow: Cache? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cacheDataBase = Room.databaseBuilder(applicationContext, CacheDataBase::class.java, "databaseRoom")
            .fallbackToDestructiveMigration().allowMainThreadQueries().build()
        logoutRow = cacheDataBase!!.cacheDao().findByName("logout")
        // The logout row keeps org id in timeStamp, name in userId, photo in trackType, mobile in
        // dutyid and org name in lat.
        val row = logoutRow ?: return
        orgId = row.timeStamp
        userName!!.setText(row.dutyid)
        findViewById<TextView>(R.id.intial_name).text = row.userId
        findViewById<TextView>(R.id.intial_org).text = row.lat
        Glide.with(this).load(row.trackType).into(findViewById<ImageView>(R.id.intial_photo))
    }

    fun otherUser(view: View?) {
        removeLogoutRow()
        callActivity(LoginActivity::class.java, true, false)
    }

    override fun profileResponse(response: Response) {
        removeLogoutRow()
        super.profileResponse(response)
    }

    private fun removeLogoutRow() {
        logoutRow?.let { cacheDataBase!!.cacheDao().delete(it) }
        logoutRow = null
    }

    override fun onDestroy() {
        cacheDataBase?.close()
        super.onDestroy()
    }
}
