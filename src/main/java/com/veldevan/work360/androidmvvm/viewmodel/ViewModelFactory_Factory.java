/*
 * Dagger factory that supplies a ViewModelFactory built from a Repository provider.
 */
package com.veldevan.work360.androidmvvm.viewmodel;

import com.veldevan.work360.androidmvvm.data.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewModelFactory_Factory implements Factory<ViewModelFactory> {
  private final Provider<Repository> myRepositoryProvider;

  public ViewModelFactory_Factory(Provider<Repository> myRepositoryProvider) {
    this.myRepositoryProvider = myRepositoryProvider;
  }

  /**
   * Asks the provider for a Repository on every call and returns a new ViewModelFactory, so
   * nothing is cached here.
   */
  @Override
  public ViewModelFactory get() {
    return newInstance(myRepositoryProvider.get());
  }

  public static ViewModelFactory_Factory create(Provider<Repository> myRepositoryProvider) {
    return new ViewModelFactory_Factory(myRepositoryProvider);
  }

  public static ViewModelFactory newInstance(Repository myRepository) {
    return new ViewModelFactory(myRepository);
  }
}
