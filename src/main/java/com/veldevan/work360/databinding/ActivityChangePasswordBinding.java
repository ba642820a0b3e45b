/*
 * Declares the typed binding for the change-password layout: three password TextInputEditText
 * fields exposed for direct access, plus a presenter and a Pass model that the concrete subclass
 * connects to them. Callers get an instance from inflate or bind, which load
 * R.layout.activity_change_password and return the subclass behind this abstract type. Callers
 * then call setPass and setPresenter, whose implementations store into the protected fields that
 * the getters here return.
 */
package com.veldevan.work360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veldevan.work360.R;
import com.veldevan.work360.view.changepass.ChangePassPresenter;
import com.veldevan.work360.view.changepass.Pass;
import com.google.android.material.textfield.TextInputEditText;

public abstract class ActivityChangePasswordBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText comformTv;

  @NonNull
  public final TextInputEditText currentTv;

  @NonNull
  public final TextInputEditText newpasswordTv;

  /**
   * Stored by the subclass's setPresenter and returned as is by getPresenter, so it reads null
   * until setPresenter has been called.
   */
  @Bindable
  protected ChangePassPresenter mPresenter;

  /**
   * Stored by the subclass's setPass; null until that call, and it may hold null again if
   * setPass(null) is used.
   */
  @Bindable
  protected Pass mPass;

  protected ActivityChangePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText comformTv, TextInputEditText currentTv, TextInputEditText newpasswordTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.comformTv = comformTv;
    this.currentTv = currentTv;
    this.newpasswordTv = newpasswordTv;
  }

  public abstract void setPresenter(@Nullable ChangePassPresenter presenter);

  @Nullable
  public ChangePassPresenter getPresenter() {
    return mPresenter;
  }

  public abstract void setPass(@Nullable Pass pass);

  @Nullable
  public Pass getPass() {
    return mPass;
  }

  /**
   * Uses the default binding component. When attachToRoot is true the inflated layout is added to
   * root; otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityChangePasswordBinding)ViewDataBinding.<ActivityChangePasswordBinding>inflateInternal(inflater, R.layout.activity_change_password, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root view is detached and gets no layout parameters
   * from a container.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityChangePasswordBinding)ViewDataBinding.<ActivityChangePasswordBinding>inflateInternal(inflater, R.layout.activity_change_password, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of creating new views, using
   * the default binding component.
   */
  public static ActivityChangePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangePasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityChangePasswordBinding)bind(component, view, R.layout.activity_change_password);
  }
}
