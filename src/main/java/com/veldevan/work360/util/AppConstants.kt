/*
 * Holds the app's shared keys and codes: preference keys, request tags, event names, integer
 * status codes, and LiveData flags that serve as process-wide state. Request tags feed getUrl,
 * which turns a tag plus a caller-built params string into a relative API path. Any unmatched or
 * null tag falls back to a login path. Because everything sits in one object, every observer and
 * poster in the process shares the same LiveData instances. toast shows a long toast and enlarges
 * its text when the platform's toast view allows it.
 */
package com.veldevan.work360.util

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.MutableLiveData

object AppConstants {

    /**
     * SUCCESS is the text "true", not a Boolean, so it only matches values compared as strings.
     */
    const val SUCCESS = "true"

    //Prefrences Constants
    const val PREF_NAME = "VIVID_PREF"

    // App prefs
    const val PREF_USER_LOGGED_IN = "PREF_USER_LOGGED_IN"
    const val PREF_USER_ID = "PREF_USER_ID"

    const val TOKEN = "TOKEN"

    const val PREF_UNIT_ID = "PREF_UNIT_ID"
    const val PREF_LOC_TRACK = "PREF_LOC_TRACK"
    const val PREF_DUTY_STATUS = "PREF_DUTY_STATUS"
    const val PREF_ALARM_TIMES = "PREF_ALARM_TIMES"
    const val PREF_ALERT_CHECK = "PREF_ALERT_CHECK"

    const val LOCATION_CHECK_UP_TIME = "LOCATION_CHECK_UP_TIME"
    @JvmField
    var Token_Admin = ""
    // admin prefs
    const val PREF_ADMIN_LOGGED_IN = "PREF_ADMIN_LOGGED_IN"

    // LOGOUT
    const val LOGOUT_STARTED_DUTY = 8

    const val START_DUTY_TIME_REMINDER = "START_DUTY_TIME_REMINDER"
    const val FIRST_TIME = "FIRST_TIME"
    const val LOCAL_CACHE_RELEASE = "LOCAL_CACHE_RELEASE"

    /**
     * Integer codes here are not unique across groups; 4 is also TRACK_TYPE_CONTINUES_ALERT, so
     * compare a code only within the group it belongs to.
     */
    const val NO_MAXRADIUS_IN_API_RESPONCE = 4




    /**
     * These status values are exact uppercase strings, so comparisons are case-sensitive.
     */
    const val PENDING = "PENDING"
    const val APPROVED = "APPROVED"
    const val REJECTED = "REJECTED"

    /**
     * These keys are lowercase plain words, unlike the uppercase keys elsewhere in this object.
     */
    const val altitude = "altitude"
    const val longitude = "longitude"
    const val latitude = "latitude"
    const val time = "time"

    /**
     * These MutableLiveData fields are created without an initial value, so value reads return
     * null until something sets or posts one; observers must allow for null.
     */
    @JvmField
    var workApiStatus = MutableLiveData<Boolean>()
    @JvmField
    var loggedOUT = MutableLiveData<Boolean>()
    @JvmField
    var isAppOpened = false
    @JvmField
    var closeSound = MutableLiveData<Boolean>()

    // ALERT EVENTS
    const val NET_OFF_CHECK = "NET_OFF_CHECK"
    const val NET_OFF_CHECK_SERVER = "NET_OFF_CHECK_SERVER"
    const val NET_CHECK = "NET_CHECK"
    const val GPS_OFF_CHECK = "GPS_OFF_CHECK"
    const val OUT_OF_RANGE_CHECK = "OUT_OF_RANGE_CHECK"


    const val DUTY_CHECK = "DUTY_CHECK"
    const val COMPANSION_DETECTION = "COMPANSION_DETECTION"
    const val ALTITUDE_RANGE_CHECK = "ALTITUDE_RANGE_CHECK"
    const val EMER_SINGLE_CLICK = "EMER_SINGLE_CLICK"
    const val SERVICE_MULTIPLE_CHECK = "SERVICE_MULTIPLE_CHECK"
    const val MY_DUTIES_CLICK = "MY_DUTIES_CLICK"

