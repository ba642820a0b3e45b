/*
 * Holds typed references to the views of the sales lead board layout, including its counters, two
 * buttons, a circular profile image and toolbar views, together with a slot for a
 * SalesLeadBoardViewModel. A subclass looks the views up and passes them to the protected
 * constructor, which stores each in a public final field. The static inflate and bind overloads
 * without a component fall through to deprecated ones. Those pass DataBindingUtil's default
 * component and this layout's id to ViewDataBinding.
 */
package com.veldevan.work360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import com.veldevan.work360.R;
import com.veldevan.work360.androidmvvm.ui.leadboard.SalesLeadBoardViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ActivitySalesLeadBoardBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final RelativeLayout cartFrameLayout;

  @NonNull
  public final TextView convertedCount;

  @NonNull
  public final Button createSaleBtn;

  @NonNull
  public final LinearLayout daysOnDuty;

  @NonNull
  public final TextView dutiesCount;

  @NonNull
  public final TextView homeHeadings;

  /**
   * Typed only as View, so callers must cast it to use anything more specific.
   */
  @NonNull
  public final View imageView;

  @NonNull
  public final LinearLayout lateCounts;

  @NonNull
  public final TextView leadsCount;

  @NonNull
  public final Button myLeadsBtn;

  @NonNull
  public final CircleImageView profileLogoNew;

  @NonNull
  public final TextView salesCount;

  @NonNull
  public final TextView securityName;

  @NonNull
  public final TextView toolBarTitle;

  @NonNull
  public final TextView userIdTvNew;

  /**
   * This is set only by the subclass through setViewModel and is null before that.
   */
  @Bindable
  protected SalesLeadBoardViewModel mViewModel;

  /**
   * Arguments arrive in the order the subclass maps them; several share the TextView or
   * LinearLayout type, so a swapped pair would compile and bind the wrong widget.
   */
  protected ActivitySalesLeadBoardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView appCompatImageView, ImageView backImg,
      RelativeLayout cartFrameLayout, TextView convertedCount, Button createSaleBtn,
      LinearLayout daysOnDuty, TextView dutiesCount, TextView homeHeadings, View imageView,
      LinearLayout lateCounts, TextView leadsCount, Button myLeadsBtn,
      CircleImageView profileLogoNew, TextView salesCount, TextView securityName,
      TextView toolBarTitle, TextView userIdTvNew) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appCompatImageView = appCompatImageView;
    this.backImg = backImg;
    this.cartFrameLayout = cartFrameLayout;
    this.convertedCount = convertedCount;
    this.createSaleBtn = createSaleBtn;
    this.daysOnDuty = daysOnDuty;
    this.dutiesCount = dutiesCount;
    this.homeHeadings = homeHeadings;
    this.imageView = imageView;
    this.lateCounts = lateCounts;
    this.leadsCount = leadsCount;
    this.myLeadsBtn = myLeadsBtn;
    this.profileLogoNew = profileLogoNew;
    this.salesCount = salesCount;
    this.securityName = securityName;
    this.toolBarTitle = toolBarTitle;
    this.userIdTvNew = userIdTvNew;
  }

  /**
   * Left to the subclass, which decides whether storing the model triggers a rebind.
   */
  public abstract void setViewModel(@Nullable SalesLeadBoardViewModel viewModel);

  @Nullable
  public SalesLeadBoardViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySalesLeadBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySalesLeadBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_sales_lead_board under root and returns its binding typed
    // as this class.
    return ViewDataBinding.<ActivitySalesLeadBoardBinding>inflateInternal(inflater, R.layout.activity_sales_lead_board, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySalesLeadBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySalesLeadBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false for attach give a detached tree that the caller adds itself.
    return ViewDataBinding.<ActivitySalesLeadBoardBinding>inflateInternal(inflater, R.layout.activity_sales_lead_board, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating it again.
   */
  public static ActivitySalesLeadBoardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySalesLeadBoardBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the parent bind method select the binding for this view.
    return (ActivitySalesLeadBoardBinding)bind(component, view, R.layout.activity_sales_lead_board);
  }
}
