/*
 * Application subclass that, on start, stores itself in a static context, sets
 * AppConstants.isAppOpened, and builds the Dagger AppComponent with an ApiModule, which
 * getAppComponent hands out afterwards. checkNetConnection reports whether a mobile or Wi-Fi
 * network is connected, and shows a long toast with the no_internet string when neither is.
 */
package com.veldevan.work360.androidmvvm.base;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.veldevan.work360.R;
import com.veldevan.work360.androidmvvm.di.component.AppComponent;
import com.veldevan.work360.androidmvvm.di.component.DaggerAppComponent;
import com.veldevan.work360.androidmvvm.di.module.ApiModule;
import com.veldevan.work360.util.AppConstants;

public class BaseApplication extends Application {
    public static Context mContext;
    AppComponent appComponent;
    @Override
    public void onCreate() {
        super.onCreate();
        // The application object lives as long as the process, so this static reference stays
        // valid for any code that reads it after onCreate.
        mContext = BaseApplication.this;
        AppConstants.isAppOpened = true;
        appComponent = DaggerAppComponent.builder()
                .apiModule(new ApiModule()).build();
    }

    public boolean checkNetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo returns null for a network type the device does not support, which is why
        // both results are null-checked.
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isConnected = (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);

        if (!isConnected) {
            toast(getResources().getString(R.string.no_internet));
        }

        return isConnected;
    }


    protected void toast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Returns null until onCreate has built the component.
     */
    public AppComponent getAppComponent() {
        return appComponent;
    }
}
