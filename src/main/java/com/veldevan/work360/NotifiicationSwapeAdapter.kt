/*
 * Binds a list of PatrolPointsResponse entries to swipe_notic_item rows, one row per entry in list
 * order. Each row shows the entry's message rendered from HTML, its validFromStr date and its
 * header. The header also decides whether the row uses the emergency layout or the normal notice
 * layout. The list and the NotificationView are fixed at construction, and getItemCount reports
 * the list size.
 */
package com.veldevan.work360

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.work360.dtos.PatrolPointsResponse
import com.veldevan.work360.presenter.notifications.NotificationView

class NotifiicationSwapeAdapter(private val patrolPointsResponses: List<PatrolPointsResponse>,
                                var notificationView: NotificationView
)
    : RecyclerView.Adapter<NotifiicationSwapeAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.swipe_notic_item, parent, false)
        return MyHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        try {
            // Html.fromHtml turns the message markup into styled text; together with the
            // LinkMovementMethod set in MyHolder, links inside it can be tapped.
            holder.message_tv_s.setText(
                Html.fromHtml(
                   patrolPointsResponses.get(position).message
                )
            );
            holder.date_tv_s.setText(patrolPointsResponses.get(position).validFromStr)
            holder.gate_alert_s.setText(patrolPointsResponses.get(position).header)

            // Case-insensitive match, so "EMERGENCY ALERT" also shows emerg; every other header,
            // including a null one, shows noticat instead.
            if(patrolPointsResponses.get(position).header.equals("Emergency Alert",true)){
                holder.emerg.visibility=View.VISIBLE
                holder.noticat.visibility=View.GONE
            }else{
                holder.emerg.visibility=View.GONE
                holder.noticat.visibility=View.VISIBLE
            }
        }catch (e: Exception){
            // A failure while binding one row is only printed, so it does not reach RecyclerView
            // or stop other rows from binding.
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return  patrolPointsResponses.size
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var message_tv_s: TextView
        var date_tv_s: TextView
        var gate_alert_s: TextView
        var noticat: LinearLayout
        var emerg: LinearLayout


        /**
         * Each view is looked up once per holder, so binding only sets values; the movement method
         * is likewise set once here instead of on every bind.
         */
        init {
            message_tv_s = itemView.findViewById(R.id.message_tv_s)
            message_tv_s.setMovementMethod(LinkMovementMethod.getInstance());

            date_tv_s = itemView.findViewById(R.id.date_tv_s)
            gate_alert_s = itemView.findViewById(R.id.gate_alert_s)
            noticat = itemView.findViewById(R.id.noticat)
            emerg = itemView.findViewById(R.id.emerg)

        }
    }

}
