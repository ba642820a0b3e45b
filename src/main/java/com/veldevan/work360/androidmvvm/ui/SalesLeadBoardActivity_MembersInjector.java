/*
 * Writes the ViewModelFactory directly into SalesLeadBoardActivity's viewModelFactory field, so
 * that field cannot be private.
 */
package com.veldevan.work360.androidmvvm.ui;

import com.veldevan.work360.androidmvvm.viewmodel.ViewModelFactory;

public final class SalesLeadBoardActivity_MembersInjector {
  public static void injectViewModelFactory(SalesLeadBoardActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
