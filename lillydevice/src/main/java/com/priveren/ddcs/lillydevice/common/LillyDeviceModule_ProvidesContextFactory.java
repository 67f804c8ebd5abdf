/*
 * Hands Dagger the Context held by a LillyDeviceModule; create is the only way to make one.
 */
package com.priveren.ddcs.lillydevice.common;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LillyDeviceModule_ProvidesContextFactory implements Factory<Context> {
  private final LillyDeviceModule module;

  private LillyDeviceModule_ProvidesContextFactory(LillyDeviceModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // Throws rather than passing on a null Context from the module.
    return Preconditions.checkNotNullFromProvides(module.providesContext());
  }

  public static LillyDeviceModule_ProvidesContextFactory create(LillyDeviceModule module) {
    return new LillyDeviceModule_ProvidesContextFactory(module);
  }
}
