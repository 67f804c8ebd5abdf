package com.priveren.ddcs.lillydevice.insulin;

import android.content.Context;

import com.priveren.ddcs.lillydevice.insulin.model.InjectorTimeInterval;
import com.priveren.ddcs.lillydevice.insulin.parser.InsulinContextCharacteristicParser;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.Serializable;

public class TempoSmartButton extends InsulinTransmitter {
    public TempoSmartButton(Context context) {
        super(context);
    }

    public TempoSmartButton(Context context, String iSelectedDeviceAddress) {
        super(context, iSelectedDeviceAddress);
    }

    @Override
    protected Observable<Boolean> didConnect() {
        // The config must be chosen before the parser is created, since the parser is built from
        // injectorConfig. A null device or null name falls back to the default profile.
        String identifier = getSafeName();

        if (selectedDevice == null || identifier == null) {
            // Fall back to the default profile if failed to retrieve identifier
            injectorConfig = InjectorConfig.getDefaultProfile();
        } else {
            // Load injector configuration from the InjectorConfig sub classes
            injectorConfig = InjectorConfigFactory.getInsulinConfig(identifier);
        }

        insulinContextCharacteristicParser = new InsulinContextCharacteristicParser(injectorConfig);

        // Set the supported device info keys for retrieving device info from the lookup table
        setSupportedDeviceInfoKeys(injectorConfig.getSupportedDeviceInfoKeys());

        // zip emits once every source has emitted, and it errors if any source errors. Sources
        // whose value is already held are replaced by Observable.just(1). The result is the value
        // from startObservingInsulinDoses.
        return Observable.zip(
                getInjectorConfig().getSessionControlPointCharacteristicUUID() != null ? sendSessionStartOpCode().toObservable() : Observable.just(1), // Do not send the session start op code if we are not doing session control.
                getInjectorStatus() != null ? Observable.just(1) : retrieveInjectorStatus().toObservable(), // Do not need to read InjectorStatus again if we are reconnecting
                startObservingInsulinDoses().toObservable(),
                startObservingInjectorEvents().toObservable(),
                getDeviceInformation() != null ? Observable.just(1) : retrieveDeviceInformation().toObservable(), // Do not need to read DeviceInformation again if we are reconnecting
                getInjectorFeatures() != null ? Observable.just(1) : retrieveInjectorFeatures().toObservable(), // Do not need to read InjectorFeatures again if we are reconnecting
                retrieveInjectorCurrentTime().toObservable(),
                (sessionStart, injectorStatus, startObservingDoses, startObservingInjectorEvents, deviceInformation, injectorFeatures, injectorCurrentTime) -> startObservingDoses);
    }

    /**
     * The alternation splits at "|", so names beginning with "tempo-" or with "tp" match when the
     * whole name is tested.
     */
    private static final String SCANNING_PATTERN = "tempo-.*|tp.*";

    @Override
    protected String provideScanningPattern() {
        return SCANNING_PATTERN;
    }

    /**
     * Returns an errored Single instead of throwing, so the failure reaches subscribers through
     * onError.
     */
    @Override
    public Single<DoseRecordsRequestResponse> deleteStoredDoseRecords() {
        return Single.error(new RuntimeException("The TempoSmartButton SDK does not support the deleteStoredDoseRecords function"));
    }

    @Override
    public Single<DoseRecordsRequestResponse> deleteStoredEventRecords() {
        return Single.error(new RuntimeException("The TempoSmartButton SDK does not support the deleteStoredEventRecords function"));
    }
}
