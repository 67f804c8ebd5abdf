/*
 * A FrameLayout that inflates a device information panel, fills its text fields from a
 * LillyBleDevice's DeviceInformation and offers a disconnect button behind a confirmation dialog.
 * The constructor inflates the layout and binds every view at once, and it fails if any id is
 * missing. setLillyBleDevice must be called to attach the device and show its data. Confirming the
 * dialog tells the device to disconnect and hides the whole widget.
 */
package com.priveren.ddcs.lillydevice.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

public class DeviceInfoWidget extends FrameLayout {

    private static final String TAG = "DeviceInfoWidget";

    private Context context;
    private TextView manufacturerNameTV;
    private TextView modelNumberTV;
    private TextView serialNumberTV;
    private TextView hardwareRevisionTV;
    private TextView firmwareRevisionTV;
    private TextView softwareRevisionTV;
    private TextView systemIdTV;
    private TextView pnpIdTV;

    /**
     * Null until setLillyBleDevice is called; while it is null, disconnect() does nothing.
     */
    LillyBleDevice lillyBleDevice;
    private Button disconnectButton;

    public DeviceInfoWidget(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.device_info_widget, this);

        manufacturerNameTV = findById(R.id.manufacturer_name);
        modelNumberTV = findById(R.id.model_number);
        serialNumberTV = findById(R.id.serial_number);
        hardwareRevisionTV = findById(R.id.hardware_revision);
        firmwareRevisionTV = findById(R.id.firmware_revision);
        softwareRevisionTV = findById(R.id.software_revision);
        systemIdTV = findById(R.id.system_id);
        pnpIdTV = findById(R.id.pnp_id);

        disconnectButton = findById(R.id.disconnect);
        // A click only opens the dialog; the actual disconnect waits for the positive button.
        disconnectButton.setOnClickListener(view -> showDisconnectConfirmation());
    }

    private void showDisconnectConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(context.getString(R.string.disconnect_confirmation_message));

        builder.setPositiveButton(
                context.getString(R.string.disconnect),
                (dialog, which) -> {
                    disconnect();
                    // The widget hides itself right after the disconnect request, whether or not a
                    // device was attached.
                    setVisibility(View.GONE);
                });

        builder.setNegativeButton(
                context.getString(R.string.cancel),
                (dialog, which) -> {
                    dialog.dismiss();
                });

        builder.show();
    }

    <T extends View> T findById(@IdRes final int id) {
        // The method is generic, so callers get the view type without a cast. A missing id throws
        // here at once instead of leaving a null field that would fail later.
        T view = findViewById(id);

        if (view == null) {
            throw new RuntimeException("View must not be null");
        }

        return view;
    }

    public void setLillyBleDevice(LillyBleDevice lillyBleDevice) {
        this.lillyBleDevice = lillyBleDevice;

        // lillyBleDevice must not be null here, because getDeviceInformation is called on it
        // directly.
        populateDeviceInfoFields(lillyBleDevice.getDeviceInformation());
    }

    private void populateDeviceInfoFields(DeviceInformation deviceInformation) {
        // The device information may not have been read yet; in that case the text fields keep
        // whatever text they already had.
        if (deviceInformation == null) {
            Log.w(TAG, "deviceInformation not retrieved");
            return;
        }

        manufacturerNameTV.setText(deviceInformation.getManufacturer());
        modelNumberTV.setText(deviceInformation.getModelNumber());
        serialNumberTV.setText(deviceInformation.getSerialNumber());
        hardwareRevisionTV.setText(deviceInformation.getHardwareRevision());
        firmwareRevisionTV.setText(deviceInformation.getFirmwareRevision());
        softwareRevisionTV.setText(deviceInformation.getSoftwareRevision());

        // When an id's text is exactly "unavailable", it is replaced by the localised string
        // resource; any other text is shown as is. getSystemId and getPnpId must be non-null at
        // this point.
        String systemIdString = deviceInformation.getSystemId().toString();
        systemIdTV.setText("unavailable".equals(systemIdString) ? context.getString(R.string.unavailable) : systemIdString);

        String pnpIdString = deviceInformation.getPnpId().toString();
        pnpIdTV.setText("unavailable".equals(pnpIdString) ? context.getString(R.string.unavailable) : pnpIdString);
    }

    private void disconnect() {
        if (lillyBleDevice == null) {
            return;
        }

        lillyBleDevice.disconnect();
    }
}
