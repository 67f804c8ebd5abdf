/*
 * Writes an RxBleClient and a Context straight into the matching fields of a LillyBleDevice; each
 * method sets a different field, so they may run in either order.
 */
package com.priveren.ddcs.lillydevice.common;

import android.content.Context;

import com.polidea.rxandroidble2.RxBleClient;

/**
 * Sets the @Inject fields of a LillyBleDevice.
 */
public final class LillyBleDevice_MembersInjector {
  private LillyBleDevice_MembersInjector() {}

  public static void injectRxBleClient(LillyBleDevice instance, RxBleClient rxBleClient) {
    instance.rxBleClient = rxBleClient;
  }

  public static void injectContext(LillyBleDevice instance, Context context) {
    instance.context = context;
  }
}
