/*
 * Assigns the given ViewModelFactory straight to MyLeadsActivity's viewModelFactory field, so that
 * field must stay visible to this package.
 */
package com.veldevan.work360.androidmvvm.ui;

import com.veldevan.work360.androidmvvm.viewmodel.ViewModelFactory;

public final class MyLeadsActivity_MembersInjector {
  public static void injectViewModelFactory(MyLeadsActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
