/*
 * Binds a fixed list of LeavesObject items to pre_leave_item rows, showing each leave's status,
 * day count, comments, apply time and a spelled-out apply date. A tap on a row passes the bound
 * item to a LeavesClick listener, and PrevLeavesFragment supplies both the list and that listener.
 */
package com.veldevan.work360.view.leave

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldevan.work360.R
import com.veldevan.work360.androidmvvm.base.BaseApplication
import com.veldevan.work360.presenter.leaves.LeavesObject

import java.text.ParseException
import java.text.SimpleDateFormat

class LeavesAdapter(
    private val leaves: List<LeavesObject>,
    var leavesClick: LeavesClick

) : RecyclerView.Adapter<LeavesAdapter.MyHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.pre_leave_item, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.status_tv.text = leaves[position].statusStr
        // A null count shows as 0, so the row reads 0 day Leave; the word is not pluralised for
        // other counts either.
        val individualLeaveCount = leaves[position].individualLeaveCount
        if (individualLeaveCount != null) {
            holder.indual_leave_count.text = "$individualLeaveCount day Leave"
        }else{
            holder.indual_leave_count.text = "0 day Leave"
        }
        val format = "dd-MM-yyyy"
        holder.leave_type.text = leaves[position].comments
        // applyTime is read as a date, a space, then a colon-separated time: 05-03-2023 14:30:00
        // shows 14:30. Without a space or a colon the indexing throws, and only ParseException is
        // caught below.
        var time = leaves[position].applyTime
        var arrayOfTime = time.split(" ")
        var arrayTime = arrayOfTime[1].split(":")
        holder.time_icon.setText(arrayTime[0] + ":" + arrayTime[1])
        try {
            // Date.toString() parts: day-of-week, month, day, time, zone, year
            var getdate1 = SimpleDateFormat(format).parse(arrayOfTime[0]).toString()
            var part = getdate1.split(" ").toTypedArray()
            var myFormat = ""
            // The suffix comes from the day number: 1, 21 and 31 take st, 2 and 22 take nd, 3 and
            // 23 take rd, and all others take th, so 11 to 13 get th. The day keeps its leading
            // zero, so 05-03-2023 shows as 05th, Mar 2023.
            if(part[2].toInt() == 1 || part[2].toInt() == 21 || part[2].toInt() == 31){
                myFormat = part[2]+"st, "+part[1]+" "+ part[5]
            } else if(part[2].toInt() == 2 || part[2].toInt() == 22){
                myFormat = part[2]+"nd, "+part[1]+" "+ part[5]
            } else if(part[2].toInt() == 3 || part[2].toInt() == 23){
                myFormat = part[2]+"rd, "+part[1]+" "+ part[5]
            } else{
                myFormat = part[2]+"th, "+part[1]+" "+ part[5]
            }
            holder.start_dt.text = myFormat
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Holders are reused, so a status outside these three gets the layout's default colour
        // back.
        when (leaves[holder.adapterPosition].statusStr.uppercase()) {
            "APPROVED" -> holder.status_tv.setTextColor((BaseApplication.mContext.resources.getColor(R.color.previous_leave_text)))
            "REJECTED" -> holder.status_tv.setTextColor((BaseApplication.mContext.resources.getColor(R.color.red_circle_clr)))
            "PENDING" -> holder.status_tv.setTextColor((BaseApplication.mContext.resources.getColor(R.color.new_notific)))
            else -> holder.status_tv.setTextColor(holder.defaultStatusColors)
        }

        // The lambda captures the position of this bind, so a click reports the item that was
        // shown when the row was last bound.
        holder.view_click.setOnClickListener { leavesClick.leaveItemClick(leaves[position]) }
    }

    override fun getItemCount(): Int {
        return leaves.size
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var status_tv: TextView
        var start_dt: TextView
        var indual_leave_count: TextView
        var leave_type: TextView
        var view_click: LinearLayout
        var time_icon: TextView

        init {
            status_tv = itemView.findViewById(R.id.status_tv)
            start_dt = itemView.findViewById(R.id.start_dt)
            indual_leave_count = itemView.findViewById(R.id.indual_leave_count)
            leave_type = itemView.findViewById(R.id.leave_type)
            view_click = itemView.findViewById(R.id.view_click)
            time_icon = itemView.findViewById(R.id.time_icon)
        }

        /**
         * This is declared after init because Kotlin runs initializers and init blocks in order,
         * so status_tv is already found here. It saves the layout's original colours before any
         * bind changes them.
         */
        val defaultStatusColors = status_tv.textColors
    }

    /**
     * The hosting screen implements this and receives the tapped item.
     */
    interface LeavesClick {
        fun leaveItemClick(leavesObject: LeavesObject?)
    }
}
