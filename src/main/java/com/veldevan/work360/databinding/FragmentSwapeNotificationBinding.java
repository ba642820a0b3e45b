/*
 * Gives typed access to the views of the fragment_swape_notification layout: a RecyclerView and a
 * LinearLayout, held as final fields that are set once in the constructor. Every static inflate
 * and bind entry point ends in ViewDataBinding.inflateInternal or bind with that one layout id.
 * The overloads without a component argument fill in DataBindingUtil.getDefaultComponent(). A
 * concrete subclass supplies the located views and keeps the dirty-flag state.
 */
package com.veldevan.work360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevan.work360.R;

public abstract class FragmentSwapeNotificationBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView notificationSwap;

  @NonNull
  public final LinearLayout swapeNotific;

  /**
   * Subclasses pass in views already found in the inflated hierarchy. _localFieldCount is
   * forwarded unchanged to ViewDataBinding.
   */
  protected FragmentSwapeNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView notificationSwap, LinearLayout swapeNotific) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notificationSwap = notificationSwap;
    this.swapeNotific = swapeNotific;
  }

  @NonNull
  public static FragmentSwapeNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the returned binding's
    // root view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSwapeNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSwapeNotificationBinding>inflateInternal(inflater, R.layout.fragment_swape_notification, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSwapeNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSwapeNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the inflated view is detached and gets no
    // parent layout parameters; the caller must add it to a hierarchy.
    return ViewDataBinding.<FragmentSwapeNotificationBinding>inflateInternal(inflater, R.layout.fragment_swape_notification, null, false, component);
  }

  public static FragmentSwapeNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSwapeNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_swape_notification, because the lookup
    // is keyed by that layout id.
    return (FragmentSwapeNotificationBinding)bind(component, view, R.layout.fragment_swape_notification);
  }
}
