/*
 * Wires the sales network stack. Gson and an OkHttpClient feed Retrofit, and Retrofit creates the
 * ApiCallinterface that backs a single Repository. Each request for a ViewModelProvider.Factory
 * gets a new ViewModelFactory over that repository. Every provider except the factory is
 * @Singleton, so each of those objects is built once per component.
 */
package com.veldevan.work360.androidmvvm.di.module;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.veldevan.work360.BuildConfig;
import com.veldevan.work360.androidmvvm.data.ApiCallinterface;
import com.veldevan.work360.androidmvvm.data.Repository;
import com.veldevan.work360.androidmvvm.viewmodel.ViewModelFactory;
import com.veldevan.work360.util.AppConstants;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The sales screens' network graph: Retrofit on the server address, with Gson and RxJava 2.
 */
@Module
public class ApiModule {

    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }

    /**
     * Every request carries the signed-in user's token, unless the call sets Authorization itself.
     */
    @Provides
    @Singleton
    OkHttpClient getRequestHeader() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            // A header the call sets itself, as getLeads and createSale do, is left as it is, so
            // the request does not carry two Authorization values.
            if (request.header("Authorization") == null) {
                // The token is read when each request is sent, not when the client is built.
                request = request.newBuilder().header("Authorization", "Bearer " + AppConstants.Token_Admin).build();
            }
            return chain.proceed(request);
        }).build();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        // The slash is appended so that relative endpoint paths resolve under SERVER_URL; Retrofit
        // rejects a base URL that does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(BuildConfig.SERVER_URL + "/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    ApiCallinterface getApiCallInterface(Retrofit retrofit) {
        return retrofit.create(ApiCallinterface.class);
    }

    @Provides
    @Singleton
    Repository getRepository(ApiCallinterface apiCallInterface) {
        return new Repository(apiCallInterface);
    }

    /**
     * Not scoped, so each injection gets its own factory, though all of them share the one
     * Repository.
     */
    @Provides
    ViewModelProvider.Factory getViewModelFactory(Repository repository) {
        return new ViewModelFactory(repository);
    }
}
