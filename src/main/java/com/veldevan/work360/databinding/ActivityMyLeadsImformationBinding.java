package com.veldevan.work360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veldevan.work360.androidmvvm.ui.model.MyLeadResponseModel;
import com.veldevan.work360.androidmvvm.viewmodel.MyLeadsImformationViewModel;

/**
 * Base type for the activity_my_leads_imformation layout. It exposes the id-bearing TextViews and
 * two bindable variables, and leaves the setters to the concrete subclass.
 */
public abstract class ActivityMyLeadsImformationBinding extends ViewDataBinding {
  @NonNull
  public final TextView myLeadsInfoDate;

  @NonNull
  public final TextView myLeadsInfoPhone;

  @NonNull
  public final TextView myLeadsInfoStatusId;

  @NonNull
  public final TextView myLeadsInfoTime;

  @NonNull
  public final TextView myLeadsInfoUser;

  @NonNull
  public final TextView productNm;

  @NonNull
  public final TextView upadteEditSale;

  /**
   * Read by the subclass's executeBindings to fill the name, phone, status and status-id text.
   */
  @Bindable
  protected MyLeadResponseModel mMyLeadResponse;

  @Bindable
  protected MyLeadsImformationViewModel mViewmodel;

  /**
   * The parameter order must match the bindings[] indices the subclass passes. Swapping two
   * TextView arguments compiles fine but puts text in the wrong view.
   */
  protected ActivityMyLeadsImformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView myLeadsInfoDate, TextView myLeadsInfoPhone,
      TextView myLeadsInfoStatusId, TextView myLeadsInfoTime, TextView myLeadsInfoUser,
      TextView productNm, TextView upadteEditSale) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myLeadsInfoDate = myLeadsInfoDate;
    this.myLeadsInfoPhone = myLeadsInfoPhone;
    this.myLeadsInfoStatusId = myLeadsInfoStatusId;
    this.myLeadsInfoTime = myLeadsInfoTime;
    this.myLeadsInfoUser = myLeadsInfoUser;
    this.productNm = productNm;
    this.upadteEditSale = upadteEditSale;
  }

  public abstract void setMyLeadResponse(@Nullable MyLeadResponseModel myLeadResponse);

  @Nullable
  public MyLeadResponseModel getMyLeadResponse() {
    return mMyLeadResponse;
  }

  public abstract void setViewmodel(@Nullable MyLeadsImformationViewModel viewmodel);

  @Nullable
  public MyLeadsImformationViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ActivityMyLeadsImformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which is null unless the app has set
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.<br/>
   * The parameter can be cast to DataBindingComponent and the user can call
   * methods on it.
   */
  @NonNull
  @Deprecated
  public static ActivityMyLeadsImformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the caller must add the
    // returned root view.
    return ViewDataBinding.<ActivityMyLeadsImformationBinding>inflateInternal(inflater, com.veldevan.work360.R.layout.activity_my_leads_imformation, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyLeadsImformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.<br/>
   * The parameter can be cast to DataBindingComponent and the user can call
   * methods on it.
   */
  @NonNull
  @Deprecated
  public static ActivityMyLeadsImformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view is detached and uses default layout params.
    return ViewDataBinding.<ActivityMyLeadsImformationBinding>inflateInternal(inflater, com.veldevan.work360.R.layout.activity_my_leads_imformation, null, false, component);
  }

  public static ActivityMyLeadsImformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.<br/>
   * The parameter can be cast to DataBindingComponent and the user can call
   * methods on it.
   */
  @Deprecated
  public static ActivityMyLeadsImformationBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout. Any other view fails the cast or the tag lookup.
    return (ActivityMyLeadsImformationBinding)bind(component, view, com.veldevan.work360.R.layout.activity_my_leads_imformation);
  }
}
