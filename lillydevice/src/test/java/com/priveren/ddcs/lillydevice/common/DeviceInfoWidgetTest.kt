/*
 * Drives DeviceInfoWidget under Robolectric: it readies the Android host, connects a
 * TempoSmartButton to a SimulatedInsulinDevice and checks the device information fields the widget
 * shows. It then taps disconnect, confirms in the dialog that appears, and waits until the device
 * is disconnected and the widget is hidden.
 */
package com.priveren.ddcs.lillydevice.common

import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.priveren.ddcs.lillydevice.insulin.TempoSmartButton
import com.priveren.ddcs.lillydevice.insulin.scanAndConnect
import com.priveren.ddcs.standin.AndroidHost
import com.priveren.ddcs.standin.SimulatedInsulinDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeviceInfoWidgetTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun showsTheInformationAndAsksBeforeDisconnecting() {
        AndroidHost.installCrypto()
        AndroidHost.setBluetooth(app, true)
        AndroidHost.grantBluetoothPermissions(app)
        // Builds the component from this test's own application before any device object is made.
        DeviceComponents.rebuild(app)
        val device = SimulatedInsulinDevice.button("C0:FF:EE:00:00:30", "TEMPO-77", 0)
        val button = TempoSmartButton(app)
        button.scanAndConnect(device)

        // The widget's androidx AlertDialog needs an AppCompat theme, so the widget is built on a
        // themed wrapper rather than on the bare application.
        val widget = DeviceInfoWidget(ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat_Light), null)
        widget.setLillyBleDevice(button)
        fun text(id: Int) = widget.findViewById<TextView>(id)!!.text.toString()
        assertEquals("Eli Lilly and Company", text(R.id.manufacturer_name))
        assertEquals("Tempo Smart Button", text(R.id.model_number))
        assertEquals("77", text(R.id.serial_number))
        // SystemId prints ten and six uppercase hex digits joined by a dash; PnpId prints the
        // source, vendor:product, and v followed by the version.
        assertEquals("5544332211-087766", text(R.id.system_id))
        assertEquals("BLUETOOTH_SIG 004C:1234 v0200", text(R.id.pnp_id))

        widget.findViewById<View>(R.id.disconnect)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The first click only asks, so the dialog is up and the device is still connected.
        assertTrue(dialog.isShowing)
        assertTrue(device.isConnected)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Disconnection finishes asynchronously, so the test polls for it before checking that the
        // widget has hidden itself.
        AndroidHost.waitFor("the disconnection") { !device.isConnected }
        assertEquals(View.GONE, widget.visibility)
    }
}
