/*
 * Dagger component that supplies a LillyBleDevice with its RxBleClient and Context. The builder
 * requires a LillyDeviceModule, and initialize wraps the module's factories in DoubleCheck, so
 * each provider creates its value once per component and returns that value afterwards. The
 * RxBleClient provider depends on the Context provider, so the Context one is built first.
 */
package com.priveren.ddcs.lillydevice.common;

import android.content.Context;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLillyDeviceComponent implements LillyDeviceComponent {
  private Provider<Context> providesContextProvider;

  private Provider<RxBleClient> provideRxBleClientProvider;

  private DaggerLillyDeviceComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.providesContextProvider =
        DoubleCheck.provider(LillyDeviceModule_ProvidesContextFactory.create(builder.lillyDeviceModule));
    this.provideRxBleClientProvider =
        DoubleCheck.provider(
            LillyDeviceModule_ProvideRxBleClientFactory.create(
                builder.lillyDeviceModule, providesContextProvider));
  }

  @Override
  public void inject(LillyBleDevice lillyBleDevice) {
    injectLillyBleDevice(lillyBleDevice);
  }

  /**
   * Both values come from the cached providers, so every device injected by one component shares a
   * single RxBleClient and a single Context.
   */
  private LillyBleDevice injectLillyBleDevice(LillyBleDevice instance) {
    LillyBleDevice_MembersInjector.injectRxBleClient(instance, provideRxBleClientProvider.get());
    LillyBleDevice_MembersInjector.injectContext(instance, providesContextProvider.get());
    return instance;
  }

  public static final class Builder {
    private LillyDeviceModule lillyDeviceModule;

    private Builder() {}

    public LillyDeviceComponent build() {
      // build fails at once without a module, because both providers read from it.
      if (lillyDeviceModule == null) {
        throw new IllegalStateException(LillyDeviceModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerLillyDeviceComponent(this);
    }

    public Builder lillyDeviceModule(LillyDeviceModule lillyDeviceModule) {
      this.lillyDeviceModule = Preconditions.checkNotNull(lillyDeviceModule);
      return this;
    }
  }
}
