/*
 * Shows polls in a RecyclerView, one card per poll with a title, an end line and up to ten option
 * rows that each carry a radio button, and reports the chosen option to the host fragment.
 * onCreateViewHolder inflates polls_item and MyHolder looks up the card's views once.
 * onBindViewHolder fills the texts, sets row visibility from the option count, clears and rewires
 * the radio buttons, and wires the submit area. The radio listeners keep one button checked per
 * card, and tapping view_click turns that button into a zero-based index and sends it, with the
 * poll, to PollsViewClick.pollItemClick. The response list and the fragment callback are the only
 * state, and every holder reads both.
 */
package com.veldevan.work360.polls

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TableRow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.work360.R

/**
 * The second constructor parameter is typed as PollsFragment but is used only through the
 * PollsViewClick interface it is cast to below.
 */
class PollsAdapter(
    var response: List<PollModel>,
    pollsViewClick: PollsFragment
) : RecyclerView.Adapter<PollsAdapter.MyHolder>() {


    /**
     * The cast runs once, when the adapter is constructed. If the fragment passed in does not
     * implement PollsViewClick, construction fails with a ClassCastException instead of failing
     * later on the first tap.
     */
    var pollsViewClick: PollsViewClick = pollsViewClick as PollsViewClick

    /**
     * The host receives the whole poll plus an index. The index is 0 to 9 for the checked radio
     * button, and 100 when none is checked, as set in the view_click listener.
     */
    interface PollsViewClick {
        fun pollItemClick(pollObjectData: PollModel?, value: Int)
    }

    /**
     * Holds every view of one polls_item card so that binding never searches the layout again.
     * rowN, optionN and rrowN with the same N belong to the same option, and onBindViewHolder
     * relies on that pairing.
     */
    class MyHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var indual_quation_count: TextView
        var option1: TextView
        var option2: TextView
        var option3: TextView
        var option4: TextView
        var option5: TextView
        var option6: TextView
        var option7: TextView
        var option8: TextView
        var option9: TextView
        var option10: TextView
        var end: TextView
        var row1: TableRow
        var row2: TableRow
        var row3: TableRow
        var row4: TableRow
        var row5: TableRow
        var row6: TableRow
        var row7: TableRow
        var row8: TableRow
        var row9: TableRow
        var row10: TableRow
        var rrow1: RadioButton
        var rrow2: RadioButton
        var rrow3: RadioButton
        var rrow4: RadioButton
        var rrow5: RadioButton
        var rrow6: RadioButton
        var rrow7: RadioButton
        var rrow8: RadioButton
        var rrow9: RadioButton
        var rrow10: RadioButton
        var view_click: LinearLayout


        /**
         * Every property is non-null and has no initializer, so each one must be assigned here. A
         * property added to the holder needs its own lookup in this block.
         */
        init {
            view_click = itemview.findViewById(R.id.view_click)
            indual_quation_count = itemview.findViewById(R.id.indual_quation_count)
            option1 = itemview.findViewById(R.id.option1)
            option2 = itemview.findViewById(R.id.option2)
            option3 = itemview.findViewById(R.id.option3)
            option4 = itemview.findViewById(R.id.option4)
            option5 = itemview.findViewById(R.id.option5)
            option6 = itemview.findViewById(R.id.option6)
            option7 = itemview.findViewById(R.id.option7)
            option8 = itemview.findViewById(R.id.option8)
            option9 = itemview.findViewById(R.id.option9)
            option10 = itemview.findViewById(R.id.option10)
            end = itemview.findViewById(R.id.end)
            row1 = itemview.findViewById(R.id.row1)
            row2 = itemview.findViewById(R.id.row2)
            row3 = itemview.findViewById(R.id.row3)
            row4 = itemview.findViewById(R.id.row4)
            row5 = itemview.findViewById(R.id.row5)
            row6 = itemview.findViewById(R.id.row6)
            row7 = itemview.findViewById(R.id.row7)
            row8 = itemview.findViewById(R.id.row8)
            row9 = itemview.findViewById(R.id.row9)
            row10 = itemview.findViewById(R.id.row10)
            rrow1 = itemview.findViewById(R.id.rrow1)
            rrow2 = itemview.findViewById(R.id.rrow2)
            rrow3 = itemview.findViewById(R.id.rrow3)
            rrow4 = itemview.findViewById(R.id.rrow4)
            rrow5 = itemview.findViewById(R.id.rrow5)
            rrow6 = itemview.findViewById(R.id.rrow6)
            rrow7 = itemview.findViewById(R.id.rrow7)
            rrow8 = itemview.findViewById(R.id.rrow8)
            rrow9 = itemview.findViewById(R.id.rrow9)
            rrow10 = itemview.findViewById(R.id.rrow10)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
   // The view is inflated with attachToRoot false because RecyclerView adds the item view to the
   // parent itself.
   val view: View = LayoutInflater.from(parent.context).inflate(R.layout.polls_item, parent, false)
        return MyHolder(view)
    }

    /**
     * Holders are recycled across polls, so row 1 is shown first and each branch below sets the
     * visibility of rows 2 to 10 explicitly. This keeps a row hidden for a short poll from staying
     * hidden when the holder is reused for a longer one.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // The title is taken as-is from the poll's name.
        holder.indual_quation_count.text = response[position].name
        // String concatenation turns a null part into the text null. For example, endDayStr Friday
        // and endTime 17:00 give "Ends on Friday 17:00", but a null endTime shows "Ends on Friday
        // null".
        holder.end.text= "Ends on "+response[position].endDayStr+" "+response[position].endTime
        // A recycled holder still carries the check from the poll it showed before. Clearing all
        // ten here stops that old choice from appearing on, or being sent for, a different poll.
        for (row in listOf(holder.rrow1, holder.rrow2, holder.rrow3, holder.rrow4, holder.rrow5,
            holder.rrow6, holder.rrow7, holder.rrow8, holder.rrow9, holder.rrow10)) {
            row.isChecked = false
        }

        // A poll with no options list, or an empty one, hides all ten rows. The sizes 1 to 9 each
        // have their own branch, ten or more show the first ten, and the option count decides how
        // many rows show.
        holder.row1.visibility = View.VISIBLE
        // Null is ruled out first, so the !! in every later branch cannot fail on a null list. In
        // this case the option texts are not cleared and may keep text from an earlier bind, but
        // every row that shows them is hidden.
        if(response[position].options==null || response[position].options!!.size==0){
            holder.row1.visibility = View.GONE
            holder.row2.visibility = View.GONE
            holder.row3.visibility = View.GONE
            holder.row4.visibility = View.GONE
            holder.row5.visibility = View.GONE
            holder.row6.visibility = View.GONE
            holder.row7.visibility = View.GONE
            holder.row8.visibility = View.GONE
            holder.row9.visibility = View.GONE
            holder.row10.visibility = View.GONE
        } else if(response[position].options!!.size==1){
            // Only the one- and two-option branches replace a null option text with an empty
            // string before showing it. Row 1 is already visible from the line above the if.
            if(response[position].options!![0]?.option==null){
                holder.option1.text = ""
            }else{
                holder.option1.text = response[position].options!![0]?.option
            }
            holder.row2.visibility = View.GONE
            holder.row3.visibility = View.GONE
            holder.row4.visibility = View.GONE
            holder.row5.visibility = View.GONE
            holder.row6.visibility = View.GONE
            holder.row7.visibility = View.GONE
            holder.row8.visibility = View.GONE
            holder.row9.visibility = View.GONE
            holder.row10.visibility = View.GONE
        } else if(response[position].options!!.size==2){
            if(response[position].options!![0]?.option==null){
                holder.option1.text = ""
            }else{
                holder.option1.text = response[position].options!![0]?.option
            }
            if(response[position].options!![1]?.option==null){
                holder.option2.text = ""
            }else{
                holder.option2.text = response[position].options!![1]?.option
            }

            // Row 2 is set visible explicitly because a holder last used for a one-option poll
            // left it hidden.
            holder.row2.visibility = View.VISIBLE
            holder.row3.visibility = View.GONE
            holder.row4.visibility = View.GONE
            holder.row5.visibility = View.GONE
            holder.row6.visibility = View.GONE
            holder.row7.visibility = View.GONE
            holder.row8.visibility = View.GONE
            holder.row9.visibility = View.GONE
            holder.row10.visibility = View.GONE
        }else if(response[position].options!!.size==3){
            holder.row2.visibility = View.VISIBLE
            holder.row3.visibility = View.VISIBLE
            holder.row4.visibility = View.GONE
            holder.row5.visibility = View.GONE
            holder.row6.visibility = View.GONE
            holder.row7.visibility = View.GONE
            holder.row8.visibility = View.GONE
            holder.row9.visibility = View.GONE
            holder.row10.visibility = View.GONE
            // Index k of the options list always goes to option k+1. That lets the view_click
            // listener map rrowN back to list index N-1.
            holder.option1.text = response[position].options!![0]?.option
            holder.option2.text = response[position].options!![1]?.option
            holder.option3.text = response[position].options!![2]?.option
        }else if(response[position].options!!.size==4){
            holder.row2.visibility = View.VISIBLE
            holder.row3.visibility = View.VISIBLE
            holder.row4.visibility = View.VISIBLE
            holder.row5.visibility = View.GONE
            holder.row6.visibility = View.GONE
            holder.row7.visibility = View.GONE
            holder.row8.visibility = View.GONE
            holder.row9.visibility = View.GONE
            holder.row10.visibility = View.GONE
            holder.option1.text = response[position].options!![0]?.option
            holder.option2.text = response[position].options!![1]?.option
            holder.option3.text = response[position].options!![2]?.option
            holder.option4.text = response[position].options!![3]?.option
        }  else if(response[position].options!!.size==5){
            holder.row2.visibility = View.VISIBLE
            holder.row3.visibility = View.VISIBLE
            holder.row4.visibility = View.VISIBLE
            holder.row5.visibility = View.VISIBLE
            holder.row6.visibility = View.GONE
            holder.row7.visibility = View.GONE
            holder.row8.visibility = View.GONE
            holder.row9.visibility = View.GONE
            holder.row10.visibility = View.GONE
            holder.option1.text = response[position].options!![0]?.option
            holder.option2.text = response[position].options!![1]?.option
            holder.option3.text = response[position].options!![2]?.option
            holder.option4.text = response[position].options!![3]?.option
            holder.option5.text = response[position].options!![4]?.option
        } else if(response[position].options!!.size==6){
            holder.row2.visibility = View.VISIBLE
            holder.row3.visibility = View.VISIBLE
            holder.row4.visibility = View.VISIBLE
            holder.row5.visibility = View.VISIBLE
            holder.row6.visibility = View.VISIBLE
            holder.row7.visibility = View.GONE
            holder.row8.visibility = View.GONE
            holder.row9.visibility = View.GONE
            holder.row10.visibility = View.GONE
            holder.option1.text = response[position].options!![0]?.option
            holder.option2.text = response[position].options!![1]?.option
            holder.option3.text = response[position].options!![2]?.option
            holder.option4.text = response[position].options!![3]?.option
            holder.option5.text = response[position].options!![4]?.option
            holder.option6.text = response[position].options!![5]?.option
        } else if(response[position].options!!.size==7){
            holder.row2.visibility = View.VISIBLE
            holder.row3.visibility = View.VISIBLE
            holder.row4.visibility = View.VISIBLE
            holder.row5.visibility = View.VISIBLE
            holder.row6.visibility = View.VISIBLE
            holder.row7.visibility = View.VISIBLE
            holder.row8.visibility = View.GONE
            holder.row9.visibility = View.GONE
            holder.row10.visibility = View.GONE
            holder.option1.text = response[position].options!![0]?.option
            holder.option2.text = response[position].options!![1]?.option
            holder.option3.text = response[position].options!![2]?.option
            holder.option4.text = response[position].options!![3]?.option
            holder.option5.text = response[position].options!![4]?.option
            holder.option6.text = response[position].options!![5]?.option
            holder.option7.text = response[position].options!![6]?.option
        } else if(response[position].options!!.size==8){
            holder.row2.visibility = View.VISIBLE
            holder.row3.visibility = View.VISIBLE
            holder.row4.visibility = View.VISIBLE
            holder.row5.visibility = View.VISIBLE
            holder.row6.visibility = View.VISIBLE
            holder.row7.visibility = View.VISIBLE
            holder.row8.visibility = View.VISIBLE
            holder.row9.visibility = View.GONE
            holder.row10.visibility = View.GONE
            holder.option1.text = response[position].options!![0]?.option
            holder.option2.text = response[position].options!![1]?.option
            holder.option3.text = response[position].options!![2]?.option
            holder.option4.text = response[position].options!![3]?.option
            holder.option5.text = response[position].options!![4]?.option
            holder.option6.text = response[position].options!![5]?.option
            holder.option7.text = response[position].options!![6]?.option
            holder.option8.text = response[position].options!![7]?.option
        }  else if(response[position].options!!.size==9){
            holder.row2.visibility = View.VISIBLE
            holder.row3.visibility = View.VISIBLE
            holder.row4.visibility = View.VISIBLE
            holder.row5.visibility = View.VISIBLE
            holder.row6.visibility = View.VISIBLE
            holder.row7.visibility = View.VISIBLE
            holder.row8.visibility = View.VISIBLE
            holder.row9.visibility = View.VISIBLE
            holder.row10.visibility = View.GONE
            holder.option1.text = response[position].options!![0]?.option
            holder.option2.text = response[position].options!![1]?.option
            holder.option3.text = response[position].options!![2]?.option
            holder.option4.text = response[position].options!![3]?.option
            holder.option5.text = response[position].options!![4]?.option
            holder.option6.text = response[position].options!![5]?.option
            holder.option7.text = response[position].options!![6]?.option
            holder.option8.text = response[position].options!![7]?.option
            holder.option9.text = response[position].options!![8]?.option
        } else if(response[position].options!!.size>=10){
            holder.row2.visibility = View.VISIBLE
            holder.row3.visibility = View.VISIBLE
            holder.row4.visibility = View.VISIBLE
            holder.row5.visibility = View.VISIBLE
            holder.row6.visibility = View.VISIBLE
            holder.row7.visibility = View.VISIBLE
            holder.row8.visibility = View.VISIBLE
            holder.row9.visibility = View.VISIBLE
            holder.row10.visibility = View.VISIBLE
            holder.option1.text = response[position].options!![0]?.option
            holder.option2.text = response[position].options!![1]?.option
            holder.option3.text = response[position].options!![2]?.option
            holder.option4.text = response[position].options!![3]?.option
            holder.option5.text = response[position].options!![4]?.option
            holder.option6.text = response[position].options!![5]?.option
            holder.option7.text = response[position].options!![6]?.option
            holder.option8.text = response[position].options!![7]?.option
            holder.option9.text = response[position].options!![8]?.option
            holder.option10.text = response[position].options!![9]?.option
        }

        // setOnClickListener replaces the listener set by the previous bind, so rebinding does not
        // stack listeners. Each of the ten listeners checks its own button and clears the other
        // nine. This keeps at most one checked per card, and tapping an already checked button
        // leaves it checked.
        holder.rrow1.setOnClickListener {
            holder.rrow1.isChecked=true
            holder.rrow2.isChecked=false
            holder.rrow3.isChecked=false
            holder.rrow4.isChecked=false
            holder.rrow5.isChecked=false
            holder.rrow6.isChecked=false
            holder.rrow7.isChecked=false
            holder.rrow8.isChecked=false
            holder.rrow9.isChecked=false
            holder.rrow10.isChecked=false
        }

        // Same pattern as rrow1: only rrow2 ends up checked.
        holder.rrow2.setOnClickListener {
            holder.rrow1.isChecked=false
            holder.rrow2.isChecked=true
            holder.rrow3.isChecked=false
            holder.rrow4.isChecked=false
            holder.rrow5.isChecked=false
            holder.rrow6.isChecked=false
            holder.rrow7.isChecked=false
            holder.rrow8.isChecked=false
            holder.rrow9.isChecked=false
            holder.rrow10.isChecked=false
        }

        holder.rrow3.setOnClickListener {
            holder.rrow1.isChecked=false
            holder.rrow2.isChecked=false
            holder.rrow3.isChecked=true
            holder.rrow4.isChecked=false
            holder.rrow5.isChecked=false
            holder.rrow6.isChecked=false
            holder.rrow7.isChecked=false
            holder.rrow8.isChecked=false
            holder.rrow9.isChecked=false
            holder.rrow10.isChecked=false
        }

        holder.rrow4.setOnClickListener {
            holder.rrow1.isChecked=false
            holder.rrow2.isChecked=false
            holder.rrow3.isChecked=false
            holder.rrow4.isChecked=true
            holder.rrow5.isChecked=false
            holder.rrow6.isChecked=false
            holder.rrow7.isChecked=false
            holder.rrow8.isChecked=false
            holder.rrow9.isChecked=false
            holder.rrow10.isChecked=false
        }
        // Same pattern: only rrow5 ends up checked, and the lines differ only in which assignment
        // is true.
        holder.rrow5.setOnClickListener {
            holder.rrow1.isChecked=false
            holder.rrow2.isChecked=false
            holder.rrow3.isChecked=false
            holder.rrow4.isChecked=false
            holder.rrow5.isChecked=true
            holder.rrow6.isChecked=false
            holder.rrow7.isChecked=false
            holder.rrow8.isChecked=false
            holder.rrow9.isChecked=false
            holder.rrow10.isChecked=false
        }

        holder.rrow6.setOnClickListener {
            holder.rrow1.isChecked=false
            holder.rrow2.isChecked=false
            holder.rrow3.isChecked=false
            holder.rrow4.isChecked=false
            holder.rrow5.isChecked=false
            holder.rrow6.isChecked=true
            holder.rrow7.isChecked=false
            holder.rrow8.isChecked=false
            holder.rrow9.isChecked=false
            holder.rrow10.isChecked=false
        }

        holder.rrow7.setOnClickListener {
            holder.rrow1.isChecked=false
            holder.rrow2.isChecked=false
            holder.rrow3.isChecked=false
            holder.rrow4.isChecked=false
            holder.rrow5.isChecked=false
            holder.rrow6.isChecked=false
            holder.rrow7.isChecked=true
            holder.rrow8.isChecked=false
            holder.rrow9.isChecked=false
            holder.rrow10.isChecked=false
        }
        holder.rrow8.setOnClickListener {
            holder.rrow1.isChecked=false
            holder.rrow2.isChecked=false
            holder.rrow3.isChecked=false
            holder.rrow4.isChecked=false
            holder.rrow5.isChecked=false
            holder.rrow6.isChecked=false
            holder.rrow7.isChecked=false
            holder.rrow8.isChecked=true
            holder.rrow9.isChecked=false
            holder.rrow10.isChecked=false
        }
        holder.rrow9.setOnClickListener {
            holder.rrow1.isChecked=false
            holder.rrow2.isChecked=false
            holder.rrow3.isChecked=false
            holder.rrow4.isChecked=false
            holder.rrow5.isChecked=false
            holder.rrow6.isChecked=false
            holder.rrow7.isChecked=false
            holder.rrow8.isChecked=false
            holder.rrow9.isChecked=true
            holder.rrow10.isChecked=false
        }
        // Last of the ten. A new option row would need its own listener here and an extra false in
        // each of the others.
        holder.rrow10.setOnClickListener {
            holder.rrow1.isChecked=false
            holder.rrow2.isChecked=false
            holder.rrow3.isChecked=false
            holder.rrow4.isChecked=false
            holder.rrow5.isChecked=false
            holder.rrow6.isChecked=false
            holder.rrow7.isChecked=false
            holder.rrow8.isChecked=false
            holder.rrow9.isChecked=false
            holder.rrow10.isChecked=true
        }

        // Tapping the card's submit area reads the current radio state and reports it. For
        // example, if rrow4 is checked, pollItemClick receives this card's poll and 3.
        holder.view_click.setOnClickListener {
            // A non-clickable view does not fire its click listener, so further taps in the next
            // 2000 ms send nothing. Because setOnClickListener makes a view clickable again, a
            // rebind within that window also re-enables it early.
            holder.view_click.isClickable=false
            // 100 means no option is selected
            var optionClick = 100

// The buttons are tested in order 1 to 10 and the first checked one wins. Since the listeners
// leave at most one checked, the order only matters if the check state was changed elsewhere.
if(holder.rrow1.isChecked){
    optionClick=0
} else if(holder.rrow2.isChecked){
    optionClick=1
}else if(holder.rrow3.isChecked){
    optionClick=2
}else if(holder.rrow4.isChecked){
    optionClick=3
}else if(holder.rrow5.isChecked){
    optionClick=4
}else if(holder.rrow6.isChecked){
    optionClick=5
}else if(holder.rrow7.isChecked){
    optionClick=6
}else if(holder.rrow8.isChecked){
    optionClick=7
}else if(holder.rrow9.isChecked){
    optionClick=8
}else if(holder.rrow10.isChecked){
    optionClick=9
}

            // position is the value captured when this holder was bound, so the poll sent is
            // response[position] as the list stood at that index when the tap happens.
            pollsViewClick.pollItemClick(response[position],optionClick)
            // The runnable is posted to the view's handler and runs on the main thread after 2000
            // ms. It re-enables the view whichever poll the holder shows by then.
            holder.view_click.postDelayed({
                holder.view_click.isClickable=true
            }, 2000)
        }
    }



    /**
     * One card per poll, whether or not it has options. A poll with no options still gets a card,
     * with all option rows hidden.
     */
    override fun getItemCount(): Int {
        return response.size
    }
}
