/*
 * Declares the typed binding for the duty-information layout: three TextViews exposed as public
 * fields and one DutiesResponse model. Factory methods inflate or attach to
 * R.layout.activity_my_duty_imformation and return the concrete subclass, which fills the
 * remaining text views from the model. Callers set the model through setPrevFutData and read it
 * back through getPrevFutData.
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
import com.veldevan.work360.dtos.DutiesResponse;

public abstract class ActivityMyDutyImformationBinding extends ViewDataBinding {
  @NonNull
  public final TextView futStartDate;

  @NonNull
  public final TextView startTimeIcon;

  @NonNull
  public final TextView timeIcon;

  /**
   * Stored by the subclass's setPrevFutData; null until that call, and afterwards whatever the
   * caller passed, null included.
   */
  @Bindable
  protected DutiesResponse mPrevFutData;

  /**
   * Receives views the subclass has already located. They are final, so these fields keep
   * referring to the same views for the life of the binding.
   */
  protected ActivityMyDutyImformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView futStartDate, TextView startTimeIcon, TextView timeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.futStartDate = futStartDate;
    this.startTimeIcon = startTimeIcon;
    this.timeIcon = timeIcon;
  }

  public abstract void setPrevFutData(@Nullable DutiesResponse prevFutData);

  @Nullable
  public DutiesResponse getPrevFutData() {
    return mPrevFutData;
  }

  /**
   * Uses the default binding component. attachToRoot decides whether the layout is added to root
   * or root only provides layout parameters.
   */
  @NonNull
  public static ActivityMyDutyImformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyDutyImformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityMyDutyImformationBinding)ViewDataBinding.<ActivityMyDutyImformationBinding>inflateInternal(inflater, R.layout.activity_my_duty_imformation, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is not attached to any container.
   */
  @NonNull
  public static ActivityMyDutyImformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyDutyImformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityMyDutyImformationBinding)ViewDataBinding.<ActivityMyDutyImformationBinding>inflateInternal(inflater, R.layout.activity_my_duty_imformation, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than creating new views.
   */
  public static ActivityMyDutyImformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyDutyImformationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMyDutyImformationBinding)bind(component, view, R.layout.activity_my_duty_imformation);
  }
}
