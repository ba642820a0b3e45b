/*
 * Shows the visitor list and lets the user mark a visitor's exit. On creation it attaches a
 * VisitorsPresenter to itself and asks for the visitors. The presenter calls visitorsResponse with
 * the raw JSON, which is parsed with Gson and handed to a VisitorsAdaptor. A tap on a row comes
 * back through VisitorItemClick, which asks the presenter to send the exit time. putResponse then
 * reports the outcome and restarts the screen on success.
 */
package com.veldevan.work360.view.visitors

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldevan.work360.R
import com.veldevan.work360.dtos.PatrolPoints
import com.veldevan.work360.util.BaseActivity
import com.google.gson.Gson

class VisitorsActivity : BaseActivity(), VisitorsView,
    VisitorsAdaptor.VisitorsViewClick {

    var visitorsPresenter: VisitorsPresenter? = null
    var no_visitor: TextView? = null
    var visitor_data: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visitors)

        toolbarTitle(resources.getString(R.string.visitors))

        visitorsPresenter = VisitorsPresenter()
        visitorsPresenter!!.attachView(this)
        visitorsPresenter!!.getVisitors()

        // These views are looked up after the request starts, and visitorsResponse dereferences
        // both, so they must be set before the response arrives.
        no_visitor = findViewById(R.id.no_visitor)
        visitor_data = findViewById(R.id.visitor_data)
    }

    override fun visitorsResponse(result: String?) {
        if (result!!.length == 0) {
            no_visitor!!.visibility = View.VISIBLE
            visitor_data!!.visibility = View.GONE
        } else {
            val visitor = Gson().fromJson(result, Visitor::class.java)

            // The list shows only when status is "true" in any letter case and at least one
            // visitor came back. A null parse result, any other status or an empty list all fall
            // through to the empty message.
            if (visitor != null && visitor.status.equals("true", true) && visitor.response != null && visitor.response!!.size > 0) {
                no_visitor!!.visibility = View.GONE
                visitor_data!!.visibility = View.VISIBLE
                val recyclerView = findViewById<RecyclerView>(R.id.visitor_recycler)
                recyclerView.layoutManager = LinearLayoutManager(this)
                val visitorsAdaptor = VisitorsAdaptor(visitor.response!!, this)
                recyclerView.adapter = visitorsAdaptor
            } else {
                no_visitor!!.visibility = View.VISIBLE
                visitor_data!!.visibility = View.GONE
            }
        }
    }

    override fun putResponse(result: String?) {
        val patrolPoints = Gson().fromJson(result, PatrolPoints::class.java)
        if (patrolPoints != null && patrolPoints.status.equals("true", true)) {
            toast(resources.getString(R.string.successfully_exit))
            // Finishing and then starting the same intent replaces this screen with a fresh one,
            // which fetches the visitor list again.
            finish()
            startActivity(intent)
        } else if (patrolPoints != null && patrolPoints.error != null) {
            // On an error the stored preferences are cleared and committed before the server's
            // message is shown. A response with neither a true status nor an error changes
            // nothing.
            mPrefEditor!!.clear()
            mPrefEditor!!.commit()
            toast(patrolPoints.message)
        }
    }

    override fun VisitorItemClick(visitorSaveResponse: VisitorSaveResponse?) {
        val visitorIdResponse = VisitorIdResponse()
        // The visit id is used both as the body's visitorId and as the path segment of the exit
        // URL.
        visitorIdResponse.visitorId = visitorSaveResponse!!.visitId
        visitorsPresenter!!.putVisitor(visitorSaveResponse.visitId.toString(), visitorIdResponse)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }
}
