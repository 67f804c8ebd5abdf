/*
 * Base class for a Bluetooth LE peripheral built on RxAndroidBle: it scans, bonds or connects, can
 * keep reconnecting after drops, and reads battery and device-information characteristics. A
 * connection attempt runs from connect to bond or straight to plainConnect; after bonding,
 * BondingBroadcastReceiver calls plainConnect. Both paths report the outcome on the per-attempt
 * connectingSubject. plainConnect stores the live RxBleConnection in a shared field that the
 * wrappers and characteristic reads use, so call them only between a successful connect and
 * disconnect. Every state change goes through updateDeviceState, which publishes it only when
 * DeviceStateMachine accepts it.
 */
package com.priveren.ddcs.lillydevice.common;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.polidea.rxandroidble2.LogOptions;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.exceptions.BleCharacteristicNotFoundException;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.exceptions.BleException;
import com.polidea.rxandroidble2.exceptions.BleGattCallbackTimeoutException;
import com.polidea.rxandroidble2.exceptions.BleGattCharacteristicException;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.ReplaySubject;

import java.io.File;
import java.nio.BufferUnderflowException;
import java.time.Instant;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import static com.priveren.ddcs.lillydevice.common.LillyBleDeviceUUIDs.APP_INFO_SERVICE_UUID;
import static com.priveren.ddcs.lillydevice.common.LillyBleDeviceUUIDs.BATTERY_LEVEL_CHARACTERISTIC_UUID;
import static com.priveren.ddcs.lillydevice.common.LillyBleDeviceUUIDs.FIRMWARE_REVISION_CHARACTERISTIC_UUID;
import static com.priveren.ddcs.lillydevice.common.LillyBleDeviceUUIDs.HARDWARE_REVISION_CHARACTERISTIC_UUID;
import static com.priveren.ddcs.lillydevice.common.LillyBleDeviceUUIDs.MANUFACTURER_NAME_CHARACTERISTIC_UUID;
import static com.priveren.ddcs.lillydevice.common.LillyBleDeviceUUIDs.MODEL_NUMBER_CHARACTERISTIC_UUID;
import static com.priveren.ddcs.lillydevice.common.LillyBleDeviceUUIDs.PNP_ID_CHARACTERISTIC_UUID;
import static com.priveren.ddcs.lillydevice.common.LillyBleDeviceUUIDs.SERIAL_NUMBER_CHARACTERISTIC_UUID;
import static com.priveren.ddcs.lillydevice.common.LillyBleDeviceUUIDs.SOFTWARE_REVISION_CHARACTERISTIC_UUID;
import static com.priveren.ddcs.lillydevice.common.LillyBleDeviceUUIDs.SYSTEM_ID_CHARACTERISTIC_UUID;

/**
 * Lint's MissingPermission check is off for the whole class, so the calling app must already hold
 * the Bluetooth runtime permissions that scanning, bonding and connecting need before it calls
 * these methods.
 */
@SuppressLint("MissingPermission")
public abstract class LillyBleDevice {

    /**
     * The number of milliseconds to wait before a reconnect attempt in the reconnect retry logic.
     */
    public static int RECONNECT_DELAY_MILLISECONDS = 500;

    /**
     * Defines how long to wait in case the bonding process hangs for some reason in bond().
     */
    public static int BOND_ATTEMPT_TIMEOUT_MILLISECONDS = 30000;

    /**
     * Published device state; as a BehaviorSubject it gives each new subscriber the latest
     * accepted state. Only updateDeviceState feeds it, and only after DeviceStateMachine accepts
     * the transition.
     */
    protected BehaviorSubject<BleDeviceState> deviceStateSubject;
    /**
     * Cache filled by the first successful retrieveDeviceInformation; once set, later calls return
     * it without any BLE traffic.
     */
    protected DeviceInformation deviceInformation;
    /**
     * Turns raw characteristic bytes into the strings, SystemId and PnpId values returned by every
     * device-information retrieve method.
     */
    protected DeviceInformationServiceParser deviceInformationServiceParser = new DeviceInformationServiceParser();
    /**
     * Built once in the constructor: low-latency scanning that reports every matching
     * advertisement, not only the first one.
     */
    protected ScanSettings scanSettings;

    /**
     * Set as a side effect of retrieveModelNumber and read back by retrieveDeviceInfo, so it holds
     * a value only after the model number has been read.
     */
    protected String modelNumber;

    /**
     * Opt-in filter for device-information reads: when empty every field is read; otherwise a
     * field is read only if its key (for example "serialNumber") is present, and the other fields
     * return placeholders without touching the device.
     */
    public HashSet<String> deviceInfoKeys = new HashSet<>();

    /**
     * Filters from provideScanFilter, used by scan(); scanBothDevices ignores them and takes its
     * own pair.
     */
    public ScanFilter[] scanFilter;

    /**
     * Read by reconnectRetryLogic at each connection error; only when true are disconnect-type
     * errors retried. disconnect resets it to false.
     */
    protected boolean maintainConnection;

    private static final String TAG = "LillyBleDevice";

    /**
     * File-name prefixes that deleteAllSavedStates uses to pick which files in the app's files
     * directory to remove; getFileName joins such a prefix with a MAC address.
     */
    private static final String BLOOD_GLUCOSE_METER_FILE_NAME_PREFIX = "BloodGlucoseMeter-";
    private static final String INSULIN_TRANSMITTER_FILE_NAME_PREFIX = "InsulinTransmitter-";

    /**
     * Keys matched against deviceInfoKeys, one per device-information field.
     */
    private static final String MANUFACTURER_NAME = "manufacturerName";
    private static final String MODEL_NUMBER = "modelNumber";
    private static final String SERIAL_NUMBER = "serialNumber";
    private static final String HARDWARE_REVISION = "hardwareRevision";
    private static final String FIRMWARE_REVISION = "firmwareRevision";
    private static final String SOFTWARE_REVISION = "softwareRevision";
    private static final String SYSTEM_ID = "systemId";
    private static final String PNP_ID = "pnpId";

    /**
     * Queried by reconnectRetryLogic to choose between a fixed delay and waiting for the adapter
     * to become ready.
     */
    protected BleAdapterInterface bleAdapterInterface = new BleAdapterImpl();

    private final BatteryLevelCharacteristicParser batteryLevelCharacteristicParser = new BatteryLevelCharacteristicParser();

