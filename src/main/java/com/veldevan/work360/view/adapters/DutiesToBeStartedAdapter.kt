/*
 * Binds a list of duty entries to attendance rows, each showing the user name, a login time cut
 * out of startTimeStr, a Glide-loaded profile picture and a START DUTY button. Tapping the button
 * passes that row's entry to DutyAttendanceView.startDuty and blocks further taps for two seconds.
 * The list is used as passed in and is never changed here.
 */
package com.veldevan.work360.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldevan.work360.R
import com.veldevan.work360.androidmvvm.base.BaseApplication
import com.veldevan.work360.dtos.DutiesResponse
import com.veldevan.work360.presenter.attandance.DutyAttendanceView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class DutiesToBeStartedAdapter(
    private val response: List<DutiesResponse>,
    private val dutyAttendanceView: DutyAttendanceView
) : RecyclerView.Adapter<DutiesToBeStartedAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.attandance_view, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.attandance_user_name.text = response[position].userName
        // For a value such as "<day> 09:30:15", splitting on the space gives the time part at
        // index 1, splitting that on ":" gives ["09","30","15"], and the row reads "Login Time
        // 09:30"; a null startTimeStr makes both arrays null and the row reads "Login Time
        // null:null".
        val startTime= response[position].startTimeStr?.split(" ")?.toTypedArray()
        val startTIme= startTime?.get(1)?.split(":")?.toTypedArray()
        holder.emp_id.text="Login Time ${startTIme?.get(0)}:${startTIme?.get(1)}"
        holder.emp_status.text="START DUTY"
        try {
            // Both disk and memory caching are off, so every bind fetches the picture again, and
            // the placeholder stays until it arrives.
            Glide.with(BaseApplication.mContext)
                .load(response[position].profilePicPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.ic_group_24514)
                .into(holder.imageView)

            // The listener captures the position this holder was bound with, so a tap starts duty
            // for the entry shown at bind time.
            holder.emp_status.setOnClickListener {
                dutyAttendanceView.startDuty(response[position])
                holder.emp_status.isClickable = false
                // Clickability comes back after 2000 ms, so quick repeated taps within that window
                // do not call startDuty again.
                holder.emp_status.postDelayed({ holder.emp_status.setClickable(true) }, 2000)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun getItemCount(): Int {
        return response.size
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var attandance_user_name: TextView = itemView.findViewById(R.id.attandance_user_name)
        var emp_id: TextView = itemView.findViewById(R.id.emp_id)
        var emp_status: TextView = itemView.findViewById(R.id.emp_status)
        var imageView: ImageView = itemView.findViewById(R.id.not_started_profile)
        var start_post: LinearLayout = itemView.findViewById(R.id.start_post)

    }
}
