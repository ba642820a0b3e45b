/*
 * Dagger component built from AppModule and ApiModule. Each doInjection overload fills the
 * viewModelFactory field of one sales activity, so an activity must be listed here before it can
 * be injected. Being @Singleton, it keeps one Gson, client, Retrofit, API and Repository for its
 * lifetime.
 */
package com.veldevan.work360.androidmvvm.di.component;

import com.veldevan.work360.androidmvvm.di.module.ApiModule;
import com.veldevan.work360.androidmvvm.di.module.AppModule;
import com.veldevan.work360.androidmvvm.ui.MyLeadsActivity;
import com.veldevan.work360.androidmvvm.ui.MyLeadsImformationActivity;
import com.veldevan.work360.androidmvvm.ui.SaleEditActivity;
import com.veldevan.work360.androidmvvm.ui.SalesLeadBoardActivity;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Injects the ViewModelFactory into the sales screens; DaggerAppComponent implements it.
 */
@Singleton
@Component(modules = {AppModule.class, ApiModule.class})
public interface AppComponent {
    void doInjection(SalesLeadBoardActivity salesLeadBoardActivity);

    void doInjection(SaleEditActivity saleEditActivity);

    void doInjection(MyLeadsActivity myLeadsActivity);

    void doInjection(MyLeadsImformationActivity myLeadsImformationActivity);
}
