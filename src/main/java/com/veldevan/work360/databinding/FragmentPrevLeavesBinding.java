/*
 * Typed holder for the previous-leaves screen: a list view, an empty-state text view and a
 * container. Factories inflate fragment_prev_leaves or bind a view that already exists. The
 * non-deprecated overloads fill in DataBindingUtil's default component and delegate to the
 * deprecated ones. Those pass the fixed layout id to ViewDataBinding, which creates the subclass
 * whose constructor assigns the fields below.
 */
package com.veldevan.work360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevan.work360.R;

/**
 * Holds the views with ids in the fragment_prev_leaves layout.
 */
public abstract class FragmentPrevLeavesBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView leavesRecycler;

  @NonNull
  public final TextView noPreLeavesTv;

  @NonNull
  public final LinearLayout prevLeaveRecycle;

  /**
   * Assigns each field once from the views the subclass located; the base class keeps the root and
   * the local field count.
   */
  protected FragmentPrevLeavesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView leavesRecycler, TextView noPreLeavesTv, LinearLayout prevLeaveRecycle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leavesRecycler = leavesRecycler;
    this.noPreLeavesTv = noPreLeavesTv;
    this.prevLeaveRecycle = prevLeaveRecycle;
  }

  @NonNull
  public static FragmentPrevLeavesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the caller adds the
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrevLeavesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPrevLeavesBinding>inflateInternal(inflater, R.layout.fragment_prev_leaves, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPrevLeavesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrevLeavesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, matching the single-argument overload above.
    return ViewDataBinding.<FragmentPrevLeavesBinding>inflateInternal(inflater, R.layout.fragment_prev_leaves, null, false, component);
  }

  public static FragmentPrevLeavesBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_prev_leaves; the result is cast to this
    // type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPrevLeavesBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPrevLeavesBinding)bind(component, view, R.layout.fragment_prev_leaves);
  }
}
