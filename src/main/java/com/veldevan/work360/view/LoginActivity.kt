package com.veldevan.work360.view

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.veldevan.work360.BuildConfig
import com.veldevan.work360.R
import com.veldevan.work360.TermsConditionsActivity
import com.veldevan.work360.autokiosk.AutoBaseKioskActivity
import com.veldevan.work360.kiosk.KioskSearchActivity
import com.veldevan.work360.model.profilemodel.Response
import com.veldevan.work360.presenter.loginPresenters.LoginInterface
import com.veldevan.work360.presenter.loginPresenters.LoginPresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.BaseActivity
import org.json.JSONObject

/**
 * Login: token, then device details, then the profile (which BaseActivity.saveProfileData stores
 * and which marks the admin as logged in), then the same routing as the splash screen by the
 * token's scopes. Leads to the forgot-password and terms screens.
 */
open class LoginActivity : BaseActivity(), LoginInterface {

    protected open val layout = R.layout.activity_login

    /**
     * This flavour's organisation, the one ForgotPasswordActivity sends too.
     */
    protected var orgId: String? = "1002"
    protected var loginPresenter: LoginPresenter? = null
    protected var userName: EditText? = null
    private var password: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        userName = findViewById(R.id.login_user)
        password = findViewById(R.id.login_password)
        loginPresenter = LoginPresenter(this)
    }

    fun login(view: View?) {
        val user = userName!!.text.toString().trim()
        val pass = password!!.text.toString()
        if (user.isEmpty() || pass.isEmpty())
            toast(resources.getString(R.string.enter_credentials))
        else
            loginPresenter!!.login(orgId, user, pass)
    }

    fun forgotPassword(view: View?) {
        callActivity(ForgotPasswordActivity::class.java, false, false)
    }

    fun termsConditions(view: View?) {
        callActivity(TermsConditionsActivity::class.java, false, false)
    }

    /**
     * Stores the token every screen and service reads, then registers this device for the user
     * (the token's first audience).
     */
    override fun tokenResponse(response: String) {
        mPrefEditor!!.putString(AppConstants.TOKEN, response).commit()
        AppConstants.Token_Admin = response
        val device = JSONObject()
        device.put("deviceModel", Build.MODEL)
        device.put("osVersion", Build.VERSION.RELEASE)
        device.put("appVersion", BuildConfig.VERSION_NAME)
        loginPresenter!!.sendMobileDataInfo(getUserID()!!.toInt(), response, userName!!.text.toString().trim(), device)
    }

    override fun liveResponse(response: String) {
        loginPresenter!!.getUserProfileDetails(getUserID()!!, AppConstants.Token_Admin)
    }

    /**
     * The profile is stored by now; routes as SplashActivity does for a logged-in user.
     */
    override fun profileResponse(response: Response) {
        modeChangeReturn()
        val kiosk = kioskAccessForHome()
        val autoKiosk = !kiosk && AutokioskAccess()
        mPrefEditor!!.putBoolean("PREF_ADMIN_KIOSK", kiosk)
        mPrefEditor!!.putBoolean("PREF_ADMIN_KIOSK_AUTO", autoKiosk).apply()
        callActivity(
            when {
                kiosk -> KioskSearchActivity::class.java
                !autoKiosk -> AdminHomeActivity::class.java
                mPreferences!!.getInt("AUTO_KIOSK_UNIT_ID", 0) == 0 -> AutoKioskConfigActivity::class.java
                else -> AutoBaseKioskActivity::class.java
            }, true, false
        )
    }

    override fun errorResponse(errorMessage: String?) {
        toast(errorMessage)
    }

    override fun errorResponses(errorMessage: String?) {
        toast(errorMessage)
    }
}