    const val MY_LEAD_MODEL = "MY_LEAD_MODEL"

    const val PAYSLIP_MODEL = "PAYSLIP_MODEL"
    const val MY_LEAD_INFO_EDIT = "MY_LEAD_INFO_EDIT"
    const val FIREBASE_ORG_ID = "FIREBASE_ORG_ID"
      const val FIREBASE_USER_ID = "FIREBASE_USER_ID"
      const val FIREBASE_USER_NAME = "FIREBASE_USER_NAME"
      const val FIREBASE_USER_PROFILE = "FIREBASE_USER_PROFILE"
      const val PREF_TRACK_TYPE = "PREF_TRACK_TYPE"
      const val PREF_TRACK_ID = "PREF_TRACK_ID"
      const val PREF_DUTY_ID = "PREF_DUTY_ID"

      const val ADDRESS_JOB = "ADDRESS_JOB"
      const val ADDRESS_JOB_UPDATE = "ADDRESS_JOB_UPDATE"

      /**
       * The working-state codes 5, 6 and 7 run on into LOGOUT_STARTED_DUTY (8), DUTY_LIVE_GPSOFF
       * (9), NETWORK_OFF (10), SWITCH_OFF (11) and FAKE_GPS (12), giving one gapless run of 5 to
       * 12.
       */
      const val WORKING_ASSIGN_LOCATION = 5
      const val WORKING_OUT_LOCATION = 6
      const val WORKING_GPS_OFF = 7
      /**
       * The track types are 2, 3 and 4, the other two being declared just below NEXT_DUTY_DATE.
       */
      const val TRACK_TYPE_LIVE_ALERT = 2

    const val NEXT_DUTY_DATE = "NEXT_DUTY_DATE"

    const val TRACK_TYPE_OFFLINE_ALERT = 3
    const val TRACK_TYPE_CONTINUES_ALERT = 4


    const val SINGLE_POPUP = "SINGLE_POPUP"
    const val UN_AUTHORISED = "Unauthorized"
    const val SERVICES_DOWN = "Sorry, Currently services are down"
    const val CLOSE = "CLOSE"



    // new duty codes
    const val NEXT_DUTY = "NEXT_DUTY"
    const val START_DUTY = "START_DUTY"
    const val POST_CONFIRMATION = "POST_CONFIRMATION"

    var showProgressBar = MutableLiveData<Boolean>()

    /**
     * Duty state is stored as 0 or 1, and the STARTING_* pair below reuses the same two numbers
     * for a different meaning.
     */
    const val PREF_DUTY_NOT_STARTED = 0
    const val PREF_DUTY_STARTED = 1

    const val STARTING_WITH_IN_RANGE = 0
    const val STARTING_OUT_OF_RANGE = 1

    @JvmField
    var nextApiStatus = MutableLiveData<Boolean>()
    @JvmField
    var configApiStatus = MutableLiveData<Boolean>()

    const val PREF_FIREBASE_NAME = "FIREBASE_PREF"
    const val PREF_FIREBASE_OBJECT = "PREF_FIREBASE_OBJECT"
    const val FIREBASE_ORG_NAME = "FIREBASE_ORG_NAME"
    const val FIREBASE_MB_ID = "FIREBASE_MB_ID"
    const val FIREBASE_PROF_ID = "FIREBASE_PROF_ID"
    const val FIREBASE_EMP_ID = "FIREBASE_EMP_ID"
    /**
     * The INDEX_* constants are string keys, not numeric indexes.
     */
    const val INDEX_ZERO = "INDEX_ZERO"
    const val INDEX_ONE = "INDEX_ONE"
    const val INDEX_TWO = "INDEX_TWO"

    const val ATTANDANCE_SINGLE_POPUP = "ATTANDANCE_SINGLE_POPUP"
    const val POST_INTRACTION_CHECK = "POST_INTRACTION_CHECK"

