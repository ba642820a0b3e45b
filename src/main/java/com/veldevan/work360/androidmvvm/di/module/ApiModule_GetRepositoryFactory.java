/*
 * Supplies the Repository by resolving the API interface provider on each get() and handing that
 * interface to the module's getRepository method. Any caching comes from whatever wraps this
 * factory; the component wraps it in DoubleCheck.
 */
package com.veldevan.work360.androidmvvm.di.module;

import com.veldevan.work360.androidmvvm.data.ApiCallinterface;
import com.veldevan.work360.androidmvvm.data.Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_GetRepositoryFactory implements Factory<Repository> {
  private final ApiModule module;

  private final Provider<ApiCallinterface> apiCallInterfaceProvider;

  public ApiModule_GetRepositoryFactory(
      ApiModule module, Provider<ApiCallinterface> apiCallInterfaceProvider) {
    this.module = module;
    this.apiCallInterfaceProvider = apiCallInterfaceProvider;
  }

  @Override
  public Repository get() {
    return getRepository(module, apiCallInterfaceProvider.get());
  }

  public static ApiModule_GetRepositoryFactory create(ApiModule module,
      Provider<ApiCallinterface> apiCallInterfaceProvider) {
    return new ApiModule_GetRepositoryFactory(module, apiCallInterfaceProvider);
  }

  /**
   * Usable without a factory instance; a null result from the module fails fast with a
   * NullPointerException.
   */
  public static Repository getRepository(ApiModule instance, ApiCallinterface myApiService) {
    return Preconditions.checkNotNullFromProvides(instance.getRepository(myApiService));
  }
}
