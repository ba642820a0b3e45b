package com.veldevan.work360.util

import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import com.auth0.android.jwt.JWT
import com.veldevan.work360.presenter.ProgressDialogView

/**
 * Base of the home tabs and leave pages: the app prefs, the host context and the logged-in user
 * id (first audience of the stored token, "0" without one), all set in onAttach, and the host
 * activity's progress dialog.
 */
open class BaseFragment : Fragment(), ProgressDialogView {

    @JvmField
    var mPreferences: SharedPreferences? = null
    @JvmField
    var mPrefEditor: SharedPreferences.Editor? = null
    var mContext: Context? = null
    var userId: String = "0"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mPreferences = context.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE)
        mPrefEditor = mPreferences!!.edit()
        userId = try {
            JWT(mPreferences!!.getString(AppConstants.TOKEN, "")!!).audience!![0]
        } catch (e: Exception) {
            "0"
        }
    }

    override fun showProgress() {
        (activity as? ProgressDialogView)?.showProgress()
    }

    override fun hideProgress() {
        (activity as? ProgressDialogView)?.hideProgress()
    }
}
