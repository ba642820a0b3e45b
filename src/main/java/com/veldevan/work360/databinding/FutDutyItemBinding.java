/*
 * Gives typed access to the fut_duty_item layout: three TextViews and a clickable LinearLayout as
 * final fields, plus a bindable DutiesResponse held in mDutyResponse. Callers create it through
 * the inflate or bind overloads, which all go through the fut_duty_item layout id. They then pass
 * a duty to setDutyResponse, whose implementation stores it, marks it dirty and schedules a
 * rebind. getDutyResponse only returns the last value stored, which may be null.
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
import com.veldevan.work360.dtos.DutiesResponse;

public abstract class FutDutyItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView futDateFormat;

  @NonNull
  public final TextView startTimeIcon;

  @NonNull
  public final TextView timeIcon;

  @NonNull
  public final LinearLayout viewClick;

  @Bindable
  protected DutiesResponse mDutyResponse;

  protected FutDutyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView futDateFormat, TextView startTimeIcon, TextView timeIcon, LinearLayout viewClick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.futDateFormat = futDateFormat;
    this.startTimeIcon = startTimeIcon;
    this.timeIcon = timeIcon;
    this.viewClick = viewClick;
  }

  /**
   * Abstract because storing the value must also set a dirty bit and request a rebind, and only
   * the implementation holds those flags.
   */
  public abstract void setDutyResponse(@Nullable DutiesResponse dutyResponse);

  @Nullable
  public DutiesResponse getDutyResponse() {
    return mDutyResponse;
  }

  @NonNull
  public static FutDutyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root is used for layout parameters, and the view is
    // added to it only if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FutDutyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FutDutyItemBinding>inflateInternal(inflater, R.layout.fut_duty_item, root, attachToRoot, component);
  }

  @NonNull
  public static FutDutyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FutDutyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false leaves the returned root view detached; the caller attaches it, as
    // a list adapter would when creating a row.
    return ViewDataBinding.<FutDutyItemBinding>inflateInternal(inflater, R.layout.fut_duty_item, null, false, component);
  }

  public static FutDutyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FutDutyItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from fut_duty_item, because the lookup is keyed by that
    // layout id.
    return (FutDutyItemBinding)bind(component, view, R.layout.fut_duty_item);
  }
}
