/*
 * Gives typed access to the sale_duty_item layout: a LinearLayout and six TextViews as final
 * fields, plus two bindable variables, a SalesLeadBoardViewModel and a leadboard Response held in
 * mFolloupObj. Their setters are abstract, so an implementation must store the value, mark it
 * dirty and schedule a rebind. The getters only return whatever was last stored, which may be
 * null. All inflate and bind overloads resolve through the sale_duty_item layout id, and the
 * overloads without a component supply DataBindingUtil.getDefaultComponent().
 */
package com.veldevan.work360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veldevan.work360.R;
import com.veldevan.work360.androidmvvm.ui.leadboard.SalesLeadBoardViewModel;
import com.veldevan.work360.androidmvvm.ui.leadboard.model.Response;

public abstract class SaleDutyItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout dutiesResponse;

  @NonNull
  public final TextView lastVisitDate;

  @NonNull
  public final TextView loginTime;

  @NonNull
  public final TextView logoutTime;

  @NonNull
  public final TextView nameCity;

  @NonNull
  public final TextView todayDate;

  @NonNull
  public final TextView unitNameDuties;

  @Bindable
  protected SalesLeadBoardViewModel mViewModel;

  /**
   * Holds the Response shown by this row; it is null until setFolloupObj runs, and the getter
   * returns it as stored.
   */
  @Bindable
  protected Response mFolloupObj;

  /**
   * Views arrive already located in the inflated hierarchy, and each field keeps its reference for
   * the binding's lifetime.
   */
  protected SaleDutyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout dutiesResponse, TextView lastVisitDate, TextView loginTime, TextView logoutTime,
      TextView nameCity, TextView todayDate, TextView unitNameDuties) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dutiesResponse = dutiesResponse;
    this.lastVisitDate = lastVisitDate;
    this.loginTime = loginTime;
    this.logoutTime = logoutTime;
    this.nameCity = nameCity;
    this.todayDate = todayDate;
    this.unitNameDuties = unitNameDuties;
  }

  /**
   * Abstract because storing the value must also update the implementation's dirty flags and
   * request a rebind.
   */
  public abstract void setViewModel(@Nullable SalesLeadBoardViewModel viewModel);

  @Nullable
  public SalesLeadBoardViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setFolloupObj(@Nullable Response folloupObj);

  @Nullable
  public Response getFolloupObj() {
    return mFolloupObj;
  }

  @NonNull
  public static SaleDutyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root supplies layout parameters, and the view is
    // attached only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SaleDutyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SaleDutyItemBinding>inflateInternal(inflater, R.layout.sale_duty_item, root, attachToRoot, component);
  }

  @NonNull
  public static SaleDutyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SaleDutyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns a detached root view, so the caller must add it to a
    // hierarchy.
    return ViewDataBinding.<SaleDutyItemBinding>inflateInternal(inflater, R.layout.sale_duty_item, null, false, component);
  }

  public static SaleDutyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SaleDutyItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from sale_duty_item, because the lookup is keyed by
    // that layout id.
    return (SaleDutyItemBinding)bind(component, view, R.layout.sale_duty_item);
  }
}
