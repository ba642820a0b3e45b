package com.veldevan.work360.androidmvvm.data;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance is built when the class loads and shared by every service it creates.
 */
public class ServiceGenerator {

    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(com.veldevan.work360.BuildConfig.SERVER_URL + "/")
                    // Callbacks on the main thread, as Retrofit does by itself on a device (off one,
                    // e.g. under Robolectric, it would call back on OkHttp's threads)
                    .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                    .addConverterFactory(
                            GsonConverterFactory.create());

    private static Retrofit retrofit =
            builder
                    .build();

    /**
     * Each call returns a new proxy backed by that shared instance.
     */
    public static <S> S createService(
            Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
