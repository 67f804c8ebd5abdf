/*
 * Stand-in for the parts of the phone that Robolectric leaves out and the libraries rely on:
 * Bluetooth turning on and off with its system broadcast, the user's permission grants, the Android key store (the project's own
 * MockKeyStore), a crypto provider with AES/CCM (BouncyCastle), and the main thread running while a
 * caller waits for a device.
 */
package com.priveren.ddcs.standin

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.priveren.ddcs.lillyautoinjector.comm.mock.MockKeyStore
import io.reactivex.Single
import java.security.Security
import java.time.Duration
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.robolectric.Shadows.shadowOf

object AndroidHost {

    /** Registers the Android key store and AES/CCM, once per process. */
    fun installCrypto() {
        MockKeyStore.setup
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(BouncyCastleProvider())
        }
    }

    /** The user grants the app the Bluetooth and location permissions it asks for. */
    fun grantBluetoothPermissions(context: Context) {
        shadowOf(context.applicationContext as android.app.Application).grantPermissions(
            "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_FINE_LOCATION")
    }

    /** Turns Bluetooth on or off and tells the apps, as the system does. */
    fun setBluetooth(context: Context, enabled: Boolean) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(enabled)
        context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_STATE, if (enabled) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF))
        runMainLooper()
    }

    /** Runs what is due on the main thread. */
    fun runMainLooper() = shadowOf(Looper.getMainLooper()).idle()

    /** Keeps the main thread running until the condition holds; fails after the timeout. */
    fun waitFor(what: String, timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /** Keeps the main thread running until the single gives its value or error. */
    fun <T : Any> await(what: String, single: Single<T>): T {
        var outcome: Result<T>? = null
        val subscription = single.subscribe({ outcome = Result.success(it) }, { outcome = Result.failure(it) })
        try {
            waitFor(what) { outcome != null }
        } finally {
            subscription.dispose()
        }
        return outcome!!.getOrThrow()
    }
}
