/*
 * Supplies a ViewModelProvider.Factory by resolving the Repository provider and passing that
 * Repository to the module's getViewModelFactory method. Each get() asks the module again, so
 * whether the same factory object comes back depends on the module.
 */
package com.veldevan.work360.androidmvvm.di.module;

import androidx.lifecycle.ViewModelProvider;

import com.veldevan.work360.androidmvvm.data.Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_GetViewModelFactoryFactory
    implements Factory<ViewModelProvider.Factory> {
  private final ApiModule module;

  private final Provider<Repository> myRepositoryProvider;

  public ApiModule_GetViewModelFactoryFactory(
      ApiModule module, Provider<Repository> myRepositoryProvider) {
    this.module = module;
    this.myRepositoryProvider = myRepositoryProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    return getViewModelFactory(module, myRepositoryProvider.get());
  }

  public static ApiModule_GetViewModelFactoryFactory create(
      ApiModule module, Provider<Repository> myRepositoryProvider) {
    return new ApiModule_GetViewModelFactoryFactory(module, myRepositoryProvider);
  }

  /**
   * A null value returned by the module becomes a NullPointerException here, before the factory
   * reaches any caller.
   */
  public static ViewModelProvider.Factory getViewModelFactory(
      ApiModule instance, Repository repository) {
    return Preconditions.checkNotNullFromProvides(instance.getViewModelFactory(repository));
  }
}
