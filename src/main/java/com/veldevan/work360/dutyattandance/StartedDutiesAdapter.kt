/*
 * Shows already-started duties as RecyclerView rows, each with a name, a logout time, a profile
 * picture and an END DUTY button. Rows are inflated from attandance_end_view and bound straight
 * from the response list. A tap on the button hands that row's DutiesResponse to the
 * DutyAttendanceView, which decides how the duty is ended.
 */
package com.veldevan.work360.dutyattandance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldevan.work360.R
import com.veldevan.work360.androidmvvm.base.BaseApplication
import com.veldevan.work360.dtos.DutiesResponse
import com.veldevan.work360.presenter.attandance.DutyAttendanceView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class StartedDutiesAdapter (private val response: List<DutiesResponse>,
                            private val dutyAttendanceView: DutyAttendanceView): RecyclerView.Adapter<StartedDutiesAdapter.MyHolder>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StartedDutiesAdapter.MyHolder {

        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.attandance_end_view,parent,false))
    }

    override fun getItemCount(): Int {

        return  response.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        holder.attandance_user_name.text =response.get(position).userName
        val logOut = response.get(position).endTimeStr
        // Only the token after the first space is used, and it is split at colons. For "…
        // 18:45:00" the label reads "Logout Time 18:45". A null endTimeStr gives "Logout Time
        // 0:0".
        val times:Array<String>?= logOut?.split(" ")?.toTypedArray()
        val timeValue =  times?.get(1)?.split(":")?.toTypedArray()
        holder.emp_id.text = "Logout Time "+ "${timeValue?.get(0)?:0}"+":"+"${timeValue?.get(1)?:0}"
        holder.emp_status.text = "END DUTY"

        // Loads with the application context and with disk and memory caching turned off, so the
        // profile picture is fetched again on every bind; the placeholder shows while it loads.
        Glide.with(BaseApplication.mContext)
            .load(response[position].profilePicPath)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .placeholder(R.drawable.ic_group_24514)
            .into(holder.end_started_profile)
        holder.emp_status.setOnClickListener {

            // The listener captures the bound position, so the item passed is the one at that
            // index in response when the tap happens.
            dutyAttendanceView.attendEndDutyClickable(response[position])

            // Block repeated taps for two seconds
            holder.emp_status.isClickable = false
            holder.emp_status.postDelayed(Runnable {
                holder.emp_status.isClickable = true
            }, 2000)
        }
    }

    /**
     * Caches the row's views once per holder, so binding does not repeat findViewById. emp_id
     * shows the logout time and emp_status acts as the END DUTY button.
     */
    inner class MyHolder(itemView: View): RecyclerView.ViewHolder(itemView)
    {
        var end_started_profile: ImageView = itemView.findViewById(R.id.end_started_profile)
        var attandance_user_name: TextView = itemView.findViewById(R.id.attandance_user_name_end)
        var emp_id: TextView = itemView.findViewById(R.id.emp_id_end)
        var emp_status: TextView = itemView.findViewById(R.id.status_emp_end)
    }
}
