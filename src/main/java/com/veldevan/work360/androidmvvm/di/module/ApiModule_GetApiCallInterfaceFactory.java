/*
 * Supplies the API call interface by passing the Retrofit instance from its provider to the
 * module's getApiCallInterface method; the Retrofit provider is resolved only when get() runs, not
 * when the factory is created.
 */
package com.veldevan.work360.androidmvvm.di.module;

import com.veldevan.work360.androidmvvm.data.ApiCallinterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_GetApiCallInterfaceFactory
    implements Factory<ApiCallinterface> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_GetApiCallInterfaceFactory(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiCallinterface get() {
    return getApiCallInterface(module, retrofitProvider.get());
  }

  public static ApiModule_GetApiCallInterfaceFactory create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_GetApiCallInterfaceFactory(module, retrofitProvider);
  }

  /**
   * Throws a NullPointerException if the module method returns null, so callers never receive a
   * null interface.
   */
  public static ApiCallinterface getApiCallInterface(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.getApiCallInterface(retrofit));
  }
}
