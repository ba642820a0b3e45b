/*
 * Declares the views of the activity_profile layout as public final fields, together with two
 * bindable Response variables, responseData and presenter. It also provides static factories that
 * inflate that layout or attach to a view already inflated from it. A subclass supplies the
 * setters, and the getters only return the protected fields. The inflate and bind overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to their component-taking twins.
 */
package com.veldevan.work360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veldevan.work360.model.profilemodel.Response;
import com.google.android.material.textfield.TextInputEditText;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Each view field is final and assigned only in the constructor, so the binding keeps the same
 * view objects for its whole life.
 */
public abstract class ActivityProfileBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final RelativeLayout approveVisibility;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final RelativeLayout cartFrameLayout;

  @NonNull
  public final RelativeLayout commonVisibility;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View imageView;

  @NonNull
  public final CircleImageView profileLogo;

  /**
   * An editable field. ActivityProfileBindingImpl writes the combined first and last name into it.
   */
  @NonNull
  public final TextInputEditText secNameTv;

  @NonNull
  public final LinearLayout support;

  @NonNull
  public final TextView toolBarTitle;

  @Bindable
  protected Response mResponseData;

  /**
   * Has the same type as mResponseData but is a separate variable. In ActivityProfileBindingImpl
   * no bound view reads it.
   */
  @Bindable
  protected Response mPresenter;

  /**
   * A subclass must pass the views in exactly this order. Swapping two of the three RelativeLayout
   * arguments would still compile but would attach the wrong view to a field.
   */
  protected ActivityProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView appCompatImageView, RelativeLayout approveVisibility, ImageView backImg,
      RelativeLayout cartFrameLayout, RelativeLayout commonVisibility, View imageView,
      CircleImageView profileLogo, TextInputEditText secNameTv, LinearLayout support,
      TextView toolBarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appCompatImageView = appCompatImageView;
    this.approveVisibility = approveVisibility;
    this.backImg = backImg;
    this.cartFrameLayout = cartFrameLayout;
    this.commonVisibility = commonVisibility;
    this.imageView = imageView;
    this.profileLogo = profileLogo;
    this.secNameTv = secNameTv;
    this.support = support;
    this.toolBarTitle = toolBarTitle;
  }

  /**
   * Left abstract so the subclass can pair storing the value with its own change tracking.
   */
  public abstract void setResponseData(@Nullable Response responseData);

  @Nullable
  public Response getResponseData() {
    return mResponseData;
  }

  public abstract void setPresenter(@Nullable Response presenter);

  @Nullable
  public Response getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params, and when attachToRoot is true the inflated view is also added
    // to root.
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
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProfileBinding>inflateInternal(inflater, com.veldevan.work360.R.layout.activity_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false for attachToRoot, so the root view stays detached and has no
    // parent layout params until someone adds it.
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
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityProfileBinding>inflateInternal(inflater, com.veldevan.work360.R.layout.activity_profile, null, false, component);
  }

  public static ActivityProfileBinding bind(@NonNull View view) {
    // Use this for a view already inflated from activity_profile. The cast in the overload it
    // calls assumes that layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.<br/>
   * The parameter can be cast to DataBindingComponent and the user can call
   * methods on it.
   */
  @Deprecated
  public static ActivityProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityProfileBinding)bind(component, view, com.veldevan.work360.R.layout.activity_profile);
  }
}
