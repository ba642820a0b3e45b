/*
 * Binds a list of duty records to RecyclerView rows: each row receives its record through data
 * binding, then its start and end times are cut to hours and minutes and its date is rewritten
 * with an English ordinal day suffix. Row taps go to a DutiesViewClick callback supplied by the
 * owner, and the tap target is briefly disabled after each tap.
 */
package com.veldevan.work360.view.duties

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.work360.databinding.FutDutyItemBinding
import com.veldevan.work360.dtos.DutiesResponse
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * The list is read on every bind and for the item count, and the callback receives the tapped
 * record.
 */
class FutDutyAdapter(
    private val duties_response: List<DutiesResponse>,
    private var dutiesViewClick: DutiesViewClick
) :
    RecyclerView.Adapter<FutDutyAdapter.MyHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {

        // The row is inflated without attaching it to parent, since the RecyclerView attaches rows
        // itself.
        var futDutyItemBinding = FutDutyItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return MyHolder(futDutyItemBinding)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        // The binding variable is set first so layout expressions can show the record's fields;
        // the lines below then set three text views directly.
        holder.futDutyItemBinding.dutyResponse = duties_response[position]

        // startTimeStr is split on a space and the second piece is split on colons, keeping the
        // first two parts; for example, a time part of 09:30:00 shows as 09:30. A null
        // startTimeStr gives empty text.
        var start_time_array: Array<String>? =
            duties_response.get(position).startTimeStr?.split(" ")?.toTypedArray()
        var start_time_array_hhmmss: Array<String>? = start_time_array?.get(1)?.split(":")?.toTypedArray()
        holder.futDutyItemBinding.startTimeIcon.text = start_time_array_hhmmss?.let { it.get(0) + ":" + it.get(1) } ?: ""

        // endTimeStr is trimmed the same way and shown in timeIcon.
        var end_time_array: Array<String>? =
            duties_response.get(position).endTimeStr?.split(" ")?.toTypedArray()
        var end_time_array_hhmmss: Array<String>? = end_time_array?.get(1)?.split(":")?.toTypedArray()
        holder.futDutyItemBinding.timeIcon.text = end_time_array_hhmmss?.let { it.get(0) + ":" + it.get(1) } ?: ""

         try {
             // dateStr must match dd-MM-yyyy; on a ParseException only the stack trace is printed
             // and futDateFormat is left unchanged.
             var date_str = SimpleDateFormat("dd-MM-yyyy").parse(
                 duties_response.get(
                     position
                 ).dateStr
             ).toString()

             // Date.toString() has the form EEE MMM dd HH:mm:ss zzz yyyy, so index 1 is the month
             // abbreviation, 2 the two-digit day and 5 the year.
             var date_array: Array<String>? =
                 date_str.split(" ")?.toTypedArray()

             // The day number picks the suffix: 1, 21 and 31 take st, 2 and 22 take nd, 3 and 23
             // take rd, and every other day takes th. Day 22, for example, becomes 22nd, then a
             // comma, the month abbreviation and the year.
             if (date_array?.get(2)?.toInt()==1 || date_array?.get(2)?.toInt()==21 || date_array?.get(2)?.toInt() ==31 )
             {
                 holder.futDutyItemBinding.futDateFormat.text = date_array?.get(2) + "st" +  ", " + date_array?.get(1) + " " + date_array?.get(5)

             }else if (date_array?.get(2)?.toInt()==2 || date_array?.get(2)?.toInt()==22 )
             {
                 holder.futDutyItemBinding.futDateFormat.text = date_array?.get(2) + "nd" +  ", " + date_array?.get(1) + " " + date_array?.get(5)

             }    else if (date_array?.get(2)?.toInt()==3 || date_array?.get(2)?.toInt()==23 )
             {
                 holder.futDutyItemBinding.futDateFormat.text = date_array?.get(2) + "rd" +  ", " + date_array?.get(1) + " " + date_array?.get(5)

             }    else
             {
                 holder.futDutyItemBinding.futDateFormat.text = date_array?.get(2) + "th" +  ", " + date_array?.get(1) + " " + date_array?.get(5)

             }

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // The listener captures position at bind time and reports the record at that index.
        holder.futDutyItemBinding.viewClick.setOnClickListener {
            dutiesViewClick.dutiesItemClick(duties_response.get(position))

            // Each tap makes the view unclickable for 2000 ms, so further taps on this row in that
            // window do not reach the callback.
            holder.futDutyItemBinding.viewClick.setClickable(false)
            holder.futDutyItemBinding.viewClick.postDelayed({
                holder.futDutyItemBinding.viewClick.setClickable(true)
            }, 2000L)// delay in milliseconds
        }


    }

    override fun getItemCount(): Int {

        return duties_response.size
    }

    /**
     * The holder keeps the binding so onBindViewHolder can reach the row's views directly.
     */
    inner class MyHolder(var futDutyItemBinding: FutDutyItemBinding) :
        RecyclerView.ViewHolder(futDutyItemBinding.root)

    /**
     * The owner implements this to handle a tapped duty; the adapter always passes a non-null
     * record, even though the parameter is nullable.
     */
    interface DutiesViewClick {
        fun dutiesItemClick(dutiesObject: DutiesResponse?)
    }

}