    // auto kiosk mode
    const val AUTO_KIOSK_LAT = "AUTO_KIOSK_LAT"
    const val AUTO_KIOSK_LOG = "AUTO_KIOSK_LOG"
    const val AUTO_KIOSK_POST_ID = "AUTO_KIOSK_POST_ID"
    const val AUTO_KIOSK_MAX = "AUTO_KIOSK_MAX"
    const val AUTO_KIOSK_DELAY = "AUTO_KIOSK_DELAY"
    const val PREF_ADMIN_KIOSK_AUTO = "PREF_ADMIN_KIOSK_AUTO"
    const val AUTO_KIOSK_PIC = "AUTO_KIOSK_PIC"
    const val KIOSK_PROFILE_PIC = "KIOSK_PROFILE_PIC"
    const val AUTO_KIOSK_UNIT_ID = "AUTO_KIOSK_UNIT_ID"
    const val AUTO_KIOSK_BOL = "AUTO_KIOSK_BOL"
    @JvmField
    var kioskBack = MutableLiveData<Boolean>()
    @JvmField
    var autoKioskApiStatus = MutableLiveData<Boolean>()
    /**
     * The request code 333 is shared with VERIFY_FACE_REQUEST_CODE_ATTANDANCE, so a result handler
     * sees the same number for both.
     */
    const val VERIFY_FACE_REQUEST_CODE_KIOSK_ATTANDANCE = 333

    // manual or auto mode
    const val PREF_ADMIN_KIOSK = "PREF_ADMIN_KIOSK"
     const val VERIFY_FACE_REQUEST_CODE_ATTANDANCE = 333
    const val POST_PROFILE_PIC_ATTANDANCE = "POST_PROFILE_PIC_ATTANDANCE"
    const val FORGOT_SINGLE_CLICK = "FORGOT_SINGLE_CLICK"
    const val LOGIN_SINGLE_CLICK = "LOGIN_SINGLE_CLICK"
    const val MAP_LOADING = "MAP_LOADING"

    const val SERVICE_MULTIPLE = "SERVICE_MULTIPLE"
    const val WORK_DUTY_MODE = "WORK_DUTY_MODE"
    const val EMERGENCY_SINGLE_POPUP = "EMERGENCY_SINGLE_POPUP"
    /**
     * These are Booleans, so a flag compared against them has only these two states.
     */
    const val WORKING_NORMAL_TIME = false
    const val WORKING_OVER_TIME = true
    @JvmField
    var mobieInfoStatusIni = MutableLiveData<Boolean>()
    @JvmField
    var mobieInfoStatus = MutableLiveData<Boolean>()

    @JvmField
    var alertsCheck = MutableLiveData<Boolean>()

    // corportate profile image
    @JvmField
    var profileImgStatus = MutableLiveData<Boolean>()
    // auto duty logout coding
    const val START_DUTY_ALLOW_TIME = "START_DUTY_ALLOW_TIME"
    const val END_DUTY_TIME_REMINDER = "END_DUTY_TIME_REMINDER"
    const val END_DUTY_ALLOW_TIME = "END_DUTY_ALLOW_TIME"
    const val DUTY_LIVE_GPSOFF = 9
    /**
     * The value 2 here matches TRACK_TYPE_LIVE_ALERT, and 3 on the next line matches
     * TRACK_TYPE_OFFLINE_ALERT.
     */
    const val CLICK_ON_NO_ALERT_LIVE = 2
    const val NO_CLICK_YES_OR_NO_ALERT_LIVE = 3
    const val FIFTEEN_MIN_ALARM_SET = "FIFTEEN_MIN_ALARM_SET"

    const val APPLY_LEAVE_SINGLE_CLICK = "APPLY_LEAVE_SINGLE_CLICK"
    const val SALE_DATE_CLICK = "SALE_DATE_CLICK"
    const val SALE_TIME_CLICK = "SALE_TIME_CLICK"

