/*
 * Declares the typed binding for the leads list layout. It exposes a RecyclerView, its enclosing
 * LinearLayout and a no-data TextView as public fields, plus one MyLeadsViewModel variable.
 * Factory methods inflate R.layout.activity_my_leads or attach to an existing view, and the
 * concrete subclass puts the view model's adapter on the RecyclerView.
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
import androidx.recyclerview.widget.RecyclerView;

import com.veldevan.work360.R;
import com.veldevan.work360.androidmvvm.viewmodel.MyLeadsViewModel;

public abstract class ActivityMyLeadsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView myLeadsRecycler;

  @NonNull
  public final LinearLayout myLeadsRecyclerLin;

  @NonNull
  public final TextView noDataTv;

  /**
   * Stored by the subclass's setViewModel; null until that call is made.
   */
  @Bindable
  protected MyLeadsViewModel mViewModel;

  /**
   * Receives views the subclass has already located. The fields are final, so they keep the same
   * views for the life of the binding.
   */
  protected ActivityMyLeadsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView myLeadsRecycler, LinearLayout myLeadsRecyclerLin, TextView noDataTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myLeadsRecycler = myLeadsRecycler;
    this.myLeadsRecyclerLin = myLeadsRecyclerLin;
    this.noDataTv = noDataTv;
  }

  public abstract void setViewModel(@Nullable MyLeadsViewModel viewModel);

  @Nullable
  public MyLeadsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component. When attachToRoot is true the layout is added to root;
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ActivityMyLeadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyLeadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityMyLeadsBinding)ViewDataBinding.<ActivityMyLeadsBinding>inflateInternal(inflater, R.layout.activity_my_leads, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the result is detached.
   */
  @NonNull
  public static ActivityMyLeadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyLeadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityMyLeadsBinding)ViewDataBinding.<ActivityMyLeadsBinding>inflateInternal(inflater, R.layout.activity_my_leads, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ActivityMyLeadsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyLeadsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMyLeadsBinding)bind(component, view, R.layout.activity_my_leads);
  }
}
