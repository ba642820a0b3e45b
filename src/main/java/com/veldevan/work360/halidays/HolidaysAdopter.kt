/*
 * Shows a fixed list of HolidayModel records as RecyclerView rows inflated from haliday_item. Each
 * bind splits dateStr into year, month and day, turns the month number into short and full names,
 * and fills the four TextViews that MyHolder looked up once when the row was created.
 */
package com.veldevan.work360.halidays

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldevan.work360.R

class HolidaysAdopter(private val holidays: List<HolidayModel>,halidaysActivity: HalidaysActivity): RecyclerView.Adapter<HolidaysAdopter.MyHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view =LayoutInflater.from(parent.context).inflate(R.layout.haliday_item,parent,false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Splitting on "-" expects the year-month-day order read below; a null dateStr makes
        // dataStr and all three parts null through the safe calls.
        val dataStr=holidays[position].dateStr?.split("-")?.toTypedArray()
        val year:String?=dataStr?.get(0)
        // The month part is parsed as a number, so a leading zero drops: "03" becomes 3 and
        // matches the Mar branch.
        val month_int:Int?=dataStr?.get(1)?.toInt()
        val date:String?=dataStr?.get(2)
        lateinit var month:String
        lateinit var month_full:String
        // Every branch, else included, assigns both lateinit locals, so they are set before the
        // reads below; a null or out-of-range month number lands in else as Unknown.
        when(month_int) {
            1 -> {
                month="Jan"
                month_full="January"
            }
            2 -> {
                month="Feb"
                month_full="February"
            }
            3 -> {
                month="Mar"
                month_full="March"
            }
            4 -> {
                month="Apr"
                month_full="April"
            }
            5 -> {
                month="May"
                month_full="May"
            }
            6 -> {
                month="Jun"
                month_full="June"
            }
            7 -> {
                month="Jul"
                month_full="July"
            }
            8 -> {
                month="Aug"
                month_full="August"
            }
            9 -> {
                month="Sep"
                month_full="September"
            }
            10 -> {
                month="Oct"
                month_full="October"
            }
            11 -> {
                month="Nov"
                month_full="November"
            }
            12 -> {
                month="Dec"
                month_full="December"
            }else->{
                month="Unknown"
                month_full="Unknown"
            }
        }
        holder.holiday_date_ui.text=date
        holder.holiday_day_ui.text=month
        holder.holiday_name.text=holidays[position].name
        // For example, dayOfWeek Monday with month 3 gives "Monday, March, " followed by the year
        // part.
        holder.holiday_full_info.text="${holidays[position].dayOfWeek}, ${month_full}, $year"

    }

    override fun getItemCount(): Int {
        return holidays.size
    }

    /**
     * Looks up the four TextViews once per inflated row, so later binds of a recycled row reuse
     * them.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var holiday_name: TextView = itemView.findViewById(R.id.holiday_name)
        var holiday_full_info: TextView = itemView.findViewById(R.id.holiday_full_info)
        var holiday_date_ui: TextView = itemView.findViewById(R.id.holiday_date)
        var holiday_day_ui: TextView = itemView.findViewById(R.id.holiday_day)
    }


}
