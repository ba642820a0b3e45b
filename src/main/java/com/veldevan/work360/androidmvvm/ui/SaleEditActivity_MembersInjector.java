/*
 * Assigns the given ViewModelFactory straight to SaleEditActivity's viewModelFactory field, so
 * that field must stay visible to this package.
 */
package com.veldevan.work360.androidmvvm.ui;

import com.veldevan.work360.androidmvvm.viewmodel.ViewModelFactory;

public final class SaleEditActivity_MembersInjector {
  public static void injectViewModelFactory(SaleEditActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
