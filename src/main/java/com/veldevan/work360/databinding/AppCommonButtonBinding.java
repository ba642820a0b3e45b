/*
 * Declares the typed view references and the LeaveObject variable for the app_common_button
 * layout, plus static factories that inflate or bind that layout through ViewDataBinding. A
 * concrete subclass supplies setLeaveObject, and the getter returns whatever the subclass last
 * stored. Overloads without a component pass DataBindingUtil's default component, so every path
 * ends in inflateInternal or bind with R.layout.app_common_button.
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
import com.veldevan.work360.dtos.LeaveObject;

public abstract class AppCommonButtonBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout alertLl;

  @NonNull
  public final TextView btnName;

  @Bindable
  protected LeaveObject mLeaveObject;

  protected AppCommonButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout alertLl, TextView btnName) {
    // _localFieldCount sizes the table of observed objects kept for this binding. The subclass
    // passes 1, for its LeaveObject.
    super(_bindingComponent, _root, _localFieldCount);
    this.alertLl = alertLl;
    this.btnName = btnName;
  }

  public abstract void setLeaveObject(@Nullable LeaveObject leaveObject);

  @Nullable
  public LeaveObject getLeaveObject() {
    return mLeaveObject;
  }

  @NonNull
  public static AppCommonButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component, so both forms inflate
    // the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppCommonButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppCommonButtonBinding>inflateInternal(inflater, R.layout.app_common_button, root, attachToRoot, component);
  }

  @NonNull
  public static AppCommonButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppCommonButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the view is inflated detached, so layout params that a parent would supply
    // are not applied.
    return ViewDataBinding.<AppCommonButtonBinding>inflateInternal(inflater, R.layout.app_common_button, null, false, component);
  }

  @NonNull
  public static AppCommonButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppCommonButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, so the cast holds only for a view inflated
    // from app_common_button.
    return (AppCommonButtonBinding)bind(component, view, R.layout.app_common_button);
  }
}