    /**
     * Supplied by DaggerInjector in the constructor; null until inject runs, so nothing may use it
     * earlier.
     */
    @Inject
    protected RxBleClient rxBleClient;

    @Inject
    protected Context context;

    /**
     * Decides which state transitions are allowed; it must exist before the constructor's first
     * updateDeviceState call.
     */
    private final DeviceStateMachine deviceStateMachine;

    /**
     * The peripheral this instance is bound to; once set, connect refuses a device with a
     * different MAC address.
     */
    public RxBleDevice selectedDevice;

    /**
     * Cached by retrieveManufacturerName and reused by retrieveDeviceInfo.
     */
    private String manufacturerName;

    /**
     * Live GATT connection, set inside plainConnect before didConnect runs and cleared by
     * disconnect or when the connection subscription is disposed. Null means not connected, and
     * the wrappers and retrieve methods need it set.
     */
    public RxBleConnection rxBleConnection;

    /**
     * Keeps the plainConnect subscription alive, and with it the link and its retry loop;
     * disconnect drops the link by disposing it.
     */
    protected Disposable connectionDisposable;

    /**
     * Subscription to the plainConnect that the bonding receiver starts once a bond forms;
     * disconnect disposes it.
     */
    Disposable plainConnectDisposable;

    /**
     * Registered by bond for bond-state broadcasts. It is set back to null at each unregister so
     * no path unregisters it twice, which Android rejects with an exception.
     */
    public BroadcastReceiver bondingBroadcastReceiver;

    /**
     * Result channel for one connect attempt. A fresh ReplaySubject is made per connect; it
     * receives true, false or an error, completes, and replays that outcome to subscribers that
     * arrive late.
     */
    protected ReplaySubject<Boolean> connectingSubject;

    /**
     * Timer that gives up on bonding after BOND_ATTEMPT_TIMEOUT_MILLISECONDS plus 2000 ms;
     * disposed when a bond result arrives or on disconnect.
     */
    Disposable bondingWatchdogDisposable;

    public BehaviorSubject<BleDeviceState> getDeviceStateSubject() {
        return deviceStateSubject;
    }

    /**
     * Fallback name for getSafeName when the device reports none; empty until setScanName is
     * called.
     */
    private String scanName = "";

    public RxBleDevice getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(RxBleDevice selectedDevice) {
        this.selectedDevice = selectedDevice;
    }

    /**
     * Called from the constructor before subclass field initializers run, so overrides must not
     * depend on the subclass's own instance fields.
     */
    protected abstract ScanFilter[] provideScanFilter();

    /**
     * Post-connect handshake, run with rxBleConnection already set. A true value marks the device
     * CONNECTED; false makes plainConnect fail the attempt.
     */
    protected abstract Observable<Boolean> didConnect();

    /**
     * Called right after the state becomes CONNECTED, on each successful connection or
     * reconnection.
     */
    protected abstract void autoSync();

    public enum ScanType {
        BGM, INJECTOR, BOTH
    }

    /**
     * Each constant carries a fixed integer code exposed by filterTypeValue; NOT_APPLICABLE uses
     * -1.
     */
    public enum FilterType {
        SEQUENCE_NUMBER(1),
        USER_FACING_TIME(2),
        NOT_APPLICABLE(-1);

        final int filterTypeValue;

        FilterType(int filterTypeValue) {
            this.filterTypeValue = filterTypeValue;
        }

        public int filterTypeValue() {
            return filterTypeValue;
        }
    }

    public LillyBleDevice (Context context) {
        // Builds the shared Dagger component only once; later instances reuse it.
        if (DaggerInjector.getComponent() == null){
            DaggerInjector.buildComponent(context);
        }
        // Runs before injection, so provideScanFilter cannot use the injected client or context.
        scanFilter = provideScanFilter();

        scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .build();

        // Fills rxBleClient and context; everything after this, and the second constructor's
        // getBleDevice call, depends on it.
        DaggerInjector.getComponent().inject(this);

        deviceStateMachine = new DeviceStateMachine();

        deviceStateSubject = BehaviorSubject.create();
        // The subject and the state machine must both exist before this first state update.
        updateDeviceState(BleDeviceState.DISCONNECTED);
    }

    public LillyBleDevice(Context context, String macAddress) {
        this(context);

        // Works only because this(context) has already injected rxBleClient; binding the device
        // here means later connect calls must use the same MAC.
        RxBleDevice rxBleDevice = this.rxBleClient.getBleDevice(macAddress);
        this.selectedDevice = rxBleDevice;
    }

    public void setScanName(String scanName) {
        this.scanName = scanName;
    }

    /**
     * Prefers the name the Bluetooth stack reports for the bound device and falls back to scanName
     * when no device is bound or its name is null; for example, a bound device with no cached name
     * and scanName "Meter" yields "Meter".
     */
    public String getSafeName() {
        RxBleDevice safeBluetoothDevice = getBleDevice();

        if (safeBluetoothDevice == null) {
            return this.scanName;
        }
        String name = safeBluetoothDevice.getName();
        if (name != null) {
            return name;
        }
        return this.scanName;
    }

    /**
     * This does a generic scan for any type of peripheral.
     */
    public Observable<ScanResult> scan() {
        // The state moves to SCANNING when the Observable is built, not when it is subscribed. It
        // returns to DISCONNECTED only when a subscriber disposes the scan; an error or completion
        // does not reset it.
        updateDeviceState(BleDeviceState.SCANNING);

        return this.rxBleClient.scanBleDevices(this.scanSettings, this.scanFilter)
                .doOnDispose(() -> updateDeviceState(BleDeviceState.DISCONNECTED));
    }

    /**
     * This does a scan for both blood glucose meter and insulin injector devices, using the two
     * scan filters passed in.
     */
    public Observable<ScanResult> scanBothDevices(ScanFilter scanFilterBGM, ScanFilter scanFilterInjector) {
        // Same state handling as scan(); a result is reported when it matches either filter.
        updateDeviceState(BleDeviceState.SCANNING);

        return this.rxBleClient.scanBleDevices(scanSettings, scanFilterBGM, scanFilterInjector)
                .doOnDispose(() -> updateDeviceState(BleDeviceState.DISCONNECTED));
    }

