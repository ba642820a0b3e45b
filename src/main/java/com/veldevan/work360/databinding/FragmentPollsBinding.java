/*
 * Gives typed access to the polls screen's three views with ids and the ways to create that
 * access. The inflate overloads either inflate fragment_polls under an optional parent or inflate
 * it detached. The bind overloads wrap a view that is already inflated. Each path ends in
 * ViewDataBinding with the fixed layout id, and the subclass constructor fills the final fields.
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
 * Holds the views with ids in the fragment_polls layout.
 */
public abstract class FragmentPollsBinding extends ViewDataBinding {
  @NonNull
  public final TextView noPollsTv;

  @NonNull
  public final LinearLayout pollsRecycle;

  @NonNull
  public final RecyclerView pollsRecycler;

  /**
   * Receives views already found by the subclass and stores them once; the fields never change
   * afterwards.
   */
  protected FragmentPollsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView noPollsTv, LinearLayout pollsRecycle, RecyclerView pollsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noPollsTv = noPollsTv;
    this.pollsRecycle = pollsRecycle;
    this.pollsRecycler = pollsRecycler;
  }

  @NonNull
  public static FragmentPollsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; root may be null, in which case attachToRoot has
    // no parent to attach to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPollsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads are the only ones that reach inflateInternal, so every inflate call
    // passes through them.
    return ViewDataBinding.<FragmentPollsBinding>inflateInternal(inflater, R.layout.fragment_polls, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPollsBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root view that the caller must add to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPollsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPollsBinding>inflateInternal(inflater, R.layout.fragment_polls, null, false, component);
  }

  public static FragmentPollsBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_polls; the result is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPollsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPollsBinding)bind(component, view, R.layout.fragment_polls);
  }
}
