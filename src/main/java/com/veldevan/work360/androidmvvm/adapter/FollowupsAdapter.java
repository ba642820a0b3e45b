/*
 * Binds follow-up Response records into SaleDutyItemBinding rows of a RecyclerView, and every row
 * shares the one SalesLeadBoardViewModel given to the constructor. The list starts empty and is
 * replaced as a whole by update, which redraws every row. For each row, onBindViewHolder splits
 * the record's created-time string into date and time, shows hours:minutes, and labels the date
 * "Today" when it matches setDate(). It also joins the name and city, and renders the record's
 * date string as a day with an English ordinal suffix, followed by the month abbreviation and the
 * year.
 */
package com.veldevan.work360.androidmvvm.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevan.work360.androidmvvm.ui.leadboard.SalesLeadBoardViewModel;
import com.veldevan.work360.androidmvvm.ui.leadboard.model.Response;
import com.veldevan.work360.databinding.SaleDutyItemBinding;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FollowupsAdapter extends RecyclerView.Adapter<FollowupsAdapter.MyHolder> {

  List<Response> followups = new ArrayList<>();
  SalesLeadBoardViewModel salesLeadBoardViewModel;
  public FollowupsAdapter(SalesLeadBoardViewModel v) {
    salesLeadBoardViewModel = v;
  }

  @NonNull @Override
  public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    SaleDutyItemBinding binding = SaleDutyItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    return new FollowupsAdapter.MyHolder(binding);
  }

  @Override public void onBindViewHolder(@NonNull MyHolder holder, int position) {
    holder.binding.setViewModel(salesLeadBoardViewModel);
    holder.binding.setFolloupObj(followups.get(position));

    // createdTimeStr must hold a date and a time separated by a single space, such as "yyyy-MM-dd
    // HH:mm:ss", so that index 1 exists.
    String stringArray[] = followups.get(position).getCreatedTimeStr().split(" ");
    String dateStr = stringArray[0];

    String singleTime = stringArray[1];
    String[] s = singleTime.split(":");
    // The seconds are dropped, so "09:15:30" shows as "09:15".
    holder.binding.loginTime.setText(s[0]+":"+s[1]);
    String[] date1 = dateStr.split("-");
    String[] date2 = setDate().split("-");
    // Integer.valueOf makes the comparison numeric, so a zero-padded "04" from createdTimeStr
    // equals the unpadded "4" that setDate() produces.
    Integer yearL = Integer.valueOf(date1[0]);
    Integer monthL = Integer.valueOf(date1[1]);
    Integer dayL = Integer.valueOf(date1[2]);
    Integer yearM = Integer.valueOf(date2[0]);
    Integer monthM = Integer.valueOf(date2[1]);
    Integer dayM = Integer.valueOf(date2[2]);

    // The three fields are compared position by position against setDate(), whose order is
    // year-month-day like createdTimeStr's.
    int n = ((yearL - yearM) == 0)
        && ((monthL - monthM) == 0)
        && ((dayL - dayM) == 0) ? 0 : Integer.MAX_VALUE;

    // n is 0 only when year, month and day all match the device's current date; any difference
    // shows the raw date part instead.
    if (n == 0) {
      holder.binding.todayDate.setText("Today");
    } else {
      holder.binding.todayDate.setText(stringArray[0]);
    }

    // getAddress() must be non-null here; a null city shows the name alone, otherwise the text is
    // "name@city".
    if(followups.get(position).getAddress().getCity()==null){
      holder.binding.nameCity.setText(followups.get(position).getName());

    }
    else{
      holder.binding.nameCity.setText(followups.get(position).getName()+"@"+followups.get(position).getAddress().getCity());
    }

    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
    Date d = null;
    try {
      // getDateStr() is parsed as yyyy-MM-dd, and Date.toString() then gives "EEE MMM dd HH:mm:ss
      // zzz yyyy", so after split(" ") index 1 is the month abbreviation, index 2 the two-digit
      // day and index 5 the year.
      d = f.parse(followups.get(position).getDateStr());
    } catch (ParseException e) {
      e.printStackTrace();
    }
    String date = d.toString();
    String[] dateSplit = date.split(" ");
    // The day text is zero-padded, so "07" becomes 7 for the switch while the displayed text keeps
    // "07".
    int day = Integer.valueOf(dateSplit[2]);

    // Examples: day 21 gives "21st, Mon yyyy" and day 22 gives "22nd, …"; days 11, 12 and 13 fall
    // to default and give "th"; the "rd" and "th" forms are written without the comma.
    switch (day) { case 1:
      case 21:
      case 31:
        holder.binding.lastVisitDate.setText(dateSplit[2] + "st, "+dateSplit[1]+" "+dateSplit[5]);
        break;
      case 2:
      case 22:
        holder.binding.lastVisitDate.setText(dateSplit[2] + "nd, "+dateSplit[1]+" "+dateSplit[5]);
        break;
      case 3:
      case 23:
        holder.binding.lastVisitDate.setText(dateSplit[2] + "rd "+dateSplit[1]+" "+dateSplit[5]);
        break;
      default:
        holder.binding.lastVisitDate.setText(dateSplit[2] + "th "+dateSplit[1]+" "+dateSplit[5]);
    }


  }

  @Override public int getItemCount() {
    return followups.size();
  }

  /**
   * The passed list reference is stored as is, so later changes to it appear at the next bind;
   * notifyDataSetChanged rebinds all rows.
   */
  public void update(List<Response> mLeadList) {
    followups = mLeadList;
    notifyDataSetChanged();
  }

  static class MyHolder extends RecyclerView.ViewHolder {

    SaleDutyItemBinding binding;

    MyHolder(SaleDutyItemBinding dutyItemBinding) {
      super(dutyItemBinding.getRoot());
      binding = dutyItemBinding;
    }
  }

  /**
   * Calendar.MONTH is 0-based, hence +1: day 5 of month index 2 gives the year followed by "-3-5",
   * with no zero padding.
   */
  public String setDate() {
    // Calendar.getInstance uses the device's default time zone, so "Today" follows local time.
    Calendar calendar = Calendar.getInstance();

    int day = calendar.get(Calendar.DATE);
    int month = calendar.get(Calendar.MONTH);
    int year = calendar.get(Calendar.YEAR);


    return year + "-" + (month + 1) + "-" + day;

  }
}
