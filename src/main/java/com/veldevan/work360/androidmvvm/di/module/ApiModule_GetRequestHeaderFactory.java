/*
 * Supplies the OkHttp client by calling the module's getRequestHeader method each time get() runs,
 * with no dependencies of its own.
 */
package com.veldevan.work360.androidmvvm.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApiModule_GetRequestHeaderFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  public ApiModule_GetRequestHeaderFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return getRequestHeader(module);
  }

  public static ApiModule_GetRequestHeaderFactory create(ApiModule module) {
    return new ApiModule_GetRequestHeaderFactory(module);
  }

  /**
   * A null client from the module is turned into an immediate NullPointerException.
   */
  public static OkHttpClient getRequestHeader(ApiModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getRequestHeader());
  }
}
