package com.priveren.ddcs.lillydevice.common;

import android.content.Context;

import com.polidea.rxandroidble2.RxBleClient;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the Context that the component is built from, and the RxBleClient made from it.
 */
@Module
public class LillyDeviceModule {
    private final Context context;

    public LillyDeviceModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    Context providesContext() {
        return context;
    }

    @Provides
    @Singleton
    RxBleClient provideRxBleClient(Context context) {
        return RxBleClient.create(context);
    }
}
