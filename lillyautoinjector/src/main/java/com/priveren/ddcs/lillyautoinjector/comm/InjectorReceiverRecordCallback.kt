package com.priveren.ddcs.lillyautoinjector.comm

/**
 * Abstract class for receiving callbacks during the injection process.
 * Provides default empty implementations for each method to allow for partial overrides.
 */
abstract class InjectorReceiverRecordCallback {

    /**
     * Called when the injection process is initialized with the provided data.
     * @param data Data containing the initialization state information.
     */
    open fun initializeState(data: LAIResults.InitializeStateData) {}

    /**
     * Called when the pre-injection state is reached with the provided data.
     * @param data Data containing the pre-injection state information.
     */
    open fun preInjectionState(data: LAIResults.InjectionStateData.PreInjection) {}

    /**
     * Called during the injection process with the provided data.
     * @param data Data containing the injecting state information.
     */
    open fun injectingState(data: LAIResults.InjectionStateData.Injecting) {}

    /**
     * Called when the injection process is complete with the provided data.
     * @param data Data containing the injection complete state information.
     */
    open fun injectionCompleteState(data: LAIResults.InjectionStateData.InjectionComplete) {}

    /**
     * Called when an error occurs during the injection process with the provided data.
     * @param data Data containing the injection error state information.
     */
    open fun injectionErrorState(data: LAIResults.InjectionStateData.InjectionError) {}

    /**
     * Called when a device error occurs during the injection process with the provided data.
     * @param data Data containing the device error state information.
     */
    open fun deviceErrorState(data: LAIResults.InjectionStateData.DeviceError) {}

    /**
     * Called when the injector has an issue with error type and reason.
     * @param macAddress The MAC address of the device that encountered the error.
     * @param errorType The type of error that occurred.
     * @param reason The reason for the error.
     */
    open fun injectorIssue(macAddress: String, errorType: InjectorError, reason: String) {}

    /**
     * Called when a scan fails with the provided error state.
     * @param errorState The error state of the injector.
     */
    @Deprecated("Use onScanFailed(error: String) instead")
    open fun onScanFailed(errorState: LAIInjectorState) {}

    /**
     * Called when a scan fails with the provided error.
     * @param error The error description.
     */
    open fun onScanFailed(error: String) {}

    /**
     * Called when the injector is connected with the provided data and message.
     * @param data Data containing the connected state information.
     * @param message Optional user message associated with the connected state.
     */
    open fun connectedState(data: LAIResults.ConnectedStateData, message: UserMessage?) {}

    /**
     * Called when connected data has been received for a given serial number.
     * @param serialNumber The serial number of the device.
     */
    open fun isConnectedDataReceived(serialNumber: String) {}
}
