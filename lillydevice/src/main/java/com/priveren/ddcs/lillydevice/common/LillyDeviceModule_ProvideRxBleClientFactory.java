/*
 * Builds RxBleClient instances for Dagger from a LillyDeviceModule and a Context provider. The
 * private constructor leaves create as the only way to make a factory.
 */
package com.priveren.ddcs.lillydevice.common;

import android.content.Context;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LillyDeviceModule_ProvideRxBleClientFactory implements Factory<RxBleClient> {
  private final LillyDeviceModule module;

  private final Provider<Context> contextProvider;

  private LillyDeviceModule_ProvideRxBleClientFactory(LillyDeviceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RxBleClient get() {
    // Each call fetches a Context from the provider and passes it to the module; Dagger's check
    // throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.provideRxBleClient(contextProvider.get()));
  }

  public static LillyDeviceModule_ProvideRxBleClientFactory create(LillyDeviceModule module,
      Provider<Context> contextProvider) {
    return new LillyDeviceModule_ProvideRxBleClientFactory(module, contextProvider);
  }
}