    const val SWITCH_OFF = 11

    const val SALE_SINGLE_CLICK = "SALE_SINGLE_CLICK"
    const val CREATE_DUTY = "CREATE_DUTY"
    const val CREATE_NOTIFICATION = "CREATE_NOTIFICATION"

    const val PPOINT_SINGLE_CLICK = "PPOINT_SINGLE_CLICK"

    const val DASHBOARD_SINGLE_CLICK = "DASHBOARD_SINGLE_CLICK"

    const val CONFIG_SINGLE_CLICK = "CONFIG_SINGLE_CLICK"
    // emergency messge post
    const val EMERGENCY_MSG = "EMERGENCY_MSG"
    const val EMERGENCY_ALERTS = "EMERGENCY_ALERTS"

    const val FAKE_GPS = 12
    const val NETWORK_OFF = 10
    // autokiosk screen pause status
    @JvmField
    var screenPauseStatus = MutableLiveData<Boolean>()
    @JvmField
    var offlineApiStatusNet = MutableLiveData<Boolean>()

     //for app theme mode
    const val APP_THEME_MODE = "APP_THEME_MODE"

    const val INTENT_LEAVE_OBJECT="INTENT_LEAVE_OBJECT"
    const val INTENT_FACE_RESULT="INTENT_FACE_RESULT"
    const val INTENT_ON_DEMAND="INTENT_ON_DEMAND"
    const val INTENT_TYPE="INTENT_TYPE"

    const val EXAMPLE_S = "EXAMPLE_S"
    // visitor modlue implementation
    const val POST_VISITOR_DATA = "POST_VISITOR_DATA"
    const val PUT_VISITORS = "PUT_VISITORS"
    // api tags
    const val FORGOT_PASSWORD = "FORGOT_PASSWORD"
    const val ADMIN_LOGIN = "ADMIN_LOGIN"
    const val LOGIN_AGAIN = "Please Login again"
    const val GET_CLIENTS = "GET_CLIENTS"
    const val GET_VISITORS = "GET_VISITORS"
    const val GET_VISITOR = "GET_VISITOR"
    /**
     * The trailing space lets a token be appended directly; BEARER + "abc" gives "Bearer abc".
     */
    const val BEARER = "Bearer "
    /**
     * At 1000, this code differs from the 333 used by the attendance face checks.
     */
    const val VERIFY_FACE_REQUEST_CODE = 1000
    const val GET_POLLS_DATA = "GET_POLLS_DATA"
    const val SEND_POLLS_DATA = "SEND_POLLS_DATA"
    const val GET_UNITS = "GET_UNITS"
    const val POST_SETTINGS = "POST_SETTINGS"
    const val GET_HOLIDAY = "GET_HOLIDAY"
    const val GET_POSTS = "GET_POSTS"
    const val GET_DUTIES = "GET_DUTIES"
    const val GET_DUTIES_INFO = "GET_DUTIES_INFO"
    const val GET_PAYSLIP_INFO = "GET_PAYSLIP_INFO"
    const val GET_MONTH_YEAR = "GET_MONTH_YEAR"
    const val GET_MOBILE_DUTY = "GET_MOBILE_DUTY"
    const val GET_PPOINTS = "GET_PPOINTS"
    const val GET_CREATE_DUTY_USER = "GET_CREATE_DUTY_USER"
    const val GET_DOCUMENTS = "GET_DOCUMENTS"
    const val GET_ALARM_TIMES = "GET_ALARM_TIMES"
    const val GET_NOTIFICATIONS = "GET_NOTIFICATIONS"
    const val GET_MOBILE_NOTIFICATION = "GET_MOBILE_NOTIFICATION"
    const val GET_PREVIOUS_LEAVE = "GET_PREVIOUS_LEAVE"
    const val GET_POSTS_TYPE = "GET_POSTS_TYPE"

