package com.priveren.ddcs.lillyautoinjector.comm

import android.content.Context
import androidx.annotation.StringRes
import com.priveren.ddcs.lillyautoinjector.R
import com.priveren.ddcs.lillyautoinjector.comm.utils.Utilities

/**
 * Enum representing various error types related to the injector.
 * Each error type is associated with a specific string resource ID.
 */
enum class InjectorError(@param:StringRes val resId: Int) {
    /**
     * Each constant's resId must name a string resource in R; description() resolves that ID at
     * call time through Utilities.getString with the caller's Context.
     */
    AccelerometerError(R.string.accelerometer_error),
    BleNotEnabled(R.string.ble_not_enabled_error),
    CapReattached(R.string.cap_reattached_error),
    ImproperInjectionError(R.string.improper_injection_error),
    IrregularSkinContact(R.string.irregular_skin_contact_error),
    ScanError(R.string.scan_error),
    TempSensorError(R.string.temp_sensor_error),
    TouchSensorError(R.string.touch_sensor_error),
    UnknownError(R.string.unknown_error),
    LocationError(R.string.location_error),
    LocationNotEnabledError(R.string.location_not_enabled_error),
    DataError(R.string.data_error),
    ReadError(R.string.read_error),
    WriteError(R.string.write_error),
    SaveError(R.string.save_error),
    ConnectError(R.string.connect_error),
    DecryptError(R.string.decrypt_error),
    /**
     * The semicolon ending this list is required because the enum body goes on to declare
     * description(), so new constants belong before it.
     */
    ShutdownError(R.string.shutdown_error);

    /**
     * Retrieves the string description of the error from the context.
     * @param context The context to use for retrieving the string resource
     * @return The string description of the error as retrieved from the resource ID
     */
    fun description(context: Context): String = Utilities.getString(context, resId)
}