    public void disconnect() {
        // Cleared before disposal so wrappers see no connection from here on; the connection's
        // doOnDispose clears it as well.
        rxBleConnection = null;
        if (connectionDisposable != null && !connectionDisposable.isDisposed()) {
            // DISCONNECTING is proposed only for a live subscription that is not already
            // DISCONNECTED. Disposing then runs plainConnect's doOnDispose, which proposes
            // DISCONNECTED.
            if (!deviceStateMachine.getCurrentState().equals(BleDeviceState.DISCONNECTED)) {
                updateDeviceState(BleDeviceState.DISCONNECTING);
            }
            connectionDisposable.dispose();
        }
        if (plainConnectDisposable != null && !plainConnectDisposable.isDisposed()) {
            plainConnectDisposable.dispose();
        }
        // Stops a pending bonding watchdog so it cannot later emit false and DISCONNECTED for this
        // torn-down attempt.
        if (bondingWatchdogDisposable != null && !bondingWatchdogDisposable.isDisposed()) {
            bondingWatchdogDisposable.dispose();
        }
        // A later connect will not auto-reconnect unless setMaintainConnection(true) is called
        // again.
        maintainConnection = false;
    }
    
    ///////////////////////////////////////////////
    // Wrappers around RxBLE APIs start
    ///////////////////////////////////////////////

    private Single<BluetoothGattCharacteristic> getCharacteristic(UUID characteristicUuid) {
        // Runs service discovery on every call, then looks the UUID up across the discovered
        // services; needs an active rxBleConnection.
        return this.rxBleConnection.discoverServices()
                .flatMap(services -> services.getCharacteristic(characteristicUuid));
    }

