package com.veldevan.work360.androidmvvm.di.module;

import dagger.Module;

/**
 * Declared in the component but provides nothing.
 */
@Module
public class AppModule {
}
