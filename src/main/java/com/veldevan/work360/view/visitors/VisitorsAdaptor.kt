/*
 * Binds each visitor record to a row showing name, phone, vehicle, photo, visit date and entry and
 * exit times. Times arrive as a date and a 24-hour time separated by a space, or "-" when absent.
 * onBindViewHolder splits them, turns the hour into a 12-hour AM/PM label, and turns the date into
 * a day with an ordinal suffix, a month name and a short year. Tapping a row's click_out view
 * passes that record back through VisitorsViewClick, which the activity uses to record the exit.
 */
package com.veldevan.work360.view.visitors

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldevan.work360.R
import com.veldevan.work360.androidmvvm.base.BaseApplication
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.text.ParseException
import java.text.SimpleDateFormat

class VisitorsAdaptor(
    private val response: List<VisitorSaveResponse>,
    visitorsViewClick: VisitorsActivity
) : RecyclerView.Adapter<VisitorsAdaptor.MyHolder>() {
    /**
     * Receives row taps. The constructor accepts only VisitorsActivity, which is stored here
     * through the interface.
     */
    var visitorsViewClick: VisitorsViewClick

    init {
        this.visitorsViewClick = visitorsViewClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.visitor_list, parent, false)
        return MyHolder(v)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.name_list.text = response[position].firstName.toString()
        holder.mobile_list.text = "Cell:" + "" + response[position].phoneNumber
        val bikeLen = response[position].vehcileNo.toString().length
        val typeStr = response[position].typeStr.toString().length
        // The vehicle line appears only when both type and number are non-empty, so type "Car" and
        // number "X1" give "Car:X1".
        if (bikeLen != 0 && typeStr != 0) {
            holder.bike_list.text =
                response[position].typeStr.toString() + ":" + response[position].vehcileNo
        } else {
            holder.bike_list.text = ""
        }

        if (response[position].visitorImagePath != null) {
            // Caching is turned off on disk and in memory, so the photo is fetched again on every
            // bind.
            Glide.with(BaseApplication.mContext).load(response[position].visitorImagePath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.ic_group_24514)
                .into(holder.imageView)
        } else {
            // Without a path an empty load is still issued, so this row's new request replaces the
            // one the recycled view held, and the placeholder is set.
            Glide.with(BaseApplication.mContext).load("")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.ic_group_24514)
                .into(holder.imageView)
        }

        if (!response[position].visitInTimeStr.equals("-", ignoreCase = true)) {
            // Index 1 of the space split is the time, and index 0 of its colon split is the hour.
            // For "05-03-2021 14:07" the hour 14 is 13 or more and shows "2:07 PM ". Hour 00 shows
            // "12:.. AM", hour 09 keeps its zero as "09:.. AM", and hour 12 falls to the last
            // branch as "12:.. PM".
            val informationStr = response[position].visitInTimeStr.toString().split(" ").toTypedArray()
            val time = informationStr[1].split(":").toTypedArray()
            if (time[0].toInt() < 12) {
                holder.start_time.text = (if (time[0].toInt() == 0) "12" else time[0]) + ":" + time[1] + " AM "
            } else if (time[0].toInt() != 12 && time[0].toInt() >= 13) {
                holder.start_time.text = (time[0].toInt() - 12).toString() + ":" + time[1] + " PM "
            } else {
                holder.start_time.text = time[0] + ":" + time[1] + " PM "
            }
        } else {
            holder.start_time.text = ""
        }

        if (!response[position].visitOutTimeStr.equals("-", ignoreCase = true)) {
            val informationStr2 = response[position].visitOutTimeStr.toString().split(" ").toTypedArray()
            // Same conversion as the entry time, but prefixed with "- " so the two read as a
            // range, e.g. "- 6:15 PM" for 18:15.
            val time2 = informationStr2[1].split(":").toTypedArray()
            if (time2[0].toInt() < 12) {
                holder.end_time.text = "- " + (if (time2[0].toInt() == 0) "12" else time2[0]) + ":" + time2[1] + " AM"
            } else if (time2[0].toInt() != 12 && time2[0].toInt() >= 13) {
                holder.end_time.text = "- " + (time2[0].toInt() - 12) + ":" + time2[1] + " PM"
            } else {
                holder.end_time.text = "- " + time2[0] + ":" + time2[1] + " PM"
            }
        } else {
            holder.end_time.text = ""
        }

        try {
            if (!response[position].visitInTimeStr.equals("-", ignoreCase = true)) {
                val informationStr = response[position].visitInTimeStr.toString().split(" ").toTypedArray()
                val date = informationStr[0]
                // Only the date part before the space is parsed. The parsed Date is then printed
                // back in its default form to pick out the month name, day and year.
                val formatter = SimpleDateFormat("dd-MM-yyyy")
                // Date.toString() parts: [1] month name, [2] day of month, [5] year
                val dates = formatter.parse(date).toString().split(" ").toTypedArray()
                val yearTwo = dates[5].toInt()
                val day = dates[2].toInt()
                // Days 1, 21 and 31 take "st", 2 and 22 take "nd", 3 and 23 take "rd", and every
                // other day takes "th". dates[2] keeps its leading zero, so 5 March 2021 shows
                // "05th Mar 21, ".
                if (day == 1 || day == 21 || day == 31) {
                    // Years after 2000 are shortened to two digits: 2005 becomes 05, and 2000
                    // itself stays 2000.
                    if (yearTwo > 2000) {
                        holder.date_format.text =
                            dates[2] + "st " + dates[1] + " " + "%02d".format(yearTwo - 2000) + ", "
                    } else {
                        holder.date_format.text =
                            dates[2] + "st " + dates[1] + " " + dates[5] + ", "
                    }
                } else if (day == 2 || day == 22) {
                    if (yearTwo > 2000) {
                        holder.date_format.text =
                            dates[2] + "nd " + dates[1] + " " + "%02d".format(yearTwo - 2000) + ", "
                    } else {
                        holder.date_format.text =
                            dates[2] + "nd " + dates[1] + " " + dates[5] + ", "
                    }
                } else if (day == 3 || day == 23) {
                    if (yearTwo > 2000) {
                        holder.date_format.text =
                            dates[2] + "rd " + dates[1] + " " + "%02d".format(yearTwo - 2000) + ", "
                    } else {
                        holder.date_format.text =
                            dates[2] + "rd " + dates[1] + " " + dates[5] + ", "
                    }
                } else {
                    if (yearTwo > 2000) {
                        holder.date_format.text =
                            dates[2] + "th " + dates[1] + " " + "%02d".format(yearTwo - 2000) + ", "
                    } else {
                        holder.date_format.text =
                            dates[2] + "th " + dates[1] + " " + dates[5] + ", "
                    }
                }
            } else {
                holder.date_format.text = ""
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // The listener captures this row's record, so a tap reports the visitor shown when the row
        // was bound.
        holder.click_out.setOnClickListener { visitorsViewClick.VisitorItemClick(response[position]) }
    }

    override fun getItemCount(): Int {
        return response.size
    }

    /**
     * Looks up the row's views once per holder, so binding only sets their contents.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name_list: TextView
        var mobile_list: TextView
        var bike_list: TextView
        var date_format: TextView
        var start_time: TextView
        var end_time: TextView
        var imageView: ImageView
        var click_out: LinearLayout

        init {
            name_list = itemView.findViewById(R.id.name_list)
            mobile_list = itemView.findViewById(R.id.cell_list)
            bike_list = itemView.findViewById(R.id.bike_list)
            date_format = itemView.findViewById(R.id.date_format)
            start_time = itemView.findViewById(R.id.start_time)
            end_time = itemView.findViewById(R.id.end_time)
            imageView = itemView.findViewById(R.id.profile)
            click_out = itemView.findViewById(R.id.click_out)
        }
    }

    /**
     * Implemented by the screen that owns the list, to act on a tapped visitor record.
     */
    interface VisitorsViewClick {
        fun VisitorItemClick(visitorSaveResponse: VisitorSaveResponse?)
    }
}