    const val POST_MOBILE_DATA = "POST_MOBILE_DATA"
    const val GET_UPADTE_PROFILE = "GET_UPADTE_PROFILE"
    const val GET_RESET_PASSWARD = "GET_RESET_PASSWARD"
    const val GET_SHIFTS = "GET_SHIFTS"
    const val GET_STARTED_DUTIES = "GET_STARTED_DUTIES"
    const val POST_PROFILE_PIC = "POST_PROFILE_PIC"
    const val GET_ATTANDANCE = "GET_ATTANDANCE"
    const val GET_KYC = "GET_KYC"
    const val GET_KYC_UPDATE = "GET_KYC_UPDATE"

    const val GET_PPOINTS_TYPE = "GET_PPOINTS_TYPE"
    const val UPDATE_LOCATION = "UPDATE_LOCATION"
    const val PREF_DATE_STR = "PREF_DATE_STR"
    const val PREF_DUTIES = "PREF_DUTIES"
    const val GET_KIOSK_FOUND_DATA = "GET_KIOSK_FOUND_DATA"
    const val GET_KIOSK_FOUND_DATA_SEND = "GET_KIOSK_FOUND_DATA_SEND"
    const val GET_ATTENDANCE_POST = "GET_ATTENDANCE_POST"

    // language selection
    const val PREF_LANG_CHANGE = "PREF_LANG_CHANGE"
    const val PREF_LANUAGE_CODE = "PREF_LANUAGE_CODE"
    const val PREF_PROFILE_RESPONSE="PREF_PROFILE_RESPONSE"
    /**
     * Each display label is paired with an ISO 639-1 code: "en", "hi" and "te".
     */
    const val ENGLISH_LANGUAGE = "English"
    const val ENGLISH_LANGUAGE_CODE = "en"
    const val HINDI_LANGUAGE = "Hindi (\u0939\u093f\u0902\u0926\u0940)"
    const val HINDI_LANGUAGE_CODE = "hi"
    const val TELUGU_LANGUAGE = "Telugu (\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41)"
    const val TELUGU_LANGUAGE_CODE = "te"


    // shows a long toast with enlarged text
    fun toast(msg: String, ctx: Context) {
        // The toast is created before styling so it exists even if the styling steps below throw.
        val toast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG)

