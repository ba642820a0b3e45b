/*
 * Builds the side navigation drawer and turns taps on its rows into screen changes, logout or
 * theme changes. setupNavigationMenuItems picks one of three lists of string resource ids from two
 * feature checks. It binds that list to the nav_list ListView through an anonymous BaseAdapter,
 * and each row passes its string id to navigationClick. navigationClick closes the drawer first,
 * then dispatches on that id, with most targets gated by privilege or location checks inherited
 * from BaseActivity. The current layout must contain nav_list, drawer and drawer_layout, because
 * the view casts and the drawer!! calls throw when these are absent.
 */
package com.veldevan.work360.util

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout

import com.veldevan.work360.R
import com.veldevan.work360.androidmvvm.ui.SalesLeadBoardActivity
import com.veldevan.work360.autokiosk.AutoKioskActivity
import com.veldevan.work360.createnotification.SendNotification
import com.veldevan.work360.dutyattandance.DutyAttendanceActivity
import com.veldevan.work360.dutycreate.CreateDutyActivity
import com.veldevan.work360.facerecognition.FaceRecognitionActivity
import com.veldevan.work360.halidays.HalidaysActivity
import com.veldevan.work360.servces.LogoutServerCall
import com.veldevan.work360.view.AutoKioskConfigActivity
import com.veldevan.work360.view.ChooseLanguage
import com.veldevan.work360.view.DocumentActivity
import com.veldevan.work360.view.KycActivity
import com.veldevan.work360.view.MyDutiesActivity
import com.veldevan.work360.view.ProfileActivity
import com.veldevan.work360.view.ProfileEditActivity
import com.veldevan.work360.view.SelectConfigTypeActivity
import com.veldevan.work360.view.changepass.ChangePassword
import com.veldevan.work360.view.visitors.VisitorActivity
import com.veldevan.work360.view.visitors.VisitorsActivity

open class BaseNavigationActivity : BaseActivity(), View.OnClickListener {
    var mDrawerLayout: DrawerLayout? = null
    var mDrawer: LinearLayout? = null
    /**
     * Each adapter getView call overwrites this, so it only ever refers to the text view of the
     * most recently built row.
     */
    var nav_tv: TextView? = null
    override fun onClick(v: View) {
        // The base handler runs first; the drawer views are then looked up again on every tap
        // instead of being cached.
        super.onClick(v)
        val id = v.id
        if (id == R.id.menu_img) {
            mDrawer = findViewById(R.id.drawer) as LinearLayout?
            mDrawerLayout = findViewById(R.id.drawer_layout) as DrawerLayout?
            if (mDrawerLayout != null) {
                // The drawer view is force-unwrapped, so a layout that has drawer_layout but no
                // drawer view throws here.
                mDrawerLayout!!.openDrawer(mDrawer!!)
            }
        }
    }

    // The set of menu entries depends on which base features are enabled
    protected fun setupNavigationMenuItems() {
        // notificationBaseFeature() is force-unwrapped and throws if it returns null. Both
        // features on gives platinum (17 rows), notification only gives gold (11 rows), and any
        // other mix, including adhoc-only, gives the default menu (10 rows).
        if (adhocDutyBaseFeature() && notificationBaseFeature()!!) {
            featurePlatinum()
        } else if (notificationBaseFeature()!! && !adhocDutyBaseFeature()) {
            featureGold()
        } else {
            defaultFeature()
        }
    }

    private fun featureGold() {
        // The string ids double as action keys for navigationClick. themeMode sits before logout,
        // and its value is matched there against R.string.white_mode and R.string.dark_mode.
        val name = intArrayOf(
            R.string.profile,
            R.string.choose_language,
            R.string.my_duties_text,
            R.string.send_push_noti,
            R.string.config_points,
            R.string.visitor,
            R.string.visit_list,
            R.string.holidays,
            R.string.change_psd,
            themeMode,
            R.string.menu_logout
        )
        // Rows are identified only by their position in name, so getItem and getItemId return
        // placeholders.
        val navAdpter: BaseAdapter = object : BaseAdapter() {
            override fun getCount(): Int {
                return name.size
            }

            override fun getItem(position: Int): Any? {
                return null
            }

            override fun getItemId(position: Int): Long {
                return 0
            }

            override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
                val layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // A fresh row is inflated on every call and the recycled view is ignored. Passing
                // a null parent means the root layout params of navigation_item are not applied.
                val convertView = layoutInflater.inflate(R.layout.navigation_item, null)
                nav_tv = convertView.findViewById(R.id.nav_tv)
                nav_tv?.text = resources.getString(name[position])
                convertView.setOnClickListener(fun(view: View) {
                    navigationClick(name[position])
                })
                return convertView
            }
        }

