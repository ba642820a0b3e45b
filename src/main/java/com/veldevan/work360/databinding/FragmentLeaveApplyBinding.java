/*
 * Base class of the binding for fragment_leave_apply. The constructor receives views that are
 * already located and keeps them in final fields. The inflate and bind factories go through
 * ViewDataBinding with this layout's id. The two variables live in protected fields that the
 * getters read. Their setters are abstract, so a concrete subclass decides how a change reaches
 * the views. The overloads without a component use DataBindingUtil's default one.
 */
package com.veldevan.work360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veldevan.work360.R;
import com.veldevan.work360.dtos.LeaveObject;
import com.veldevan.work360.presenter.leaves.ApplyLeavePresenter;

/**
 * Typed holder for fragment_leave_apply: the from/to date cards, the leave type switch and the
 * apply button, plus the LeaveObject being filled and the presenter the apply button calls. The
 * variable is spelled mLeaveObect, as in FragmentApplyLeaveBinding.
 */
public abstract class FragmentLeaveApplyBinding extends ViewDataBinding {
  @NonNull
  public final Button applyLeave;

  @NonNull
  public final TextView causelLv;

  @NonNull
  public final TextView formatFromDateTv;

  @NonNull
  public final TextView formatToDateTv;

  @NonNull
  public final LinearLayout fromRadio;

  @NonNull
  public final RadioButton fromRadioActive;

  @NonNull
  public final ImageView leftSwipeBtn;

  @NonNull
  public final ImageView rightSwipeBtn;

  @NonNull
  public final LinearLayout toRadio;

  @NonNull
  public final RadioButton toRadioActive;

  /**
   * This class only reads it, through getLeaveObect; the value is stored by the subclass's
   * setLeaveObect.
   */
  @Bindable
  protected LeaveObject mLeaveObect;

  @Bindable
  protected ApplyLeavePresenter mPresenter;

  protected FragmentLeaveApplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button applyLeave, TextView causelLv, TextView formatFromDateTv, TextView formatToDateTv,
      LinearLayout fromRadio, RadioButton fromRadioActive, ImageView leftSwipeBtn,
      ImageView rightSwipeBtn, LinearLayout toRadio, RadioButton toRadioActive) {
    // _localFieldCount tells ViewDataBinding how many observable fields this layout tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.applyLeave = applyLeave;
    this.causelLv = causelLv;
    this.formatFromDateTv = formatFromDateTv;
    this.formatToDateTv = formatToDateTv;
    this.fromRadio = fromRadio;
    this.fromRadioActive = fromRadioActive;
    this.leftSwipeBtn = leftSwipeBtn;
    this.rightSwipeBtn = rightSwipeBtn;
    this.toRadio = toRadio;
    this.toRadioActive = toRadioActive;
  }

  public abstract void setLeaveObect(@Nullable LeaveObject leaveObect);

  @Nullable
  public LeaveObject getLeaveObect() {
    return mLeaveObect;
  }

  /**
   * The presenter is read only when the apply button is clicked; a null presenter makes the click
   * a no-op.
   */
  public abstract void setPresenter(@Nullable ApplyLeavePresenter presenter);

  @Nullable
  public ApplyLeavePresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static FragmentLeaveApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLeaveApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_leave_apply under root, attaching it only when
    // attachToRoot is true, and returns its binding as this type.
    return ViewDataBinding.<FragmentLeaveApplyBinding>inflateInternal(inflater, R.layout.fragment_leave_apply, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLeaveApplyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view's layout_ attributes are not applied, so a caller that adds
    // the view to a container must supply layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLeaveApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLeaveApplyBinding>inflateInternal(inflater, R.layout.fragment_leave_apply, null, false, component);
  }

  @NonNull
  public static FragmentLeaveApplyBinding bind(@NonNull View view) {
    // view must be the root of an inflated fragment_leave_apply layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLeaveApplyBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds view under this layout id with the given component and casts the general
    // ViewDataBinding to this class.
    return (FragmentLeaveApplyBinding)bind(component, view, R.layout.fragment_leave_apply);
  }
}
