/*
 * Gives typed access to my_lead_item: six TextViews as final fields plus two bindable variables,
 * the lead being shown (mMyLeadObj) and the MyLeadsViewModel that handles its click (mViewModel).
 * The two variables are independent: each setter is abstract, and the implementation keeps a
 * separate dirty bit for each, so either may be set first and either may be null. Inflate and bind
 * overloads all resolve through the my_lead_item layout id, and the overloads without a component
 * supply DataBindingUtil.getDefaultComponent().
 */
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

import com.veldevan.work360.R;
import com.veldevan.work360.androidmvvm.ui.model.MyLeadResponseModel;
import com.veldevan.work360.androidmvvm.viewmodel.MyLeadsViewModel;

public abstract class MyLeadItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView myLeadsClick;

  @NonNull
  public final TextView myLeadsDate;

  @NonNull
  public final TextView myLeadsPhone;

  @NonNull
  public final TextView myLeadsStatusName;

  @NonNull
  public final TextView myLeadsTime;

  @NonNull
  public final TextView myLeadsUser;

  /**
   * The lead whose name, status and number the implementation writes into the TextViews.
   */
  @Bindable
  protected MyLeadResponseModel mMyLeadObj;

  /**
   * Read only when myLeadsClick is tapped, so a view model set after binding still takes effect on
   * the next click.
   */
  @Bindable
  protected MyLeadsViewModel mViewModel;

  /**
   * The implementation passes views in this parameter order from array slots that do not follow
   * it, so reordering parameters here must be matched by its casts.
   */
  protected MyLeadItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView myLeadsClick, TextView myLeadsDate, TextView myLeadsPhone,
      TextView myLeadsStatusName, TextView myLeadsTime, TextView myLeadsUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myLeadsClick = myLeadsClick;
    this.myLeadsDate = myLeadsDate;
    this.myLeadsPhone = myLeadsPhone;
    this.myLeadsStatusName = myLeadsStatusName;
    this.myLeadsTime = myLeadsTime;
    this.myLeadsUser = myLeadsUser;
  }

  /**
   * Abstract because storing the lead must also mark it dirty and request a rebind.
   */
  public abstract void setMyLeadObj(@Nullable MyLeadResponseModel myLeadObj);

  @Nullable
  public MyLeadResponseModel getMyLeadObj() {
    return mMyLeadObj;
  }

  /**
   * Abstract for the same reason; the implementation keeps a bit for this variable apart from the
   * lead's bit.
   */
  public abstract void setViewModel(@Nullable MyLeadsViewModel viewModel);

  @Nullable
  public MyLeadsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MyLeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root supplies layout parameters, and the view is
    // attached only if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyLeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MyLeadItemBinding>inflateInternal(inflater, R.layout.my_lead_item, root, attachToRoot, component);
  }

  @NonNull
  public static MyLeadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyLeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned root view is detached and has no parent layout parameters.
    return ViewDataBinding.<MyLeadItemBinding>inflateInternal(inflater, R.layout.my_lead_item, null, false, component);
  }

  public static MyLeadItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyLeadItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from my_lead_item, because the lookup is keyed by
    // that layout id.
    return (MyLeadItemBinding)bind(component, view, R.layout.my_lead_item);
  }
}