        // A missing nav_list makes this cast throw.
        val navList = findViewById<View>(R.id.nav_list) as ListView
        navList.adapter = navAdpter
    }


    private fun defaultFeature() {
        // Same as the gold list but without send_push_noti.
        val name = intArrayOf(
            R.string.profile,
            R.string.choose_language,
            R.string.my_duties_text,
            R.string.config_points,
            R.string.visitor,
            R.string.visit_list,
            R.string.holidays,
            R.string.change_psd,
            themeMode,
            R.string.menu_logout
        )
        val navAdpter: BaseAdapter = object : BaseAdapter() {
            override fun getCount(): Int {
                return name.size
            }

            override fun getItem(position: Int): Any? {
                return null
            }

            override fun getItemId(position: Int): Long {
                return 0
            }

            override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
                val layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val convertView = layoutInflater.inflate(R.layout.navigation_item, null)
                nav_tv = convertView.findViewById(R.id.nav_tv)
                nav_tv?.text = resources.getString(name[position])
                convertView.setOnClickListener(fun(view: View) {
                    navigationClick(name[position])
                })
                return convertView
            }
        }

        val navList = findViewById<View>(R.id.nav_list) as ListView
        navList.adapter = navAdpter
    }

    private fun featurePlatinum() {

        // Extends the gold list with profile_update, duty_creat, duty_attend, lead_board,
        // aadhar_kyc and documents_data.
        val name = intArrayOf(
            R.string.profile,
            R.string.profile_update,
            R.string.choose_language,
            R.string.my_duties_text,
            R.string.duty_creat,
            R.string.duty_attend,
            R.string.send_push_noti,
            R.string.config_points,
            R.string.lead_board,
            R.string.visitor,
            R.string.visit_list,
            R.string.holidays,
            R.string.aadhar_kyc,
            R.string.documents_data,
            R.string.change_psd,
            themeMode,
            R.string.menu_logout
        )

        val navAdpter: BaseAdapter = object : BaseAdapter() {
            override fun getCount(): Int {
                return name.size
            }

            override fun getItem(position: Int): Any? {
                return null
            }

            override fun getItemId(position: Int): Long {
                return 0
            }

            override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
                val layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val convertView = layoutInflater.inflate(R.layout.navigation_item, null)
                nav_tv = convertView.findViewById(R.id.nav_tv)
                nav_tv?.text = resources.getString(name[position])
                convertView.setOnClickListener(fun(view: View) {
                    navigationClick(name[position])
                })
                return convertView
            }
        }
        val navList = findViewById<View>(R.id.nav_list) as ListView
        navList.adapter = navAdpter
    }

    /**
     * Each gated branch does nothing when its check fails, except visitor, which shows a toast.
     * The && checks short-circuit, so a location check runs only after the privilege check passes.
     * Ids that match no branch fall through silently.
     */
    fun navigationClick(name: Int) {
        closeDrawerMethod()
        when (name) {
            R.string.profile -> {
                // The two profile entries start their activity directly with the enter/exit
                // transition instead of going through callActivity.
                Intent(mContext, ProfileActivity::class.java).apply {
                    startActivity(this)
                }
                overridePendingTransition(R.anim.enter, R.anim.exit)
            }
            R.string.profile_update -> {
                Intent(mContext, ProfileEditActivity::class.java).apply {
                    startActivity(this)
                }
                overridePendingTransition(R.anim.enter, R.anim.exit)
            }
            R.string.choose_language -> callActivity(ChooseLanguage::class.java, false, false)
            R.string.my_duties_text -> if (workPrevelageDuties()) callActivity(MyDutiesActivity::class.java,false,false)
            R.string.duty_creat -> if (createDutywrite()) callActivity(CreateDutyActivity::class.java,false,false)
            R.string.visitor -> if (visitorPrevelage()) {
                // Visitor entry is allowed only for PREF_DUTY_STATUS 1, 4 or 5. A missing key
                // reads as 0 and shows not_valid_duty. mPreferences is force-unwrapped here.
                if (mPreferences!!.getInt("PREF_DUTY_STATUS", 0) == 1 || mPreferences!!.getInt("PREF_DUTY_STATUS", 0) == 5 || mPreferences!!.getInt("PREF_DUTY_STATUS", 0) == 4) callActivity(VisitorActivity::class.java,false, false) else toast(resources.getString(R.string.not_valid_duty))
            }
            R.string.visit_list -> if (visitorPrevelage()) callActivity(VisitorsActivity::class.java,false,false)
            R.string.duty_attend -> if (dutyAttendencePrev() && gpsLocationcheck(mContext)) callActivity(DutyAttendanceActivity::class.java,false,false)
            R.string.send_push_noti -> if (createNotificationPrev() && isLocationOn()) callActivity(SendNotification::class.java,false,false)
            R.string.holidays -> if (holidayPrevelage()) callActivity(HalidaysActivity::class.java,false,false)
            R.string.config_points -> if (gpsLocationcheck(mContext) && isUserHasPrevelages()) callActivity(SelectConfigTypeActivity::class.java,false,false)
            R.string.kiosk_config -> if (AutokioskAccess()) callActivity(AutoKioskConfigActivity::class.java,false,false)
            // With access and a stored AUTO_KIOSK_UNIT_ID of, say, 12, the kiosk screen opens.
            // With the id absent (0), the kiosk config screen opens instead so a unit can be set.
            R.string.kiosk_cam -> if (mPreferences!!.getInt("AUTO_KIOSK_UNIT_ID", 0) != 0 && AutokioskAccess()) callActivity(AutoKioskActivity::class.java,false,false) else if (AutokioskAccess()) callActivity(AutoKioskConfigActivity::class.java,false,false)
            R.string.face_recog -> callActivity(FaceRecognitionActivity::class.java, false, false)
            R.string.lead_board -> if (salesReadPrevelage() && isLocationOn()) callActivity(SalesLeadBoardActivity::class.java,false,false)
            R.string.aadhar_kyc -> if (kyeAccess()) callActivity(KycActivity::class.java,false,false)
            R.string.documents_data -> if (documentPrevelage()) callActivity(DocumentActivity::class.java,false,false)
            R.string.change_psd -> callActivity(ChangePassword::class.java, false, false)
            R.string.menu_logout -> logout()
            R.string.white_mode -> whiteMode()
            R.string.dark_mode -> dark()
            else -> {
            }
        }
    }


    /**
     * Mirrors the lookup in onClick and has the same requirement for a drawer view when
     * drawer_layout exists.
     */
    protected fun closeDrawerMethod() {
        mDrawer = findViewById(R.id.drawer) as LinearLayout?
        mDrawerLayout = findViewById(R.id.drawer_layout) as DrawerLayout?
        if (mDrawerLayout != null) {
            mDrawerLayout!!.closeDrawer(mDrawer!!)
        }
    }

    private fun logout() {
        // This reads VIVID_PREF through a local that shadows the inherited mPreferences.
        val mPreferences = mContext!!.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
        // By operator precedence this is (admin and status 1 or 5) or status 4. An admin with
        // status 1 gets the warning popup, any user with status 4 gets it, and a non-admin with
        // status 1 gets the plain dialog.
        if (mPreferences.getBoolean("PREF_ADMIN_LOGGED_IN", false) && (mPreferences.getInt("PREF_DUTY_STATUS", 0) == 1 || mPreferences.getInt("PREF_DUTY_STATUS", 0) == 5) || mPreferences.getInt("PREF_DUTY_STATUS", 0) == 4) {
            val dialog = Dialog(mContext!!)
            // requestFeature has to come before setContentView, which Android rejects once content
            // is set.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.logout_warning_popup)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The dialog is not cancelable, so only its two buttons close it.
            dialog.setCancelable(false)
            dialog.show()

            dialog.findViewById<View>(R.id.cancel_frgt_pwd_warn).setOnClickListener { dialog.dismiss() }
            dialog.findViewById<View>(R.id.submit_frgt_pwd_warn).setOnClickListener {
                dialog.dismiss()
                // Both receivers are unregistered before the logout service starts.
                // unregisterReceiver throws IllegalArgumentException if a receiver is not
                // currently registered.
                unregisterReceiver(gpsReceiver)
                unregisterReceiver(gpsOffReceiver)
                val stopIntent = Intent(mContext, LogoutServerCall::class.java)
                // From Android O onward, background service starts are restricted, so the
                // foreground variant is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mContext!!.startForegroundService(stopIntent)
                } else {
                    mContext!!.startService(stopIntent)
                }
            }
        } else {
            val dialog = Dialog(mContext!!)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.logout_dialog_layout)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(false)
            dialog.show()

            dialog.findViewById<View>(R.id.cancel_frgt_pwd).setOnClickListener { dialog.dismiss() }
            dialog.findViewById<View>(R.id.submit_frgt_pwd).setOnClickListener {
                dialog.dismiss()
                // This path starts no service and only flags logout through AppConstants.loggedOUT
                // for whatever observes it.
                AppConstants.loggedOUT.value = true
            }
        }
    }
}