    /**
     * Overridable; the UUID overload below routes through it, so an override affects both read
     * paths.
     */
    protected Single<byte[]> readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return rxBleConnection.readCharacteristic(characteristic);
    }

    protected Single<byte[]> readCharacteristic(UUID characteristicUuid) {
        // Two steps: resolve the UUID to a characteristic, then read it through the overload
        // above.
        return getCharacteristic(characteristicUuid).flatMap(this::readCharacteristic);
    }

    protected Single<byte[]> writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        return rxBleConnection.writeCharacteristic(characteristic, data);
    }

    protected Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data) {
        // Resolves the UUID first, then writes through the overridable characteristic overload.
        return getCharacteristic(characteristicUuid).flatMap(c -> writeCharacteristic(c, data));
    }

    protected Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        return rxBleConnection.setupIndication(bluetoothGattCharacteristic);
    }

    /**
     * Final and bound straight to rxBleConnection::setupIndication, so an override of the
     * characteristic overload is not used here. The outer Observable emits once the indication is
     * set up, and each inner Observable carries the values.
     */
    protected final Observable<Observable<byte[]>> setupIndication(UUID characteristicUuid) {
        return getCharacteristic(characteristicUuid)
                .toObservable()
                .flatMap(rxBleConnection::setupIndication);
    }

    protected Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        return rxBleConnection.setupNotification(bluetoothGattCharacteristic);
    }

    /**
     * Not final, unlike setupIndication(UUID), but it also calls rxBleConnection directly rather
     * than the characteristic overload.
     */
    protected Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid) {
        return getCharacteristic(characteristicUuid)
                .toObservable()
                .flatMap(rxBleConnection::setupNotification);
    }

    ////////////////////////////////////////
    // Wrappers around RxBLE APIs end
    ////////////////////////////////////////

    /**
     * Checks the device name to try and determine if the device is a Tempo smart pen or not
     * @return {@code true} if the device might be a smart pen, otherwise {@code false}
     */
    protected boolean isTempoSmartPen() {
        // A full-string match, so the name must begin with LLYTP: "LLYTP01" matches and "xLLYTP01"
        // does not. The result changes both the bonding decision in connect and autoConnect in
        // plainConnect.
        String regexString = "LLYTP.*";
        String name = getSafeName();
        return name.matches(regexString);
    }

    public Observable<Boolean> connect(RxBleDevice rxBleDevice) {
        // The computation scheduler drives the bonding watchdog timer and is passed on to the
        // bonding receiver.
        return connect(rxBleDevice, Schedulers.computation());
    }

    /**
     * Connect or bond to the device passed in.
     * @param rxBleDevice Device to connect or bond to
     * @return an Observable emitting whether the connection succeeded
     */
    private Observable<Boolean> connect(RxBleDevice rxBleDevice, Scheduler connectScheduler) {

        // An instance is bound to one peripheral: a later connect with a different MAC throws
        // instead of switching devices.
        if (this.selectedDevice != null && !this.selectedDevice.getMacAddress().equals(rxBleDevice.getMacAddress())) {
            throw new IllegalStateException("cannot reuse instance with different device");
        }
        selectedDevice = rxBleDevice;
        // A fresh subject per attempt, so the result of an earlier attempt is never replayed.
        connectingSubject = ReplaySubject.create();

        if (!isRoboUnitTest()) {
            // An unbonded device goes through bond first, except one whose name starts with LLYTP,
            // which connects without bonding; an already bonded device connects directly.
            if (!isBonded(rxBleDevice) && !isTempoSmartPen()) {
                return bond(rxBleDevice, connectScheduler);
            }
            else {
                return plainConnect(rxBleDevice);
            }
        }
        else {
            // Under Robolectric, bonding is skipped entirely.
            return plainConnect(rxBleDevice);
        }
    }

    Observable<Boolean> plainConnect(RxBleDevice rxBleDevice) {
        // Installs the process-wide RxJava error handler on every connect attempt.
        setErrorHandler();
        // A null device reports false on the subject and also returns a separate Observable of
        // false.
        if (rxBleDevice == null) {
            Log.e(TAG, "rxBleDevice is null -- cannot attempt connection");
            connectingSubject.onNext(false);
            connectingSubject.onComplete();
            updateDeviceState(BleDeviceState.DISCONNECTED);
            return Observable.just(false);
        }
        // autoConnect is requested for every device except one whose name starts with LLYTP, which
        // gets a direct connection.
        Maybe<RxBleConnection> connectionObservable = rxBleDevice.establishConnection(!isTempoSmartPen())
                .doOnSubscribe(disposable -> updateDeviceState(BleDeviceState.CONNECTING))
                .flatMap(connection -> {
                    // Stored before didConnect so the subclass handshake can use the read, write
                    // and notification wrappers.
                    rxBleConnection = connection;
                    return didConnect();
                })
                .flatMap(didConnectSucceeded -> {
                    // A false handshake becomes an error so it passes through doOnError and
                    // retryWhen; RuntimeException is not in reconnectRetryLogic's list, so it ends
                    // the attempt.
                    if (didConnectSucceeded) {
                        updateDeviceState(BleDeviceState.CONNECTED);
                        autoSync();
                        return Observable.just(rxBleConnection);
                    } else {
                        throw new RuntimeException("failure inside didConnect()");
                    }
                })
                .doOnNext(rxBleConnection -> {
                    // Reports success for the first connection. After a reconnect these calls have
                    // no effect, because the subject has already completed.
                    connectingSubject.onNext(true);
                    connectingSubject.onComplete();
                })
                .doOnError(throwable -> {
                    // Runs for every error before retryWhen decides, so the state drops to
                    // DISCONNECTED even when a reconnect follows.
                    Log.e(TAG, "error", throwable);
                    connectingSubject.onNext(false);
                    connectingSubject.onComplete();
                    updateDeviceState(BleDeviceState.DISCONNECTED);
                })
                .singleElement()
                .doOnComplete(() -> {
                    // Reached only when the upstream finishes without delivering a connection,
                    // which counts as a failed attempt.
                    connectingSubject.onNext(false);
                    connectingSubject.onComplete();
                    updateDeviceState(BleDeviceState.DISCONNECTED);
                })
                .doOnDispose(() -> {
                    // Runs when disconnect disposes connectionDisposable; the stored connection is
                    // cleared along with the state.
                    updateDeviceState(BleDeviceState.DISCONNECTED);
                    rxBleConnection = null;
                })
                .retryWhen(throwables -> throwables.flatMap(this::reconnectRetryLogic));

        // Subscribing starts the connection. The Maybe stays subscribed while the link is up, and
        // retryWhen resubscribes from establishConnection each time reconnectRetryLogic emits,
        // which moves the state back to CONNECTING. Errors that the retry loop gives up on reach
        // this logging handler.
        connectionDisposable = connectionObservable
                .subscribe(connection -> {
                        },
                        throwable ->
                                Log.e(TAG, "error while connecting or connected", throwable));

        // Callers learn the outcome from the subject, not from connectionDisposable.
        return connectingSubject;
    }

    protected Flowable<?> reconnectRetryLogic(Throwable throwable) {
        // Retries only when maintainConnection is true and the error is one of four disconnect,
        // GATT-failure, interrupt or timeout types. Any other error is passed back out, which ends
        // retryWhen and the connection subscription.
        if ((throwable instanceof BleDisconnectedException || throwable instanceof BleGattCharacteristicException || throwable instanceof InterruptedException || throwable instanceof BleGattCallbackTimeoutException) && maintainConnection) {
            Log.e(TAG, "***** Attempting to reconnect..." + "---------------------------------------------------------------");
            if (bleAdapterInterface.isAdapterEnabled()) {
                // With the adapter on, a single item after RECONNECT_DELAY_MILLISECONDS (500 by
                // default) triggers one resubscription.
                return Flowable.just(new Object()).delay(RECONNECT_DELAY_MILLISECONDS, TimeUnit.MILLISECONDS);
            } else {
                // With the adapter off, it waits for the first READY state, so a reconnect happens
                // only after Bluetooth comes back on; take(1) limits each error to one retry.
                return rxBleClient.observeStateChanges()
                        .filter(state -> state.equals(RxBleClient.State.READY))
                        .toFlowable(BackpressureStrategy.DROP)
                        .take(1);
            }
        } else {
            return Flowable.error(throwable);
        }
    }

    /**
     * sets the error handler for undeliverable errors from RxAndroidBle
     * Undeliverable errors caused by a BleException are suppressed, all others are rethrown
     */
     private void setErrorHandler() {
        // Replaces the global handler for all RxJava code in the process. RxJava routes errors
        // that arrive after a stream is disposed here: those wrapping a BleException are dropped,
        // and any other error is rethrown wrapped in an Exception.
        RxJavaPlugins.setErrorHandler(error -> {
            // handle the BleException error
            if (error instanceof UndeliverableException && error.getCause() instanceof BleException) {
                return;
            } else {
                throw new Exception(error);
            }
        });
    }

    /**
     * determine whether we are running from robolectric
     * @return true if in robolectric
     */
    private boolean isRoboUnitTest() {
        // Robolectric reports this fixed value as the build fingerprint.
        return "robolectric".equals(Build.FINGERPRINT);
    }

    Observable<Boolean> bond(RxBleDevice rxBleDevice, Scheduler connectScheduler) {
        // A null device fails the attempt with false on the subject.
        if (rxBleDevice == null) {
            connectingSubject.onNext(false);
            connectingSubject.onComplete();
            updateDeviceState(BleDeviceState.DISCONNECTED);
            return Observable.just(false);
        }

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        bondingBroadcastReceiver = new BondingBroadcastReceiver(connectScheduler);
        // Registered before createBond so no bond-state broadcast from this attempt is missed.
        context.registerReceiver(bondingBroadcastReceiver, filter);

        // Start the bonding process
        boolean createBondResult = false;
        BluetoothDevice bluetoothDevice = rxBleDevice.getBluetoothDevice();
        if (bluetoothDevice != null) {
            // createBond returns false when the OS does not start bonding; a missing
            // BluetoothDevice counts as the same failure.
            createBondResult = bluetoothDevice.createBond();
        }

        if (!createBondResult) {
            // A bond that never starts is reported as an error on the subject, not as false, and
            // no state change is proposed.
            connectingSubject.onError(new BondFailedToStartException());
            if (bondingBroadcastReceiver != null) {
                context.unregisterReceiver(bondingBroadcastReceiver);
                bondingBroadcastReceiver = null;
            }
        }
        else {
            updateDeviceState(BleDeviceState.AUTHENTICATING);
            // Fires after BOND_ATTEMPT_TIMEOUT_MILLISECONDS + 2000 ms (32000 ms with the defaults)
            // unless a bond result disposes it first. It then unregisters the receiver, reports
            // false and proposes DISCONNECTED.
            bondingWatchdogDisposable = Observable.timer(BOND_ATTEMPT_TIMEOUT_MILLISECONDS + 2000, TimeUnit.MILLISECONDS, connectScheduler)
                    .subscribe(aLong -> {
                        Log.d(TAG, "bonding failed after timeout");
                        if (bondingBroadcastReceiver != null) {
                            context.unregisterReceiver(bondingBroadcastReceiver);
                            bondingBroadcastReceiver = null;
                        }
                        connectingSubject.onNext(false);
                        connectingSubject.onComplete();
                        updateDeviceState(BleDeviceState.DISCONNECTED);
                    }, throwable -> Log.e(TAG, "error in bondingWatchdogDisposable", throwable));
        }
        // On success, BondingBroadcastReceiver starts plainConnect, which completes this same
        // subject.
        return connectingSubject;
    }

    /**
     * @param rxBleDevice Device used to check for bonding
     * @return true if bonded, false if not bonded
     */
    private boolean isBonded(RxBleDevice rxBleDevice) {
        if (rxBleDevice == null) {
            Log.e(TAG, "rxBleDevice is null in isBonded");
            return false;
        }
        // Whether a device is bonded is decided by the adapter's current set of bonded devices;
        // BluetoothDevice equality compares addresses.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        return pairedDevices.contains(rxBleDevice.getBluetoothDevice());
    }

    protected void updateDeviceState(BleDeviceState proposedDeviceState) {
        // Proposing the current state again does nothing. Otherwise the state is published only if
        // DeviceStateMachine accepts the move, so a rejected transition produces no emission.
        if (proposedDeviceState.equals(deviceStateMachine.getCurrentState())) {
            return;
        }
        if (deviceStateMachine.moveTo(proposedDeviceState)) {
            deviceStateSubject.onNext(proposedDeviceState);
        }

    }

    /**
     * Set Logging Level
     *
     * @param logLevel uses LogLevels from RxBleLog i.e LogConstants.VERBOSE
     */
    public void setLillyDeviceBleLogLevel(int logLevel) {
        // Applies to every RxBleClient in the process; scanned peripherals are not logged at any
        // level.
        LogOptions logOptions = new LogOptions.Builder()
                .setLogLevel(logLevel)
                .setShouldLogScannedPeripherals(false)
                .build();
        RxBleClient.updateLogOptions(logOptions);
    }

    /**
     * Retrieve a battery level from the device
     *
     * @return a Single BatteryLevel
     */
    public Single<BatteryLevel> retrieveBatteryLevel() {
        // Reads the battery characteristic by UUID without the "unavailable" fallback used by the
        // information reads, so a missing characteristic fails the Single.
        return rxBleConnection.readCharacteristic(BATTERY_LEVEL_CHARACTERISTIC_UUID)
                .flatMap((bytes) -> Single.just(batteryLevelCharacteristicParser.parse(bytes)));
    }

    /**
     * Retrieve the device information consisting of all the major data-points defined by the Bluetooth GATT specification
     *
     * @return a Single DeviceInformation
     */
    public Single<DeviceInformation> retrieveDeviceInformation() {
        // Check to see if the deviceInformation field has previously stored the information
        if (deviceInformation != null) {
            // The cache is not cleared anywhere in this class, so the first successful result is
            // returned for the life of the instance.
            return Single.just(deviceInformation);
        }

        // checkIOSDeviceInfo reads the manufacturer name and model number and stores both fields
        // as a side effect. When it returns true, the flatMap reads from the app-info service;
        // otherwise it reads the standard characteristics.
        return checkIOSDeviceInfo().flatMap(isSimulator -> {
            if (isSimulator) {
                return retrieveSimulatorDeviceInfo();
            } else {
                return retrieveDeviceInfo();
            }
        });
    }

    private Single<DeviceInformation> retrieveDeviceInfo() {
        // Manufacturer and model come from the fields checkIOSDeviceInfo has just filled, so only
        // the other six values are read here. zip fails as a whole if any source errors, and the
        // built result also fills the cache.
        return Single.zip(Single.just(manufacturerName),
                Single.just(modelNumber),
                retrieveSerialNumber(),
                retrieveHardwareRevision(),
                retrieveFirmwareRevision(),
                retrieveSoftwareRevision(),
                retrieveSystemId(),
                retrievePnpId(),
                (manufacturerName, modelNumber, serialNumber,
                 hardwareRevision, firmwareRevision,
                 softwareRevision, systemId, pnpId) -> {
                    DeviceInformation.Builder builder = DeviceInformation.getBuilder();
                    deviceInformation = builder
                            .manufacturer(manufacturerName)
                            .modelNumber(modelNumber)
                            .serialNumber(serialNumber)
                            .hardwareRevision(hardwareRevision)
                            .firmwareRevision(firmwareRevision)
                            .softwareRevision(softwareRevision)
                            .systemId(systemId)
                            .pnpId(pnpId)
                            .build();

                    return deviceInformation;
                });
    }

    private Single<DeviceInformation> retrieveSimulatorDeviceInfo() {
        // Reads all eight values only from characteristics inside APP_INFO_SERVICE_UUID, not by
        // searching every service, and caches the result just as retrieveDeviceInfo does.
        return Single.zip(retrieveAppInfoManufacturerName(),
                retrieveAppInfoModelNumber(),
                retrieveAppInfoSerialNumber(),
                retrieveAppInfoHardwareRevision(),
                retrieveAppInfoFirmwareRevision(),
                retrieveAppInfoSoftwareRevision(),
                retrieveAppInfoSystemId(),
                retrieveAppInfoPnpId(),
                (manufacturerName, modelNumber,
                 serialNumber, hardwareRevision,
                 firmwareRevision, softwareRevision,
                 systemId, pnpId) -> {

                    DeviceInformation.Builder builder = DeviceInformation.getBuilder();

                    deviceInformation = builder
                            .manufacturer(manufacturerName)
                            .modelNumber(modelNumber)
                            .serialNumber(serialNumber)
                            .hardwareRevision(hardwareRevision)
                            .firmwareRevision(firmwareRevision)
                            .softwareRevision(softwareRevision)
                            .systemId(systemId)
                            .pnpId(pnpId)
                            .build();

                    return deviceInformation;
                });
    }

    public Single<Boolean> checkIOSDeviceInfo() {
        return Single.zip(retrieveManufacturerName(),
                retrieveModelNumber(),
                (manufacturerName, modelNumber) -> {
                    // True only when the manufacturer string equals one fixed value and the model
                    // starts with one of three fixed prefixes; an "unavailable" placeholder from
                    // either read gives false.
                    boolean isIos = manufacturerName.equals("Apple Inc.");
                    boolean isCorrectModelNumber = modelNumber.startsWith("iPhone") || modelNumber.startsWith("iPad") || modelNumber.startsWith("iPod");
                    return isIos && isCorrectModelNumber;
                });

    }

    public DeviceInformation getDeviceInformation() {
        return deviceInformation;
    }

    public Single<String> retrieveManufacturerName() {
        // If the application defines which device information keys are wanted, then return a default
        // string if the current key is not found in the set.

        if (deviceInfoKeys.size() == 0 || deviceInfoKeys.contains(MANUFACTURER_NAME)) {
            // An empty key set means every field is wanted. The parsed name is stored in
            // manufacturerName; a missing characteristic or short data becomes "unavailable"
            // through the shared transformer and leaves the field unchanged.
            return rxBleConnection.readCharacteristic(MANUFACTURER_NAME_CHARACTERISTIC_UUID)
                    .flatMap(bytes -> {
                        manufacturerName = deviceInformationServiceParser.parseString(bytes);
                        return Single.just(manufacturerName);
                    })
                    .compose(catchReadCharacteristicError());
        }
        else {
            return Single.just("unavailable");
        }
    }

    public Single<String> retrieveAppInfoManufacturerName() {
        // If the application defines which device information keys are wanted, then return a default
        // string if the current key is not found in the set.
        if (deviceInfoKeys.size() == 0 || deviceInfoKeys.contains(MANUFACTURER_NAME)) {
                // Looks the characteristic up only inside APP_INFO_SERVICE_UUID, and unlike
                // retrieveManufacturerName it does not store the field.
                return rxBleConnection.discoverServices()
                        .flatMap(service -> service.getCharacteristic(APP_INFO_SERVICE_UUID, MANUFACTURER_NAME_CHARACTERISTIC_UUID))
                        .flatMap(characteristic -> rxBleConnection.readCharacteristic(characteristic))
                        .flatMap(bytes -> Single.just(deviceInformationServiceParser.parseString(bytes)))
                        .compose(catchReadCharacteristicError());
            }
            else {
                return Single.just("unavailable");
            }
    }

    public Single<String> retrieveAppInfoModelNumber() {
        // If the application defines which device information keys are wanted, then return a default
        // string if the current key is not found in the set.
        if (deviceInfoKeys.size() == 0 || deviceInfoKeys.contains(MODEL_NUMBER)) {
            // Same app-info lookup as the manufacturer variant; the value is returned but not
            // stored in modelNumber.
            return rxBleConnection.discoverServices()
                    .flatMap(service -> service.getCharacteristic(APP_INFO_SERVICE_UUID, MODEL_NUMBER_CHARACTERISTIC_UUID))
                    .flatMap(characteristic -> rxBleConnection.readCharacteristic(characteristic))
                    .flatMap(bytes -> Single.just(deviceInformationServiceParser.parseString(bytes)))
                    .compose(catchReadCharacteristicError());
        }
        else {
            return Single.just("unavailable");
        }
    }

    public Single<String> retrieveAppInfoHardwareRevision() {
        // If the application defines which device information keys are wanted, then return a default
        // string if the current key is not found in the set.
        if (deviceInfoKeys.size() == 0 || deviceInfoKeys.contains(HARDWARE_REVISION)) {
            return rxBleConnection.discoverServices()
                    .flatMap(service -> service.getCharacteristic(APP_INFO_SERVICE_UUID, HARDWARE_REVISION_CHARACTERISTIC_UUID))
                    .flatMap(characteristic -> rxBleConnection.readCharacteristic(characteristic))
                    .flatMap(bytes -> Single.just(deviceInformationServiceParser.parseString(bytes)))
                    .compose(catchReadCharacteristicError());
        }
        else {
            return Single.just("unavailable");
        }
    }

    public Single<String> retrieveAppInfoSoftwareRevision() {
        // If the application defines which device information keys are wanted, then return a default
        // string if the current key is not found in the set.
        if (deviceInfoKeys.size() == 0 || deviceInfoKeys.contains(SOFTWARE_REVISION)) {
            return rxBleConnection.discoverServices()
                    .flatMap(service -> service.getCharacteristic(APP_INFO_SERVICE_UUID, SOFTWARE_REVISION_CHARACTERISTIC_UUID))
                    .flatMap(characteristic -> rxBleConnection.readCharacteristic(characteristic))
                    .flatMap(bytes -> Single.just(deviceInformationServiceParser.parseString(bytes)))
                    .compose(catchReadCharacteristicError());
        }
        else {
            return Single.just("unavailable");
        }
    }

    public Single<String> retrieveAppInfoFirmwareRevision() {
        // If the application defines which device information keys are wanted, then return a default
        // string if the current key is not found in the set.
        if (deviceInfoKeys.size() == 0 || deviceInfoKeys.contains(FIRMWARE_REVISION)) {
            return rxBleConnection.discoverServices()
                    .flatMap(service -> service.getCharacteristic(APP_INFO_SERVICE_UUID, FIRMWARE_REVISION_CHARACTERISTIC_UUID))
                    .flatMap(characteristic -> rxBleConnection.readCharacteristic(characteristic))
                    .flatMap(bytes -> Single.just(deviceInformationServiceParser.parseString(bytes)))
                    .compose(catchReadCharacteristicError());
        }
        else {
            return Single.just("unavailable");
        }
    }

    public Single<String> retrieveAppInfoSerialNumber() {
        // If the application defines which device information keys are wanted, then return a default
        // string if the current key is not found in the set.
        if (deviceInfoKeys.size() == 0 || deviceInfoKeys.contains(SERIAL_NUMBER)) {
            return rxBleConnection.discoverServices()
                    .flatMap(service -> service.getCharacteristic(APP_INFO_SERVICE_UUID, SERIAL_NUMBER_CHARACTERISTIC_UUID))
                    .flatMap(characteristic -> rxBleConnection.readCharacteristic(characteristic))
                    .flatMap(bytes -> Single.just(deviceInformationServiceParser.parseString(bytes)))
                    .compose(catchReadCharacteristicError());
        }
        else {
            return Single.just("unavailable");
        }
    }

    public Single<String> retrieveModelNumber() {
        // If the application defines which device information keys are wanted, then return a default
        // string if the current key is not found in the set.
        if (deviceInfoKeys.size() == 0 || deviceInfoKeys.contains(MODEL_NUMBER)) {
            // Stores the parsed value in modelNumber, which retrieveDeviceInfo later reuses.
            return rxBleConnection.readCharacteristic(MODEL_NUMBER_CHARACTERISTIC_UUID)
                    .flatMap(bytes -> {
                        modelNumber = deviceInformationServiceParser.parseString(bytes);
                        return Single.just(modelNumber);
                    })
                    .compose(catchReadCharacteristicError());
        }
        else {
            return Single.just("unavailable");
        }
    }

    public Single<String> retrieveSerialNumber() {
        // If the application defines which device information keys are wanted, then return a default
        // string if the current key is not found in the set.
        if (deviceInfoKeys.size() == 0 || deviceInfoKeys.contains(SERIAL_NUMBER)) {
            // A missing characteristic or short data becomes "unavailable"; other errors, such as
            // a disconnect, still fail the Single and the zip that uses it.
            return rxBleConnection.readCharacteristic(SERIAL_NUMBER_CHARACTERISTIC_UUID)
                    .flatMap(bytes -> Single.just(deviceInformationServiceParser.parseString(bytes)))
                    .compose(catchReadCharacteristicError());
        }
        else {
            return Single.just("unavailable");
        }
    }

    public Single<String> retrieveHardwareRevision() {
        // If the application defines which device information keys are wanted, then return a default
        // string if the current key is not found in the set.
        if (deviceInfoKeys.size() == 0 || deviceInfoKeys.contains(HARDWARE_REVISION)) {
            return rxBleConnection.readCharacteristic(HARDWARE_REVISION_CHARACTERISTIC_UUID)
                    .flatMap(bytes -> Single.just(deviceInformationServiceParser.parseString(bytes)))
                    .compose(catchReadCharacteristicError());
        }
        else {
            return Single.just("unavailable");
        }
    }

    public Single<String> retrieveFirmwareRevision() {
        // If the application defines which device information keys are wanted, then return a default
        // string if the current key is not found in the set.
        if (deviceInfoKeys.size() == 0 || deviceInfoKeys.contains(FIRMWARE_REVISION)) {
            return rxBleConnection.readCharacteristic(FIRMWARE_REVISION_CHARACTERISTIC_UUID)
                    .flatMap(bytes -> Single.just(deviceInformationServiceParser.parseString(bytes)))
                    .compose(catchReadCharacteristicError());
        }
        else {
            return Single.just("unavailable");
        }
    }

    public Single<String> retrieveSoftwareRevision() {
        // If the application defines which device information keys are wanted, then return a default
        // string if the current key is not found in the set.
        if (deviceInfoKeys.size() == 0 || deviceInfoKeys.contains(SOFTWARE_REVISION)) {
            return rxBleConnection.readCharacteristic(SOFTWARE_REVISION_CHARACTERISTIC_UUID)
                    .flatMap(bytes -> Single.just(deviceInformationServiceParser.parseString(bytes)))
                    .compose(catchReadCharacteristicError());
        }
        else {
            return Single.just("unavailable");
        }
    }

    public Single<SystemId> retrieveSystemId() {
        // If the application defines which device information keys are wanted, then return a default
        // value if the current key is not found in the set.
        if (deviceInfoKeys.size() == 0 || deviceInfoKeys.contains(SYSTEM_ID)) {
            return rxBleConnection.readCharacteristic(SYSTEM_ID_CHARACTERISTIC_UUID)
                    .flatMap(bytes -> Single.just(deviceInformationServiceParser.parseSystemId(bytes)))
                    .onErrorResumeNext(throwable -> {
                        // A missing characteristic and data too short to parse both map to
                        // SystemId(-1L, -1), the same value returned when the key is excluded.
                        if(throwable instanceof BleCharacteristicNotFoundException || throwable instanceof BufferUnderflowException) {
                            return Single.just(new SystemId(-1L, -1));
                        } else {
                            return Single.error(throwable);
                        }
                    });
        }
        else {
            return Single.just(new SystemId(-1L, -1));
        }
    }

    public Single<SystemId> retrieveAppInfoSystemId() {
        // If the application defines which device information keys are wanted, then return a default
        // value if the current key is not found in the set.
        if (deviceInfoKeys.size() == 0 || deviceInfoKeys.contains(SYSTEM_ID)) {
            return rxBleConnection.discoverServices()
                    .flatMap(service -> service.getCharacteristic(APP_INFO_SERVICE_UUID, SYSTEM_ID_CHARACTERISTIC_UUID))
                    .flatMap(characteristic -> rxBleConnection.readCharacteristic(characteristic))
                    .flatMap(bytes -> Single.just(deviceInformationServiceParser.parseSystemId(bytes)))
                    .onErrorResumeNext(throwable -> {
                        // Only a missing characteristic maps to the default here; any other error,
                        // including a BufferUnderflowException from parsing, fails the Single and
                        // the enclosing zip.
                        if(throwable instanceof BleCharacteristicNotFoundException) {
                            return Single.just(new SystemId(-1L, -1));
                        } else {
                            return Single.error(throwable);
                        }
                    });
        }
        else {
            return Single.just(new SystemId(-1L, -1));
        }
    }

    public Single<PnpId> retrievePnpId() {
        // If the application defines which device information keys are wanted, then return a default
        // value if the current key is not found in the set.
        if (deviceInfoKeys.size() == 0 || deviceInfoKeys.contains(PNP_ID)) {
            return rxBleConnection.readCharacteristic(PNP_ID_CHARACTERISTIC_UUID)
                    .flatMap(bytes -> Single.just(deviceInformationServiceParser.parsePnpId(bytes)))
                    .onErrorResumeNext(throwable -> {
                        if(throwable instanceof BleCharacteristicNotFoundException || throwable instanceof BufferUnderflowException) {
                            // A failed read puts -1 in each numeric field, while an excluded key
                            // puts 0, so a caller can tell the two cases apart.
                            return Single.just(new PnpId(VendorIdSource.NOT_AVAILABLE, -1, -1, -1));
                        } else {
                            return Single.error(throwable);
                        }
                    });
        }
        else {
            // Zeros mark a field the application did not ask for.
            return Single.just(new PnpId(VendorIdSource.NOT_AVAILABLE, 0, 0, 0));
        }
    }

    public Single<PnpId> retrieveAppInfoPnpId() {
        // If the application defines which device information keys are wanted, then return a default
        // value if the current key is not found in the set.
        if (deviceInfoKeys.size() == 0 || deviceInfoKeys.contains(PNP_ID)) {
            return rxBleConnection.discoverServices()
                    .flatMap(service -> service.getCharacteristic(APP_INFO_SERVICE_UUID, PNP_ID_CHARACTERISTIC_UUID))
                    .flatMap(characteristic -> rxBleConnection.readCharacteristic(characteristic))
                    .flatMap(bytes -> Single.just(deviceInformationServiceParser.parsePnpId(bytes)))
                    .onErrorResumeNext(throwable -> {
                        if(throwable instanceof BleCharacteristicNotFoundException || throwable instanceof BufferUnderflowException) {
                            return Single.just(new PnpId(VendorIdSource.NOT_AVAILABLE, -1, -1, -1));
                        } else {
                            return Single.error(throwable);
                        }
                    });
        }
        else {
            return Single.just(new PnpId(VendorIdSource.NOT_AVAILABLE, 0, 0, 0));
        }
    }

    /**
     * Return the MAC address of the device
     *
     * @return a String representing the MAC address
     */
    public String getDeviceMacAddress() {
        // Null when no device is bound.
        if (this.selectedDevice != null) {
            return this.selectedDevice.getMacAddress();
        }

        else return null;
    }
    public RxBleDevice getBleDevice() {
        return selectedDevice;
    }

    /**
     * Property to hold error handler for observables
     */
    private final SingleTransformer<String, String> readCharacteristicErrorTransformer = single ->
            single.onErrorResumeNext(throwable -> {
                // Only these two errors become the placeholder; a disconnect, timeout or GATT
                // error still fails the read. One stateless instance is shared by every string
                // read.
                if (throwable instanceof BleCharacteristicNotFoundException || throwable instanceof BufferUnderflowException) {
                    return Single.just("unavailable");
                }
                return Single.error(throwable);
            });

    /**
     * Inject the {@link SingleTransformer} error handler into the observable
     *
     * @return the {@link SingleTransformer} with the error handler injected
     */
    private SingleTransformer<String, String> catchReadCharacteristicError() {
        return readCharacteristicErrorTransformer;
    }

    /**
     * Set the flag maintain the connection of the device after disconnect, it will try and reconnect
     */
    public void setMaintainConnection(final boolean maintain) {
        // Takes effect at the next connection error, since reconnectRetryLogic reads the flag each
        // time.
        this.maintainConnection = maintain;
    }

    protected String getFileName(String filePrefix, String macAddress) {
        // Colons are removed: prefix "InsulinTransmitter-" and MAC "A1:B2" give
        // "InsulinTransmitter-A1B2".
        String scrubbedMac = macAddress.replaceAll(":", "");
        return filePrefix + scrubbedMac;
    }

    public boolean deleteAllSavedStates() {
        // Lists the app's private files directory. listFiles returns null when the listing cannot
        // be read, and that case counts as nothing to delete.
        File[] filesList = context.getFilesDir().listFiles();
        boolean result = true;

        if (filesList == null) {
            return result;
        }

        // Only files with one of the two prefixes are deleted. A failed delete sets the result to
        // false but the loop continues, so the method returns true only if every matching delete
        // succeeded.
        for (File f : filesList) {
            if (f.getName().startsWith(BLOOD_GLUCOSE_METER_FILE_NAME_PREFIX)
                    || f.getName().startsWith(INSULIN_TRANSMITTER_FILE_NAME_PREFIX)) {
                if (!context.deleteFile(f.getName()))
                    result = false;
            }
        }

        return result;
    }

    /**
     * Inner class so it can reach the outer instance's subject, watchdog and selected device; it
     * handles the bond outcome for a single bond attempt.
     */
    public class BondingBroadcastReceiver extends BroadcastReceiver {

        Scheduler connectionScheduler;
        @VisibleForTesting
        public Instant timerStart = Instant.now();
        /**
         * Both timestamps start at construction time; timerStart is reset at the first broadcast
         * and timerCurrent is updated at each later one.
         */
        public Instant timerCurrent = Instant.now();
        public Boolean timerHasStarted = false;

        BondingBroadcastReceiver(Scheduler connectionScheduler){
            super();
            this.connectionScheduler = connectionScheduler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!timerHasStarted){
                timerStart = Instant.now();
                timerHasStarted = true;
            }
            else {
                timerCurrent = Instant.now();
            }

            // Missing extras default to -1, which matches neither bond state tested below.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            final int prevBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);

            if (device == null) {
                Log.e(TAG, "***** Null device in onReceive");
                return;
            }

            // This broadcast receiver only cares about the same bluetooth address represented in LillyBleDevice
            if (!device.getAddress().equals(selectedDevice.getBluetoothDevice().getAddress())) {
                return;
            }

            // The bonding attempt ended without a bond
            if (bondState == BluetoothDevice.BOND_NONE && prevBondState == BluetoothDevice.BOND_BONDING) {
                // Bonding ended without a bond (from BONDING to NONE): the watchdog is stopped and
                // the receiver unregistered before the outcome is reported.
                bondingWatchdogDisposable.dispose();
                if (bondingBroadcastReceiver != null) {
                    context.unregisterReceiver(this);
                    bondingBroadcastReceiver = null;
                }

                // A timeout means more than BOND_ATTEMPT_TIMEOUT_MILLISECONDS passed between the
                // first and latest broadcasts. With 30000, a start at 0 s and a failure at 31 s
                // lands 1 s after the start, giving PairingTimeoutException, while a failure at 10
                // s reports false. If the failure is the first broadcast, timerCurrent still holds
                // its construction time and the check is false.
                if (timerCurrent.minusMillis(BOND_ATTEMPT_TIMEOUT_MILLISECONDS).isAfter(timerStart)) {
                    Log.e(TAG, "***** PairingTimeoutException");
                    timerHasStarted = false;
                    connectingSubject.onError(new PairingTimeoutException());
                }
                else {
                    connectingSubject.onNext(false);
                }
                
                connectingSubject.onComplete();
                // CANCELLED is proposed for both the timeout and the plain failure.
                updateDeviceState(BleDeviceState.CANCELLED);
            }
            // Any broadcast reporting BONDED, whatever the previous state, ends bonding and hands
            // over to plainConnect.
            if (bondState == BluetoothDevice.BOND_BONDED) {
                bondingWatchdogDisposable.dispose();
                if (bondingBroadcastReceiver != null) {
                    context.unregisterReceiver(this);
                    bondingBroadcastReceiver = null;
                }
                // plainConnect reuses the connectingSubject that bond returned, so the original
                // caller receives this connection's result; the subscription kept here only logs
                // errors.
                plainConnectDisposable = plainConnect(selectedDevice)
                        .subscribe(aBoolean -> {
                        }, throwable -> Log.e(TAG, "error in plainConnectDisposable", throwable));
            }
        }
    }
}
