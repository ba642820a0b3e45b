/*
 * Declares the views of the activity_profile_edit layout as public final fields, plus one bindable
 * Response variable, profileData. It also provides static factories that inflate the layout or
 * bind a view already inflated from it. Most input fields are EditTexts; dobText and editCorner
 * are TextViews, and spinnerGender and spinnerBlood are Spinners. The getter returns the stored
 * field, and the setter is left to a subclass. The inflate and bind overloads without a component
 * use DataBindingUtil.getDefaultComponent().
 */
package com.veldevan.work360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.veldevan.work360.model.profilemodel.Response;

/**
 * Each field is final and set once in the constructor, so the same view objects serve the
 * binding's whole life.
 */
public abstract class ActivityProfileEditBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout aadhar;

  @NonNull
  public final EditText aadharText;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final RelativeLayout cartFrameLayout;

  @NonNull
  public final LinearLayout dlNum;

  @NonNull
  public final EditText dlText;

  @NonNull
  public final LinearLayout dob;

  /**
   * A TextView rather than an EditText, so getText returns a plain CharSequence instead of an
   * Editable.
   */
  @NonNull
  public final TextView dobText;

  @NonNull
  public final TextView editCorner;

  @NonNull
  public final EditText fatherNameEdit;

  @NonNull
  public final LinearLayout fathername;

  @NonNull
  public final EditText firstNameEdit;

  @NonNull
  public final LinearLayout firstname;

  @NonNull
  public final LinearLayout lastname;

  @NonNull
  public final EditText lastnameEdit;

  @NonNull
  public final EditText motherName;

  @NonNull
  public final LinearLayout mothername;

  @NonNull
  public final LinearLayout pan;

  @NonNull
  public final EditText panText;

  /**
   * The two Spinners expose a selection, not typed text. Code reads them through the selected item
   * or its position.
   */
  @NonNull
  public final Spinner spinnerBlood;

  @NonNull
  public final Spinner spinnerGender;

  @NonNull
  public final TextView toolBarTitle;

  /**
   * Protected and written only through the subclass setter. Readers outside use getProfileData.
   */
  @Bindable
  protected Response mProfileData;

  /**
   * Takes 22 views in a fixed order. Several parameters share a type, such as the LinearLayouts
   * and the EditTexts, so a misordered call would still compile and attach the wrong views.
   */
  protected ActivityProfileEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout aadhar, EditText aadharText, ImageView backImg, RelativeLayout cartFrameLayout,
      LinearLayout dlNum, EditText dlText, LinearLayout dob, TextView dobText, TextView editCorner,
      EditText fatherNameEdit, LinearLayout fathername, EditText firstNameEdit,
      LinearLayout firstname, LinearLayout lastname, EditText lastnameEdit, EditText motherName,
      LinearLayout mothername, LinearLayout pan, EditText panText, Spinner spinnerBlood,
      Spinner spinnerGender, TextView toolBarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aadhar = aadhar;
    this.aadharText = aadharText;
    this.backImg = backImg;
    this.cartFrameLayout = cartFrameLayout;
    this.dlNum = dlNum;
    this.dlText = dlText;
    this.dob = dob;
    this.dobText = dobText;
    this.editCorner = editCorner;
    this.fatherNameEdit = fatherNameEdit;
    this.fathername = fathername;
    this.firstNameEdit = firstNameEdit;
    this.firstname = firstname;
    this.lastname = lastname;
    this.lastnameEdit = lastnameEdit;
    this.motherName = motherName;
    this.mothername = mothername;
    this.pan = pan;
    this.panText = panText;
    this.spinnerBlood = spinnerBlood;
    this.spinnerGender = spinnerGender;
    this.toolBarTitle = toolBarTitle;
  }

  /**
   * Left abstract so the subclass can combine storing the value with its change tracking.
   */
  public abstract void setProfileData(@Nullable Response profileData);

  @Nullable
  public Response getProfileData() {
    return mProfileData;
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated view is added to root; otherwise root only supplies
    // layout params.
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
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProfileEditBinding>inflateInternal(inflater, com.veldevan.work360.R.layout.activity_profile_edit, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add the root view itself.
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
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityProfileEditBinding>inflateInternal(inflater, com.veldevan.work360.R.layout.activity_profile_edit, null, false, component);
  }

  public static ActivityProfileEditBinding bind(@NonNull View view) {
    // For a view already inflated from activity_profile_edit. The cast in the overload it calls
    // assumes that layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.<br/>
   * The parameter can be cast to DataBindingComponent and the user can call
   * methods on it.
   */
  @Deprecated
  public static ActivityProfileEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The component is passed through untyped as an Object.
    return (ActivityProfileEditBinding)bind(component, view, com.veldevan.work360.R.layout.activity_profile_edit);
  }
}
