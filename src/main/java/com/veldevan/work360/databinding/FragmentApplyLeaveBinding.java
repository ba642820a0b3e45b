/*
 * Declares the seven typed view fields and two bindable variables for the fragment_apply_leave
 * layout: a LeaveObject and an ApplyLeavePresenter. It also provides static inflate and bind
 * factories. The subclass implements both setters, and the getters here return whatever was last
 * stored. Factories without a component use DataBindingUtil's default component, and every
 * overload ends in inflateInternal or bind with R.layout.fragment_apply_leave.
 */
package com.veldevan.work360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veldevan.work360.R;
import com.veldevan.work360.dtos.LeaveObject;
import com.veldevan.work360.presenter.leaves.ApplyLeavePresenter;

public abstract class FragmentApplyLeaveBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout alertLl;

  @NonNull
  public final TextView btnName;

  @NonNull
  public final TextView casualLvTv;

  /**
   * The only EditText in the form. The subclass copies its text back into the LeaveObject as the
   * user types.
   */
  @NonNull
  public final EditText commentsTv;

  @NonNull
  public final TextView fromDateTv;

  @NonNull
  public final TextView sickLvTv;

  @NonNull
  public final TextView toDateTv;

  @Bindable
  protected LeaveObject mLeaveObect;

  @Bindable
  protected ApplyLeavePresenter mPresenter;

  protected FragmentApplyLeaveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout alertLl, TextView btnName, TextView casualLvTv, EditText commentsTv,
      TextView fromDateTv, TextView sickLvTv, TextView toDateTv) {
    // _localFieldCount sizes the observed-object table. The subclass passes 1, for the
    // LeaveObject.
    super(_bindingComponent, _root, _localFieldCount);
    this.alertLl = alertLl;
    this.btnName = btnName;
    this.casualLvTv = casualLvTv;
    this.commentsTv = commentsTv;
    this.fromDateTv = fromDateTv;
    this.sickLvTv = sickLvTv;
    this.toDateTv = toDateTv;
  }

  /**
   * The implementation also moves change registration to the new object, and null stops
   * observation.
   */
  public abstract void setLeaveObect(@Nullable LeaveObject leaveObect);

  @Nullable
  public LeaveObject getLeaveObect() {
    return mLeaveObect;
  }

  public abstract void setPresenter(@Nullable ApplyLeavePresenter presenter);

  @Nullable
  public ApplyLeavePresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static FragmentApplyLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so all of these overloads inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentApplyLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentApplyLeaveBinding>inflateInternal(inflater, R.layout.fragment_apply_leave, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentApplyLeaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentApplyLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the view is inflated detached, so layout params that a parent would supply
    // are not applied.
    return ViewDataBinding.<FragmentApplyLeaveBinding>inflateInternal(inflater, R.layout.fragment_apply_leave, null, false, component);
  }

  @NonNull
  public static FragmentApplyLeaveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentApplyLeaveBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_apply_leave.
    return (FragmentApplyLeaveBinding)bind(component, view, R.layout.fragment_apply_leave);
  }
}
