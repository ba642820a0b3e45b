/*
 * Holds typed references to every view of the sale edit layout that has an id, plus a slot for a
 * SaleEditViewModel. It also supplies static ways to inflate that layout or to attach to one
 * already inflated. The protected constructor receives views a subclass has already looked up and
 * stores each in a public final field, so callers reach widgets without searching the tree. The
 * inflate overloads without a component pass DataBindingUtil's default component to the deprecated
 * overloads, which hand the layout id to ViewDataBinding.inflateInternal; the bind pair follows
 * the same pattern. Storing the view model is left to the subclass through setViewModel.
 */
package com.veldevan.work360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veldevan.work360.R;
import com.veldevan.work360.androidmvvm.viewmodel.SaleEditViewModel;

public abstract class ActivitySaleEditBinding extends ViewDataBinding {
  @NonNull
  public final EditText address1Edit;

  @NonNull
  public final EditText address2Edit;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final Button btnPlusMinus;

  @NonNull
  public final RelativeLayout cartFrameLayout;

  @NonNull
  public final TextView dateEditSale;

  @NonNull
  public final TextView editCorner;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final EditText phoneNoEdit;

  @NonNull
  public final EditText pincodeEdit;

  @NonNull
  public final TextView saveSale;

  @NonNull
  public final Spinner spinnerCities;

  @NonNull
  public final TextView spinnerCitiest;

  @NonNull
  public final Spinner spinnerCountries;

  @NonNull
  public final TextView spinnerCountriest;

  @NonNull
  public final Spinner spinnerProducts;

  @NonNull
  public final Spinner spinnerStates;

  @NonNull
  public final TextView spinnerStatest;

  @NonNull
  public final Spinner spinnerStatus;

  @NonNull
  public final Spinner spinnerVendor;

  /**
   * t1, t2 and t3 are typed as plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View t1;

  @NonNull
  public final View t2;

  @NonNull
  public final View t3;

  @NonNull
  public final LinearLayout text10;

  @NonNull
  public final TextView text10t;

  @NonNull
  public final LinearLayout text33;

  @NonNull
  public final LinearLayout text333;

  @NonNull
  public final TextView text333t;

  @NonNull
  public final TextView text33t;

  @NonNull
  public final LinearLayout text4;

  @NonNull
  public final LinearLayout text45;

  @NonNull
  public final LinearLayout text5;

  @NonNull
  public final LinearLayout text8;

  @NonNull
  public final TextView text8t;

  @NonNull
  public final LinearLayout text9;

  @NonNull
  public final TextView text9t;

  @NonNull
  public final TextView timeSale;

  @NonNull
  public final TextView toolBarTitle;

  /**
   * This is protected so the subclass setter can store it, and it stays null until that setter
   * runs.
   */
  @Bindable
  protected SaleEditViewModel mViewModel;

  /**
   * Every view argument comes from the subclass after it maps the tree; the parameter order must
   * match the order the subclass passes them, since many share a type and a swap would still
   * compile.
   */
  protected ActivitySaleEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText address1Edit, EditText address2Edit, ImageView backImg, Button btnPlusMinus,
      RelativeLayout cartFrameLayout, TextView dateEditSale, TextView editCorner, EditText email,
      EditText nameEdit, EditText phoneNoEdit, EditText pincodeEdit, TextView saveSale,
      Spinner spinnerCities, TextView spinnerCitiest, Spinner spinnerCountries,
      TextView spinnerCountriest, Spinner spinnerProducts, Spinner spinnerStates,
      TextView spinnerStatest, Spinner spinnerStatus, Spinner spinnerVendor, View t1, View t2,
      View t3, LinearLayout text10, TextView text10t, LinearLayout text33, LinearLayout text333,
      TextView text333t, TextView text33t, LinearLayout text4, LinearLayout text45,
      LinearLayout text5, LinearLayout text8, TextView text8t, LinearLayout text9, TextView text9t,
      TextView timeSale, TextView toolBarTitle) {
    // The local field count goes to the parent unchanged; it is the number of observable fields
    // the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.address1Edit = address1Edit;
    this.address2Edit = address2Edit;
    this.backImg = backImg;
    this.btnPlusMinus = btnPlusMinus;
    this.cartFrameLayout = cartFrameLayout;
    this.dateEditSale = dateEditSale;
    this.editCorner = editCorner;
    this.email = email;
    this.nameEdit = nameEdit;
    this.phoneNoEdit = phoneNoEdit;
    this.pincodeEdit = pincodeEdit;
    this.saveSale = saveSale;
    this.spinnerCities = spinnerCities;
    this.spinnerCitiest = spinnerCitiest;
    this.spinnerCountries = spinnerCountries;
    this.spinnerCountriest = spinnerCountriest;
    this.spinnerProducts = spinnerProducts;
    this.spinnerStates = spinnerStates;
    this.spinnerStatest = spinnerStatest;
    this.spinnerStatus = spinnerStatus;
    this.spinnerVendor = spinnerVendor;
    this.t1 = t1;
    this.t2 = t2;
    this.t3 = t3;
    this.text10 = text10;
    this.text10t = text10t;
    this.text33 = text33;
    this.text333 = text333;
    this.text333t = text333t;
    this.text33t = text33t;
    this.text4 = text4;
    this.text45 = text45;
    this.text5 = text5;
    this.text8 = text8;
    this.text8t = text8t;
    this.text9 = text9;
    this.text9t = text9t;
    this.timeSale = timeSale;
    this.toolBarTitle = toolBarTitle;
  }

  /**
   * This is abstract so the implementing class decides whether storing a model also schedules a
   * rebind.
   */
  public abstract void setViewModel(@Nullable SaleEditViewModel viewModel);

  @Nullable
  public SaleEditViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySaleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so the deprecated four-argument form below does the actual
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySaleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the sale edit layout under root and returns the binding created for
    // it, typed as this class.
    return ViewDataBinding.<ActivitySaleEditBinding>inflateInternal(inflater, R.layout.activity_sale_edit, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySaleEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; attachToRoot is false in the overload this reaches.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySaleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null as root and false for attach returns an unattached tree whose root the caller
    // must add itself.
    return ViewDataBinding.<ActivitySaleEditBinding>inflateInternal(inflater, R.layout.activity_sale_edit, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ActivitySaleEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySaleEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the parent bind method which binding to build for the view.
    return (ActivitySaleEditBinding)bind(component, view, R.layout.activity_sale_edit);
  }
}
