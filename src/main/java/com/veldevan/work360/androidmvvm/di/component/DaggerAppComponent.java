/*
 * Builds and holds the object graph that gives the four lead and sale activities a view-model
 * factory. Construction wires memoized providers in dependency order: Gson and the OkHttp client
 * feed Retrofit, Retrofit feeds the API interface, and that feeds the Repository. Each object is
 * created on the first get() and then reused for the life of this component. Each doInjection call
 * builds a fresh ViewModelFactory around the shared Repository and sets it on the activity's
 * injected field.
 */
package com.veldevan.work360.androidmvvm.di.component;

import com.veldevan.work360.androidmvvm.data.ApiCallinterface;
import com.veldevan.work360.androidmvvm.data.Repository;
import com.veldevan.work360.androidmvvm.di.module.ApiModule;
import com.veldevan.work360.androidmvvm.di.module.ApiModule_GetApiCallInterfaceFactory;
import com.veldevan.work360.androidmvvm.di.module.ApiModule_GetRepositoryFactory;
import com.veldevan.work360.androidmvvm.di.module.ApiModule_GetRequestHeaderFactory;
import com.veldevan.work360.androidmvvm.di.module.ApiModule_ProvideGsonFactory;
import com.veldevan.work360.androidmvvm.di.module.ApiModule_ProvideRetrofitFactory;
import com.veldevan.work360.androidmvvm.di.module.AppModule;
import com.veldevan.work360.androidmvvm.ui.MyLeadsActivity;
import com.veldevan.work360.androidmvvm.ui.MyLeadsActivity_MembersInjector;
import com.veldevan.work360.androidmvvm.ui.MyLeadsImformationActivity;
import com.veldevan.work360.androidmvvm.ui.MyLeadsImformationActivity_MembersInjector;
import com.veldevan.work360.androidmvvm.ui.SaleEditActivity;
import com.veldevan.work360.androidmvvm.ui.SaleEditActivity_MembersInjector;
import com.veldevan.work360.androidmvvm.ui.SalesLeadBoardActivity;
import com.veldevan.work360.androidmvvm.ui.SalesLeadBoardActivity_MembersInjector;
import com.veldevan.work360.androidmvvm.viewmodel.ViewModelFactory;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Each provider is wrapped by DoubleCheck, which builds its object on the first get() and
   * returns that same object afterwards, so there is one Gson, client, Retrofit, API interface and
   * Repository per component.
   */
  private Provider<Gson> provideGsonProvider;

  private Provider<OkHttpClient> getRequestHeaderProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ApiCallinterface> getApiCallInterfaceProvider;

  private Provider<Repository> getRepositoryProvider;

  /**
   * Private so that instances come only from Builder.build(), which guarantees a non-null module
   * before initialize runs.
   */
  private DaggerAppComponent(ApiModule apiModuleParam) {
    initialize(apiModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shorthand for a builder with no module set, so build() falls back to a default ApiModule.
   */
  public static AppComponent create() {
    return new Builder().build();
  }

  /**
   * Builds a new ViewModelFactory on every call, but the Repository passed in comes from the
   * cached provider, so all injected activities share one Repository.
   */
  private ViewModelFactory viewModelFactory() {
    return new ViewModelFactory(getRepositoryProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ApiModule apiModuleParam) {
    this.provideGsonProvider =
        DoubleCheck.provider(ApiModule_ProvideGsonFactory.create(apiModuleParam));
    this.getRequestHeaderProvider =
        DoubleCheck.provider(ApiModule_GetRequestHeaderFactory.create(apiModuleParam));
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            ApiModule_ProvideRetrofitFactory.create(
                apiModuleParam, provideGsonProvider, getRequestHeaderProvider));
    this.getApiCallInterfaceProvider =
        DoubleCheck.provider(
            ApiModule_GetApiCallInterfaceFactory.create(apiModuleParam, provideRetrofitProvider));
    this.getRepositoryProvider =
        DoubleCheck.provider(
            ApiModule_GetRepositoryFactory.create(apiModuleParam, getApiCallInterfaceProvider));
  }

  @Override
  public void doInjection(SalesLeadBoardActivity salesLeadBoardActivity) {
    injectSalesLeadBoardActivity(salesLeadBoardActivity);
  }

  @Override
  public void doInjection(SaleEditActivity saleEditActivity) {
    injectSaleEditActivity(saleEditActivity);
  }

  @Override
  public void doInjection(MyLeadsActivity myLeadsActivity) {
    injectMyLeadsActivity(myLeadsActivity);
  }

  @Override
  public void doInjection(MyLeadsImformationActivity myLeadsImformationActivity) {
    injectMyLeadsImformationActivity(myLeadsImformationActivity);
  }

  private SalesLeadBoardActivity injectSalesLeadBoardActivity(
      SalesLeadBoardActivity instance) {
    SalesLeadBoardActivity_MembersInjector.injectViewModelFactory(
        instance, viewModelFactory());
    return instance;
  }

  private SaleEditActivity injectSaleEditActivity(SaleEditActivity instance) {
    SaleEditActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
    return instance;
  }

  private MyLeadsActivity injectMyLeadsActivity(MyLeadsActivity instance) {
    MyLeadsActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
    return instance;
  }

  private MyLeadsImformationActivity injectMyLeadsImformationActivity(
      MyLeadsImformationActivity instance) {
    MyLeadsImformationActivity_MembersInjector.injectViewModelFactory(
        instance, viewModelFactory());
    return instance;
  }

  public static final class Builder {
    private ApiModule apiModule;

    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Rejects null with a NullPointerException rather than keeping the default.
     */
    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public AppComponent build() {
      // When no module was supplied a default ApiModule is created here, so create() and
      // builder().build() are configured the same way.
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerAppComponent(apiModule);
    }
  }
}