        try {
            // The cast throws if the toast has no view or the view is not a LinearLayout; the
            // empty catch swallows that error.
            val toastContentView = toast.view as LinearLayout
            toast.view.let {
                // This assumes the first child of the layout is the message TextView.
                val toastTextView = toastContentView.getChildAt(0) as TextView
                // TextView.setTextSize(float) takes scaled pixels, so this is 16sp.
                toastTextView.textSize = 16f
                toast.show()
            }
        } catch (exp: Exception) {
        } finally {
            // Because finally always runs, the toast is shown with default styling even when the
            // cast or lookup above fails.
            toast.show()
        }
    }

    // maps a request tag to its API path
    @JvmStatic
    fun getUrl(params:String,tag:String?):String{
        // Every branch of the when assigns url, including else, so it is always set before return.
        var url:String
        // The when compares strings by equality; a null tag matches no constant and lands in else.
        when(tag)
        {
            GET_KYC ->
            {
                // The params value becomes the orgId query value, e.g. "5" gives
                // "/v1/kye/1/url/?orgId=5". This path, like the token paths, has no /public
                // prefix.
                url = "/v1/kye/1/url/?orgId="+params
            }
            GET_KYC_UPDATE ->
            {
                url = "/v1/kye/1/reference/"+params
            }
            FORGOT_PASSWORD ->
            {
                // FORGOT_PASSWORD appends params straight after "/token/", while ADMIN_LOGIN
                // ignores params entirely.
                url = "/token/"+params
            }
            ADMIN_LOGIN ->
            {
                url = "/token/generate-token"
            }
            GET_CLIENTS ->
            {
                // A "?" is added, so callers pass bare query pairs; "a=1&b=2" gives
                // "/public/v1/clients?a=1&b=2".
                url = "/public/v1/clients?"+params
            }
            POST_VISITOR_DATA->
            {
                // No separator is added here, so the caller supplies any leading "/" or "?"; an
                // empty params gives "/public/v1/visitor".
                url = "/public/v1/visitor"+params
            }
            // These five tags share the bare prefix, and params carries the rest of the path.
            POST_MOBILE_DATA,GET_UPADTE_PROFILE,GET_HOLIDAY,GET_DOCUMENTS,POST_SETTINGS->
            {
                url = "/public/v1/"+params
            }
            GET_VISITOR,GET_VISITORS,PUT_VISITORS->
            {
                url = "/public/v1/visitor/"+params
            }
            GET_POLLS_DATA,SEND_POLLS_DATA->
            {
                url = "/public/v1/polls"+params
            }
            GET_UNITS->
            {
                url = "/public/v1/units?"+params
            }
            GET_POSTS ->
            {
                url = "/public/v1/posts?"+params
            }
            GET_SHIFTS ->
            {
                // The string template gives the same result as concatenation: "7" becomes
                // "/public/v1/unit/7".
                url = "/public/v1/unit/${params}"
            }

             GET_MOBILE_DUTY ->
            {
                // GET_MOBILE_DUTY adds no "?", whereas GET_DUTIES below does, so callers must
                // build params differently for each.
                url = "/public/v1/duties"+params
            }
            GET_DUTIES ->
            {
                url = "/public/v1/duties?"+params
            }
            GET_DUTIES_INFO ->
            {
                url = "/public/v1/dutiesinfo?"+params
            }
            GET_PAYSLIP_INFO ->
            {
                url = "/public/v1/payrolls?"+params
            }
            GET_MONTH_YEAR ->
            {
                url = "/public/v1/payrolls/monthyear"+params
            }
            GET_KIOSK_FOUND_DATA ->
            {
                url = "/public/v1/dutiesinfo/userdetails?"+params
            }
            EMERGENCY_ALERTS ->
            {
                url = "/public/v1/emergencyAlerts?$params"
            }
            // These tags and GET_ATTENDANCE_POST all yield "/public/v1/duties/" plus params, so
            // the path alone does not tell them apart.
            START_DUTY, NEXT_DUTY,GET_ALARM_TIMES,POST_CONFIRMATION ->
            {
                url = "/public/v1/duties/"+params
            }
            GET_PPOINTS ->
            {
                url = "/public/v1/ppoints?$params"
            }

            GET_CREATE_DUTY_USER ->
            {
                // The literal text "{unitId}" stays in the returned string; params only fills the
                // part after "?".
                url = "/public/v1/users/{unitId}?"+params
            }
            // Six tags, including both profile-picture tags, map onto the users path with params
            // appended.
            GET_RESET_PASSWARD,GET_NOTIFICATIONS,GET_PREVIOUS_LEAVE,POST_PROFILE_PIC,KIOSK_PROFILE_PIC,POST_PROFILE_PIC_ATTANDANCE ->
            {
                url = "/public/v1/users/$params"
            }
            GET_STARTED_DUTIES,GET_ATTANDANCE->
            {
                // The params value becomes the dateStr query value, e.g. "x" gives
                // "/public/v1/unitduties?dateStr=x".
                url = "/public/v1/unitduties?dateStr=$params"
            }
            AUTO_KIOSK_PIC->
            {
                url = "/public/v1/attendance/autokiosk/unit/$params"
            }
            GET_ATTENDANCE_POST->
            {
                url = "/public/v1/duties/"+params
            }
            UPDATE_LOCATION->
            {
                url = "/public/v1/users/"+params
            }
            GET_MOBILE_NOTIFICATION->
            {
                // No separator is added, so params must start with "/" or "?" to form a valid
                // path.
                url = "/public/v1/notification"+params
            }
            else->
            {
                // Any tag not listed above, such as MAP_LOADING or null, gets this login path with
                // params after "?".
                url = "/fmsgate-m/auth/secuser/login?"+params
            }
        }
        return url
    }




}
