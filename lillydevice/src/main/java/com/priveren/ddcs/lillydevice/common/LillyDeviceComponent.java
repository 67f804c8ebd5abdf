package com.priveren.ddcs.lillydevice.common;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Injects the RxBleClient and Context that LillyDeviceModule provides into each LillyBleDevice.
 * DaggerLillyDeviceComponent implements it.
 */
@Singleton
@Component(modules = LillyDeviceModule.class)
public interface LillyDeviceComponent {
    void inject(LillyBleDevice lillyBleDevice);
}
