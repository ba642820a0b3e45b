/*
 * Lists patrol points by name and forwards a tap on an item's check button to the PatrolPointClick
 * given by the host. The list is kept as given and read by position in getItemCount and
 * onBindViewHolder.
 */
package com.veldevan.work360.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.work360.R
import com.veldevan.work360.dtos.PatrolPointsResponse

class PatrolPointAdapter(
    var patrolPointsResponses: List<PatrolPointsResponse>,
    var patrolPointClick: PatrolPointClick
) : RecyclerView.Adapter<PatrolPointAdapter.MyHolder>() {

    /**
     * Looks up the name label and check button once per inflated row, so binding only sets text
     * and a listener.
     */
    inner class MyHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var name_tv: TextView
        var check_now: LinearLayout

        init {
            name_tv = itemView.findViewById(R.id.name_tv)
            check_now = itemView.findViewById(R.id.check_now)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.patrol_points_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.name_tv.text = patrolPointsResponses[position].name

        holder.check_now
            .setOnClickListener {
                // Hands over the item at the position captured when the row was bound.
                patrolPointClick.patrolPointClickItem(patrolPointsResponses[position])
                // Ignore further taps for two seconds
                holder.check_now.isClickable = false
                holder.check_now.postDelayed(
                    { holder.check_now.isClickable = true },
                    2000
                )
            }
    }


    override fun getItemCount(): Int {
        return patrolPointsResponses.size
    }

    /**
     * Implemented by the host; the item passed is the one whose check button was tapped.
     */
    interface PatrolPointClick {
        fun patrolPointClickItem(patrolPointsResponseItem: PatrolPointsResponse?)
    }
}
