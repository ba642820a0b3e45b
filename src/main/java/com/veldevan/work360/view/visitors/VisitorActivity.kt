/*
 * Looks up a visitor by a 10-character entry and sends the user to the next screen. visitorSearch
 * checks the length and the duty status and user id from the inherited mPreferences before it asks
 * VisitorPresenter for the record. The presenter returns the raw body to visitorResponse, which
 * parses it into Visitor. If the status is true, the first record is sent to
 * VisitorSaveDataActivity. Otherwise a dialog offers to open VisitorDetailsActivity with the typed
 * number. The presenter is created and attached in onCreate, so visitorSearch only works after
 * that.
 */
package com.veldevan.work360.view.visitors

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.EditText

import com.veldevan.work360.R
import com.veldevan.work360.util.BaseActivity
import com.google.gson.Gson

class VisitorActivity : BaseActivity(), VisitorView {

    var visitorPresenter: VisitorPresenter? = null

    var visitor_credentials: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visitor)
        toolbarTitle(resources.getString(R.string.visit))

        visitorPresenter = VisitorPresenter()
        visitorPresenter!!.attachView(this)

        visitor_credentials = findViewById<EditText>(R.id.visitor_credentials)
    }

    override fun visitorResponse(result: String?) {

        // Only a non-empty body is parsed, and the status comparison ignores case, so "TRUE" also
        // counts as found.
        if (result!!.isNotEmpty()) {
            val visitor: Visitor = Gson().fromJson(result, Visitor::class.java)
            if (visitor.status.equals("true", true)) {

        /**
         * Visitor found: open the save screen with the first returned visitor record
         */
                val intent = Intent(this@VisitorActivity, VisitorSaveDataActivity::class.java)
                // Only the first record is forwarded, as a Parcelable under the key "Data"; the
                // code expects at least one record whenever the status is true.
                val response = visitor.response!!
                val y = response[0]
                val b = Bundle()
                b.putParcelable("Data", y)
                intent.putExtras(b)
                // The input is cleared before leaving, so the field is empty when the user comes
                // back to this screen.
                visitor_credentials!!.setText("")
                startActivity(intent)
            } else {

        /**
         * Visitor not found: ask to add the visitor or cancel
         */

                val dialog = Dialog(this)
                dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.visitor_dialog_box)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The dialog cannot be cancelled, so one of its two buttons has to close it.
                dialog.setCancelable(false)
                dialog.show()
                dialog.findViewById<View>(R.id.visitor_cancel).setOnClickListener {
                    dialog.dismiss()
                }
                dialog.findViewById<View>(R.id.visitor_add).setOnClickListener {
                    dialog.dismiss()
                    val intent = Intent(this@VisitorActivity, VisitorDetailsActivity::class.java)
                    intent.putExtra("number", visitor_credentials!!.text.toString())
                    startActivity(intent)
                    visitor_credentials!!.setText("")
                }
            }
        } else
            toast("")
    }


    fun visitorSearch(view: View) {
        // The length must be exactly 10 characters, and spaces count; for example "98765 4321"
        // passes this check, while 9 or 11 characters only show a toast.
        if (visitor_credentials!!.text.length != 10) {
            toastShort(resources.getString(R.string.please_enter_valid))
        } else {
            // A search runs only for duty status 1, 4 or 5 together with a non-zero user id, and
            // missing keys read as 0. For example, status 5 with user id 0 fails here, skips the
            // next branch because the status is not 0, and shows the same message through the last
            // else.
            if ((mPreferences!!.getInt("PREF_DUTY_STATUS", 0) == 1 || mPreferences!!.getInt("PREF_DUTY_STATUS", 0) == 5 || mPreferences!!.getInt("PREF_DUTY_STATUS", 0) == 4) && mPreferences!!.getInt("PREF_USER_ID", 0) != 0) {
                visitorPresenter!!.getVisitor(visitor_credentials!!.text.toString())
            } else if (mPreferences!!.getInt("PREF_DUTY_STATUS", 0) == 0 && mPreferences!!.getInt("PREF_USER_ID", 0) == 0) {
                toast(resources.getString(R.string.not_valid_duty))
            } else
                toast(resources.getString(R.string.not_valid_duty))

        }
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden whenever the screen pauses, which includes opening either of the
        // next screens.
        hideKeyboard()
    }
}
