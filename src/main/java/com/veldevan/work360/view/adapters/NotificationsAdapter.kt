/*
 * Shows notification entries, each with an HTML message whose links can be tapped, a validity date
 * string and a header. Entries whose header equals "Emergency Alert", ignoring case, show the
 * emerg layout and hide noticat; every other entry does the reverse. An exception while binding is
 * printed, and the fields not yet set keep what the recycled holder showed before.
 */
package com.veldevan.work360.view.adapters

import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldevan.work360.R
import com.veldevan.work360.dtos.PatrolPointsResponse
import com.veldevan.work360.presenter.notifications.NotificationView

class NotificationsAdapter(
    private val patrolPointsResponses: List<PatrolPointsResponse>,
     var notificationView: NotificationView
) : RecyclerView.Adapter<NotificationsAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.notification_itme, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        try {
            // From API 24 the flags overload is used, and flag 0 is the legacy parsing mode; older
            // versions fall back to the deprecated one-argument call.
            if (Build.VERSION.SDK_INT >= 24) {
                holder.message_tv.text = Html.fromHtml(patrolPointsResponses[position].message, 0)
            } else {
                @Suppress("DEPRECATION")
                holder.message_tv.text = Html.fromHtml(patrolPointsResponses[position].message)
            }
            holder.date_tv.text = patrolPointsResponses[position].validFromStr
            holder.head_tv.text = patrolPointsResponses[position].header
            // Each branch sets both layouts because holders are reused, so setting only one could
            // leave the other visible from an earlier row.
            if (patrolPointsResponses[position].header.equals("Emergency Alert", ignoreCase = true)) {

                holder.emerg.visibility = View.VISIBLE
                holder.noticat.visibility = View.GONE
            } else {
                holder.emerg.visibility = View.GONE
                holder.noticat.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return patrolPointsResponses.size
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var message_tv: TextView = itemView.findViewById(R.id.message_tv)
        var date_tv: TextView = itemView.findViewById(R.id.date_tv)
        var head_tv: TextView = itemView.findViewById(R.id.gate_alert)
        var noticat: LinearLayout = itemView.findViewById(R.id.noticat)
        var emerg: LinearLayout = itemView.findViewById(R.id.emerg)

        init {
            // Without this movement method, links in the HTML message would render but not respond
            // to taps.
            message_tv.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
