/*
 * Shows MyLeadResponseModel records as MyLeadItemBinding rows, binding each row to its record and
 * to the MyLeadsViewModel shared by all rows. update swaps in a new list and redraws everything,
 * and binding splits the created-time string to show the date part unchanged and the time as
 * hours:minutes.
 */
package com.veldevan.work360.androidmvvm.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevan.work360.androidmvvm.ui.model.MyLeadResponseModel;
import com.veldevan.work360.androidmvvm.viewmodel.MyLeadsViewModel;
import com.veldevan.work360.databinding.MyLeadItemBinding;

import java.util.ArrayList;
import java.util.List;

public class MyLeadAdapter extends RecyclerView.Adapter<MyLeadAdapter.MyHolder> {
  List<MyLeadResponseModel> myLeadResponseModels = new ArrayList<>();
  MyLeadsViewModel myLeadsViewModel;
  public MyLeadAdapter(MyLeadsViewModel v) {
    myLeadsViewModel = v;
  }

  @NonNull @Override
  public MyLeadAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    MyLeadItemBinding binding = MyLeadItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    return new MyLeadAdapter.MyHolder(binding);
  }

  @Override public void onBindViewHolder(@NonNull MyLeadAdapter.MyHolder holder, int position) {
   holder.binding.setMyLeadObj(myLeadResponseModels.get(position));
   holder.binding.setViewModel(myLeadsViewModel);

    // createdTimeStr must contain a date and a time separated by one space; the date part is shown
    // without reformatting.
    String stringArray[] = myLeadResponseModels.get(position).getCreatedTimeStr().split(" ");
    String str = stringArray[0];

    String singleTime = stringArray[1];
    String[] s = singleTime.split(":");
    // Only hours and minutes are kept, for example "14:05:59" becomes "14:05".
    holder.binding.myLeadsTime.setText(s[0]+":"+s[1]);
    holder.binding.myLeadsDate.setText(str);
  }

  @Override public int getItemCount() {
    return myLeadResponseModels.size();
  }

  /**
   * The given list replaces the old one by reference, and every visible row is rebound.
   */
  public void update(List<MyLeadResponseModel> myLeadResponseModel) {
    myLeadResponseModels = myLeadResponseModel;
    notifyDataSetChanged();
  }

  static class MyHolder extends RecyclerView.ViewHolder {

    MyLeadItemBinding binding;

    MyHolder(MyLeadItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }
}
