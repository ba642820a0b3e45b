/*
 * Writes the ViewModelFactory directly into MyLeadsImformationActivity's viewModelFactory field,
 * so that field cannot be private.
 */
package com.veldevan.work360.androidmvvm.ui;

import com.veldevan.work360.androidmvvm.viewmodel.ViewModelFactory;

public final class MyLeadsImformationActivity_MembersInjector {
  public static void injectViewModelFactory(MyLeadsImformationActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
