package com.priveren.ddcs.lillydevice.insulin;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.ParcelUuid;
import android.util.Log;

import com.priveren.ddcs.lillydevice.common.AesCcmCipher;
import com.priveren.ddcs.lillydevice.common.ConversionUtils;
import com.priveren.ddcs.lillydevice.common.RacpData;
import com.priveren.ddcs.lillydevice.insulin.exception.SecretsNotFoundException;
import com.priveren.ddcs.lillydevice.insulin.model.AESCCMCipherSecrets;
import com.priveren.ddcs.lillydevice.insulin.model.EncryptedSerialNumber;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContextVendorMedicationID;
import com.priveren.ddcs.lillydevice.insulin.profile.InjectorProfileV6;
import com.priveren.ddcs.lillydevice.insulin.util.TempoSmartPenInfo;
import com.priveren.ddcs.lillydevice.insulin.util.TempoSmartPenUtility;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public class TempoSmartPen extends InsulinTransmitter {

    private static final String TAG = TempoSmartPen.class.getSimpleName();
    private static final String SCANNING_PATTERN = "llytp-.*";
    /**
     * Keyed by the serial number taken from the advertised name (the text after "llytp-"). It is
     * shared by every instance and by the static scan.
     */
    public static final Map<String, TempoSmartPenInfo> registeredSerialNumbersMap = new HashMap<>();
    /**
     * Static, so it is shared by all scans. Stopping affects every active
     * scanAndSyncRegisteredPens stream.
     */
    private static boolean SHOULD_SCAN_FOR_REGISTERED = false;
    private static Function<EncryptedSerialNumber, Optional<AESCCMCipherSecrets>> retrieveCipherSecrets;
    private static Function<TempoSmartPen,Void> DosesDidChange;
    public final byte[] SESSION_AUTHENTICATION = getInputBytes(InsulinTransmitter.OpCodeType.SESSION_AUTHENTICATE.getOpCodeType()); // Session Auth request
    private final AESCCMCipherSecrets cipherSecrets;
    /**
     * Constructor for the TempoSmartPen.
     *
     * @param context Handle to parent application context.
     */
    public TempoSmartPen(Context context, AESCCMCipherSecrets cipherSecrets) {
        super(context);
        this.cipherSecrets = cipherSecrets;
    }

    /**
     * Constructor for the TempoSmartPen with a known mac address.
     *
     * @param context Handle to parent application context.
     * @param macAddress String representing the mac address of the transmitter
     */
    public TempoSmartPen(Context context, AESCCMCipherSecrets cipherSecrets, String macAddress) {
        super(context, macAddress);
        this.cipherSecrets = cipherSecrets;
    }

    /**
     * Callback used to retrieve the TempoSmartPen's "token" and "key" which have to do
     * with the decryption of TempoSmartPen's data
     * @param clientProvidedRetrieveCipherSecrets callback to retrieve the TempoSmartPen's token and key
     */
    public static void setRetrieveCipherSecrets(Function<EncryptedSerialNumber,Optional<AESCCMCipherSecrets>> clientProvidedRetrieveCipherSecrets) {
        retrieveCipherSecrets = clientProvidedRetrieveCipherSecrets;
    }

    /**
     * Convenience method checking that the retrieveCipherSecrets is set.
     * @return whether the retrieveCipherSecrets is set.
     */
    public static boolean hasRetrievedCipherSecrets() {
        return retrieveCipherSecrets != null;
    }

    /**
     * Callback for updating client application state after the doses of a TempoSmartPen
     * have been synced following a connection triggered by scanning.
     * @param clientProvidedDosesDidChange callback invoked with the synced TempoSmartPen
     */
    public static void setDosesDidChange(Function<TempoSmartPen,Void> clientProvidedDosesDidChange) {
        DosesDidChange = clientProvidedDosesDidChange;
    }

    /**
     * Method called after bonding to establish the auto-syncing connection
     * @return Boolean observable of true if successfully establishing a connection
     */
    @Override
    protected Observable<Boolean> didConnect() {
        String identifier = getSafeName();

        // A device and a readable name are both needed to pick a name-specific configuration.
        // Otherwise the default profile is used.
        if(selectedDevice != null && identifier != null) {
            injectorConfig = InjectorConfigFactory.getInsulinConfig(identifier);
        }
        else {
            injectorConfig = InjectorConfig.getDefaultProfile();
        }

        setSupportedDeviceInfoKeys(injectorConfig.getSupportedDeviceInfoKeys());


        // Establish session
        if (cipherSecrets.getKey() != null && cipherSecrets.getToken() != null) {
            // The buffer reserves exactly one byte for the opcode ahead of the token, so
            // SESSION_AUTHENTICATION must be one byte long. For example, a 16-byte token gives a
            // 17-byte write.
            byte[] auth = ByteBuffer
                    .allocate(1 + cipherSecrets.getToken().length)
                    .put(SESSION_AUTHENTICATION)
                    .put(cipherSecrets.getToken()).array();

            // The current time is read before the authentication write because rawSessionTime is
            // prepended to timestamped encrypted writes and checked in decrypted responses.
            // Reversing these steps would leave it unset for those steps.
            return readCharacteristic(getInjectorConfig().getCurrentTimeCharacteristicUUID())
                    .flatMap((time) -> {
                        rawSessionTime = time;
                        return writeCharacteristic(injectorConfig.getSessionControlPointCharacteristicUUID(), auth);
                    })
                    .flatMapObservable((authResponse) -> {
                        // Authentication succeeds only when the reply has at least two bytes and
                        // starts with 4 followed by 0. Any other reply, including a one-byte one,
                        // yields false without retrieving anything.
                        boolean didAuthSucceed = (authResponse.length > 1) && (authResponse[0] == 4) && (authResponse[1] == 0);
                        if (didAuthSucceed) {
                            // Values already cached, or not supported by the profile, are replaced
                            // by Observable.just(1) so zip still gets seven sources. Each source
                            // emits once, so zip emits at most once. Only the dose-observation
                            // result is passed on, and an error in any retrieval fails the whole
                            // connection.
                            return Observable.zip(
                                    (getInjectorStatus() != null) ? Observable.just(1) : retrieveInjectorStatus().toObservable(),
                                    startObservingInsulinDoses().toObservable(),
                                    startObservingInjectorEvents().toObservable(),
                                    (getDeviceInformation() != null) ? Observable.just(1) :retrieveDeviceInformation().toObservable(),
                                    (getInjectorFeatures() != null) ? Observable.just(1) : retrieveInjectorFeatures().toObservable(),
                                    retrieveInjectorCurrentTime().toObservable(),
                                    (!injectorConfig.supportsVendorMedicationIdCharacteristic()) ? Observable.just(1) : ((getVendorMedicationId() != null) ? Observable.just(getVendorMedicationId()) : retrieveVendorMedicationID().toObservable()),
                                    (injectorStatus, startObservingDoses, startObservingInjectorEvents, deviceInformation, injectorFeatures, injectorCurrentTime, vendorMedicationId) -> startObservingDoses);
                        } else {
                            Log.e(TAG, "The attempt to establish a session with Tempo Smart Pen failed.");
                            return Observable.just(false);
                        }
                    });
        }
        else {
            Log.e(TAG, "Tempo Smart Pen cannot establish an auto-syncing connection without the token and key properties being retrieved. Client applications should set the retrieveCipherSecrets() callback for this purpose.");
            return Observable.just(false);
        }
    }


    /**
     * Sends a RACP command
     *
     * @param serviceUUID the service UUID
     * @param racpCommand the racp command in byte array
     * @return the Observable of the byte array output
     */
    @Override
    protected Single<byte[]> sendRacpCommand(UUID serviceUUID, byte[] racpCommand) {
        // Services are discovered on each call before the dose RACP characteristic is looked up in
        // the given service.
        return rxBleConnection.discoverServices()
                .flatMap(services -> services.getService(serviceUUID))
                .map(service -> service.getCharacteristic(injectorConfig.getInsulinDoseRACPCharacteristicUUID()))
                .flatMap(characteristic -> writeCharacteristic(characteristic, racpCommand));
    }


    /**
     * Convenience method to write a byte[] to a characteristic of the TempoSmartPen, looked up by UUID.
     * The payload is encrypted where the characteristic requires it.
     * @param characteristicUUID the UUID of the characteristic to write
     * @param inputData the data to write
     * @return The byte[] emitted upon a successful write operation
     */
    @Override
    protected Single<byte[]> writeCharacteristic(UUID characteristicUUID, byte[] inputData) {
        return rxBleConnection.getCharacteristic(characteristicUUID).flatMap(characteristic -> writeCharacteristic(characteristic,inputData));
    }

    @Override
    protected Single<byte[]> writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] inputData) {
        // Unencrypted profiles write the input unchanged. Encrypted profiles require both secrets
        // before any write is attempted.
        if(injectorConfig.isEncrypted()) {
            if(cipherSecrets.getKey() != null && cipherSecrets.getToken() != null) {
                byte[] dataToWrite = inputData;
                UUID characteristicUUID = characteristic.getUuid();
                boolean shouldWriteAsEncrypted = TempoSmartPenUtility.isWriteEncrypted(characteristicUUID,injectorConfig);
                boolean shouldWriteTimestamp = !TempoSmartPenUtility.isTimestampExcluded(characteristicUUID);
                Single<byte[]> writeResult = null;
                boolean shouldSetupNotification = false;

                if(shouldWriteAsEncrypted) {
                    shouldSetupNotification = true;
                    // Each encrypted write uses a fresh nonce. The bytes sent are the nonce
                    // followed by the encoded payload, and that payload is rawSessionTime followed
                    // by the input unless the characteristic is excluded from timestamping. This
                    // mirrors the layout decryptResponse expects on the way back.
                    byte[] myNonce  = AesCcmCipher.generateNonce();
                    AesCcmCipher collectorAesCcmCipher = new AesCcmCipher(cipherSecrets.getKey(),myNonce);
                    if(shouldWriteTimestamp) {
                        dataToWrite = TempoSmartPenUtility.concatByteArrays(rawSessionTime,inputData);
                    }
                    byte[] encryptedPayload = collectorAesCcmCipher.encode(dataToWrite);
                    dataToWrite = TempoSmartPenUtility.concatByteArrays(myNonce,encryptedPayload);
                }

                // Encrypted writes are answered through a notification on the same characteristic
                if(shouldSetupNotification) {
                    // The result of an encrypted write is the first notified value on the same
                    // characteristic, not the write echo. combineLatest subscribes its sources in
                    // the listed order, so notification setup is requested before the write is
                    // issued.
                    writeResult = Observable.combineLatest(
                            setupNotification(characteristic).flatMap(notification -> notification),
                            rxBleConnection.writeCharacteristic(characteristic,dataToWrite).toObservable(),
                            (response,request) -> response).firstOrError();
                }
                else {
                    writeResult = rxBleConnection.writeCharacteristic(characteristic,dataToWrite);
                }
                
                // Any readWriteError left over from an earlier decrypt is returned here in place
                // of this write, and then cleared. The check runs when the Single is built, not
                // when the write completes.
                if(readWriteError != null) {
                    Throwable throwReadWriteError = new Throwable(readWriteError);
                    readWriteError = null;
                    return(Single.error(throwReadWriteError));
                }
                else {
                    return writeResult;
                }
            }
            else {
                return Single.error(new Throwable("To use writeCharacteristic() for an injector profile that is encrypted, the key and token properties must first be initialized."));
            }
        }
        else {
            return rxBleConnection.writeCharacteristic(characteristic,inputData);
        }
    }

    /**
     * Convenience method to read a characteristic for the TempoSmartPen. If the UUID of the
     * characteristic to read is encrypted, this method will return the decrypted data
     * @param encryptedCharacteristicUUID the UUID of the characteristic that will be read
     * @return The read operation result
     */
    @Override
    protected Single<byte[]> readCharacteristic(UUID encryptedCharacteristicUUID) {

        Single<byte[]> readResult =
            rxBleConnection.readCharacteristic(encryptedCharacteristicUUID).flatMap(value -> {

                // Decryption failures do not throw. decryptResponse sets readWriteError and
                // returns an empty array, and this check turns that into an error for the read.
                // The field is cleared first, so each recorded failure is reported only once.
                byte[] returnValue;
                byte[] readValue = decryptResponse(encryptedCharacteristicUUID, value);


                if (readWriteError != null) {
                    Throwable throwReadWriteError = new Throwable(readWriteError);
                    readWriteError = null;
                    return(Single.error(throwReadWriteError));
                }
                else {
                    returnValue = readValue;
                    return  Single.just(returnValue);
                }
                });

                    return readResult;
    }

    @Override
    protected Single<byte[]> readCharacteristic(BluetoothGattCharacteristic characteristic) {
        UUID encryptedCharacteristicUUID = characteristic.getUuid();
        return readCharacteristic(encryptedCharacteristicUUID);
    }

    /**
     * Convenience method used to setup "notify" on a characteristic of the TempoSmartPen, looked up by UUID
     * @param encryptedCharacteristicUUID the UUID of the characteristic to observe
     * @return the setupNotification Observable that the caller will
     * have to map to Observable<> that it can actually subscribe to
     */
    @Override
    protected Observable<Observable<byte[]>> setupNotification(UUID encryptedCharacteristicUUID) {
        return rxBleConnection.discoverServices()
                .flatMap(services -> services.getCharacteristic(encryptedCharacteristicUUID))
                .flatMapObservable(characteristic -> setupNotification(characteristic));
    }

    /**
     * Sets up "notify" on a characteristic, decrypting the notified values where the characteristic is encrypted
     * @param encryptedCharacteristic the characteristic to observe
     * @return an Observable emitting the Observable of (decrypted) notification values
     */
    @Override
    protected Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic encryptedCharacteristic) {
        UUID encryptedCharacteristicUUID = encryptedCharacteristic.getUuid();
        Observable<Observable<byte[]>> notificationResponse = rxBleConnection.setupNotification(encryptedCharacteristic)
                .flatMap(setupNotificationResponse -> Observable.just(
                        setupNotificationResponse.flatMap(byteArray -> {
                            byte[] returnValue;
                            // Values on unencrypted characteristics pass through unchanged.
                            // Encrypted ones go through decryptResponse, which returns an empty
                            // array on failure.
                            if (!TempoSmartPenUtility.isCharacteristicEncrypted(encryptedCharacteristic.getUuid(),injectorConfig)) {
                                returnValue = byteArray;
                                return Observable.just(returnValue);
                            }
                            else {
                                returnValue =  decryptResponse(encryptedCharacteristicUUID, byteArray);
                            }
                            return Observable.just(returnValue);
                        })
                ));

        // Any readWriteError pending when the notification is set up is returned as an error and
        // cleared. Decrypt failures on individual notified values later only set the field; they
        // do not end this stream.
        if (readWriteError != null) {
            Throwable setupNotificationError = new Throwable(readWriteError);
            readWriteError = null;
            return(Observable.error(setupNotificationError));
        }
        else {
            return notificationResponse;
        }
    }

    /**
     * Decrypt an encrypted response from the TempoSmartPen, if the characteristic is encrypted;
     * otherwise, just return the response as-is
     * @param characteristicBeingRead the UUID of the characteristic the response came from
     * @param encryptedResponse the response to decrypt
     * @return the decrypted response if the characteristic being read is encrypted; otherwise,
     * return the response as-is
     */
    protected byte[] decryptResponse(UUID characteristicBeingRead,byte[] encryptedResponse) {

        // Responses from characteristics that are not encrypted are returned unchanged, including
        // null.
        if(!TempoSmartPenUtility.isCharacteristicEncrypted(characteristicBeingRead, injectorConfig)) {
            return encryptedResponse;
        }

        // Extract first 8-bytes as nonce AND then Create new byte array for the rest of the content to process
        byte[] newResponseNonce = new byte[8];
        if (encryptedResponse == null || encryptedResponse.length < newResponseNonce.length) {
            readWriteError = new Throwable("The response for this communication is too short to contain a nonce. This communication will be ignored.");
            return new byte[]{};
        }
        System.arraycopy(encryptedResponse, 0, newResponseNonce, 0, newResponseNonce.length);
        byte[] newValue = new byte[encryptedResponse.length - newResponseNonce.length];
        System.arraycopy(encryptedResponse, newResponseNonce.length, newValue, 0, newValue.length);
        AesCcmCipher cipher = new AesCcmCipher(cipherSecrets.getKey(), newResponseNonce);
        // Check if ignore timestamp
        if(TempoSmartPenUtility.isTimestampExcluded(characteristicBeingRead)){
            return cipher.decode(newValue);
        }
        else {
            // Check if timestamp is valid
            byte[] resultIncludingTimestamp = cipher.decode(newValue);
            // If the timestamp does not match the session time, record an error and return an empty result
            if (rawSessionTime != null && resultIncludingTimestamp != null && resultIncludingTimestamp.length >= 5
                    && TempoSmartPenUtility.isTimeValid(resultIncludingTimestamp, rawSessionTime)) {
                // The decoded payload starts with a 5-byte timestamp, and only what follows is
                // returned. For example, 12 decoded bytes yield a 7-byte value. The timestamp is
                // checked against rawSessionTime, so a response decoded before the session time
                // was read always fails here.
                byte[] value = new byte[resultIncludingTimestamp.length - 5];
                System.arraycopy(resultIncludingTimestamp, 5, value, 0, resultIncludingTimestamp.length - 5);
                return value;
            } else {
                readWriteError = new Throwable("The timestamp for this communication is invalid. It does not match what is on record. This communication will be ignored.");
                return new byte[]{};
            }
        }
    }

    public Single<InsulinDoseContextVendorMedicationID> retrieveVendorMedicationID() {
        return readCharacteristic(injectorConfig.getVendorMedicationIdUUID()).map(vendorMedicationIdBytes -> {
            // The two ID bytes fill the first two positions of a four-byte buffer
            if (vendorMedicationIdBytes == null || vendorMedicationIdBytes.length < 2) {
                throw new IllegalStateException("The vendor medication ID response is too short.");
            }
            byte[] paddedArray = {0, 0, 0, 0};
            paddedArray[0] = vendorMedicationIdBytes[0];
            paddedArray[1] = vendorMedicationIdBytes[1];
            int vendorMedicationIdInt = ConversionUtils.bytesToInt(paddedArray);
            InsulinDoseContextVendorMedicationID insulinDoseContextVendorMedicationID = InsulinDoseContextVendorMedicationID.getInstance(vendorMedicationIdInt);
            Log.d(TAG, String.format("***** Vendor Medication ID discerned: %s", insulinDoseContextVendorMedicationID));
            vendorMedicationId = insulinDoseContextVendorMedicationID;
            return insulinDoseContextVendorMedicationID;
        });
    }

    private Single<Integer> retrieveBatteryVoltage() {
        return readCharacteristic(injectorConfig.getBatteryVoltageCharacteristicUUID())
                .map(batteryVoltage -> (int)ConversionUtils.bytesToShort(batteryVoltage));
    }

    private Single<String> retrieveCompilerRevision() {
        return readCharacteristic(injectorConfig.getCompilerRevisionCharacteristicUUID())
                .map(compilerRevision -> new String(compilerRevision, StandardCharsets.UTF_8));
    }

    /**
     * Not supported by the TempoSmartPen.
     *
     * @return an error
     */
    @Override
    public Single<DoseRecordsRequestResponse> deleteStoredDoseRecords() {
        return Single.error(new RuntimeException("The TempoSmartPen SDK does not support the deleteStoredDoseRecords function"));
    }

    /**
     * Not supported by the TempoSmartPen.
     *
     * @return an error
     */
    @Override
    public Single<DoseRecordsRequestResponse> deleteStoredEventRecords() {
        return Single.error(new RuntimeException("The TempoSmartPen SDK does not support the deleteStoredEventRecords function"));
    }

    @SuppressLint("CheckResult")
    private static Observable<EncryptedSerialNumber> retrieveEncryptedSerialNumber(RxBleDevice tempoSmartPenDevice) {
            // Opens its own connection, outside any TempoSmartPen instance, and reads the serial
            // number characteristic raw, without decryption.
            return tempoSmartPenDevice.establishConnection(false)
                    .flatMap(rxBleConnection -> rxBleConnection.readCharacteristic(InjectorProfileV6.InjectorCharacteristics.SERIAL_NUMBER_CHARACTERISTIC_UUID)
                    .flatMapObservable(bytes -> Observable.just(new EncryptedSerialNumber(bytes))));
    }

    protected Single<String> retrieveEncryptedSerialNumber() {
        return readCharacteristic(InjectorProfileV6.InjectorCharacteristics.SERIAL_NUMBER_CHARACTERISTIC_UUID)
                .map(serialNumber -> new String(serialNumber, StandardCharsets.UTF_8));
    }

    /**
     * Listens for new ad hoc dose events from the pen
     * @return Observable list of dose RacpData's from an ad hoc dose event
     */
    @Override
    protected Observable<List<RacpData>> getDoseAdHocNotificationsObservable() {
        // Doses arriving during a RACP command are dropped here. The rest are buffered until 3
        // seconds pass with no new dose. For example, doses at 0, 1 and 2 s come out as one list
        // of three at about 5 s. Empty buffers are discarded.
        return insulinDoseObservable
                .map(dose -> new RacpData(RacpData.RacpDataType.DOSE,dose))
                .filter(racpData -> !racpDoseCommandInProgress)
                .publish(replay -> replay.buffer(replay.debounce(3000, TimeUnit.MILLISECONDS)))
                .filter(list -> list.size() > 0);
    }

    /**
     * Sends a dose RACP command and collects the dose records until the RACP response arrives
     * @param racpCommand byte array corresponding to an op code command
     * @return the response for the dose records request
     */
    @Override
    protected Single<DoseRecordsRequestResponse> processDoseRacpCommand(byte[] racpCommand) {
        // The flag is set before the command is built so the ad hoc path drops doses while this
        // request runs. Those doses are collected here instead. doFinally clears it on success,
        // error or disposal.
        racpDoseCommandInProgress = true;
        Single<byte[]> sender = sendRacpCommand(injectorConfig.getInjectorServiceUUID(),racpCommand);
        Single<DoseRecordsRequestResponse> doseRacpCommandList =
                Observable.merge(insulinDoseObservable.map(dose -> new RacpData(RacpData.RacpDataType.DOSE,dose)),
                        doseRacpObservable.map(racpResponse -> new RacpData(RacpData.RacpDataType.RESPONSE,racpResponse)))
                .takeUntil(racpData -> racpData.getType() == RacpData.RacpDataType.RESPONSE)
                .toList()
                .compose(racpDoseTransformer);
        return Single.zip(sender, doseRacpCommandList,(sendCommand, merge) -> merge)
                .doFinally(() -> racpDoseCommandInProgress = false);
    }

    @Override
    protected Observable<Observable<byte[]>> getInjectorEventRACPObservable() {
        return rxBleConnection.discoverServices()
                .flatMap(services -> services.getService(injectorConfig.getInjectorEventServiceUUID()))
                .map(service -> service.getCharacteristic(injectorConfig.getInjectorEventRACPCharacteristicUUID()))
                .flatMapObservable(characteristic -> {
                    Log.d(TAG,"***** getInjectorEventRACPObservable()");
                    return setupNotification(characteristic);
                });
    }    

    /**
     * Starts observing the RACP and insulin dose notifications, and processes ad hoc doses
     * @return true once the notifications are set up
     */
    @Override
    public Single<Boolean> startObservingInsulinDoses() {
        // A live subscription means notifications are already set up, so the call returns true
        // without setting them up again.
        if (doseNotificationsDisposable != null && !doseNotificationsDisposable.isDisposed()) {
            return Single.just(true);
        }

        // share() lets the long-lived subscription below and the returned Single use a single
        // notification setup instead of subscribing twice.
        Observable<Boolean> notificationsObservable = Observable.zip(
                getRACPObservable(),
                getInsulinDoseObservable(),
                (racpObservable, doseObservable) -> {
                    doseRacpObservable = racpObservable;
                    insulinDoseObservable = doseObservable;
                    return true;
                }).share();

        // Each emission replaces adHocDoseDisposable with a new ad hoc subscription. Errors there
        // are only logged.
        return notificationsObservable.doOnNext(aBoolean -> adHocDoseDisposable = getDoseAdHocNotificationsObservable()
                .map(this::handleAdHocDose)
                .subscribe(
                        (racpDoseList) -> {},
                        throwable -> {
                            Log.e(TAG,"ad hoc reading error",throwable);
                        }))
                .doOnSubscribe(disposable -> doseNotificationsDisposable = notificationsObservable
                        .subscribe(
                                test -> {

                                },
                                throwable -> {
                                    if (throwable.getMessage() != null)
                                        Log.e(TAG,throwable.getMessage());
                                }))
                .first(false);
    }

    /**
     * Sets up "notify" on the injector event characteristic
     * @return the Observable<Observable<byte[]>> emitted from setting up the notification
     */
    @Override
    protected Observable<Observable<byte[]>> getInjectorEventObservable() {
        return rxBleConnection.discoverServices()
                .flatMap(services -> services.getService(injectorConfig.getInjectorEventServiceUUID()))
                .map(service -> service.getCharacteristic(injectorConfig.getInjectorEventCharacteristicUUID()))
            .flatMapObservable(characteristic -> {
                Log.d(TAG,"***** getInjectorEventObservable()");
                return setupNotification(characteristic);
            });
    }
    
    /**
     * Sets up "notify" on the insulin dose RACP characteristic of the injector service
     * @return the Observable<Observable<byte[]>> that is emitted from setting up "notify" on the "injector"
     * R-A-C-P characteristic
     */
    @Override
    protected Observable<Observable<byte[]>> getRACPObservable() {
        return rxBleConnection.discoverServices()
                .flatMap(services -> services.getService(injectorConfig.getInjectorServiceUUID()))
                .map(service -> service.getCharacteristic(injectorConfig.getInsulinDoseRACPCharacteristicUUID()))
                .doOnSuccess((characteristic) -> {})
                .flatMapObservable(this::setupNotification);
    }


    /**
     * Sets up "notify" on the insulin dose characteristic
     * @return an Observable BLE characteristic that will receive TempoSmartPen ad hoc dose events
     * in the future
     */
    @Override
    protected Observable<Observable<byte[]>> getInsulinDoseObservable() {
        return setupNotification(injectorConfig.getInsulinDoseCharacteristicUUID());
    }

    public static void stopScanAndSyncRegisteredPens() {
        SHOULD_SCAN_FOR_REGISTERED = false;
    }

    @SuppressLint("CheckResult")
    public static Observable<TempoSmartPen> scanAndSyncRegisteredPens(Context context, Function<EncryptedSerialNumber,Optional<AESCCMCipherSecrets>> retrieveCipherSecretsCallback) {
        setRetrieveCipherSecrets(retrieveCipherSecretsCallback);
        RxBleClient staticRxBleClient = RxBleClient.create(context);
        ScanSettings staticScanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .build();

        SHOULD_SCAN_FOR_REGISTERED = true;
        return staticRxBleClient.scanBleDevices(staticScanSettings)
                .takeWhile(scanResult -> SHOULD_SCAN_FOR_REGISTERED)
                .doOnError(error -> Log.e(TAG,"***** Scan for registered BLE devices error: " + error.getMessage()))
                .filter(scanResult -> {
                    // The name is matched case-insensitively, but the serial number taken from it
                    // keeps its original case. That suffix is the key looked up in
                    // registeredSerialNumbersMap.
                    Optional<String> name = Optional.ofNullable(scanResult.getScanRecord().getDeviceName());
                    if(name.filter(value -> value.toLowerCase().matches(SCANNING_PATTERN)).isPresent()) {
                        Log.d(TAG,"************************************");
                        RxBleDevice bleDevice = scanResult.getBleDevice();
                        if(bleDevice == null) { throw new IllegalStateException("ScanResult BLE device cannot be null."); }

                        // Drops the six-character "llytp-" prefix; for example "llytp-ABC123"
                        // gives "ABC123".
                        String serialNumber = name.get().substring(6);
                        Log.d(TAG,String.format("***** Checking %s for match among registered (and not-ignored) TempoSmartPens...", serialNumber));
                        if(registeredSerialNumbersMap.containsKey(serialNumber)){
                            Log.d(TAG,"***** This pen is registered, and there is no pending connection, so it WILL be processed.");
                            Log.d(TAG,String.format("***** Checking if key and token for %s are already present...",serialNumber));
                            TempoSmartPenInfo penInfo = registeredSerialNumbersMap.get(serialNumber);
                            if(penInfo == null) { throw new IllegalStateException("TempoSmartPen cannot be null."); }
                            // The advertised dose count is read from the service data under the
                            // injector service UUID on every advertisement from a registered pen,
                            // even when no connection follows.
                            byte[] advertisedDoses = scanResult.getScanRecord().getServiceData().get(ParcelUuid.fromString(TempoSmartPenUtility.getInjectorServiceUuid()));
                            penInfo.setLastAdvertisedDoseCount(ConversionUtils.bytesToShort(advertisedDoses));
                            // The pending flag keeps one pen from starting a second secret lookup
                            // while the first is still running. blockingFirst holds the scan
                            // callback until the serial number read finishes.
                            if (!penInfo.getSecret().isPresent() && !penInfo.isPendingConnection()) {
                                penInfo.setPendingConnection(true);
                                Log.d(TAG, String.format("***** Attempting to retrieve key and token for %s...", serialNumber));
                                EncryptedSerialNumber encryptedSerialNumber = retrieveEncryptedSerialNumber(bleDevice)
                                        .doOnError(error -> Log.e(TAG, "***** Retrieve encrypted serial number error: " + error.getMessage()))
                                        .onErrorReturn(error -> null)
                                        .blockingFirst();
                                if (encryptedSerialNumber == null) {
                                    throw new IllegalStateException("Encrypted Serial Number cannot be null. After the call to read the characteristic, the variable should be populated, but it is not for some reason.");
                                }
                                // The client callback is called synchronously here. If no secrets
                                // come back, the exception thrown from inside filter ends the
                                // whole scan stream with an error, not just this pen.
                                Optional<AESCCMCipherSecrets> secrets = retrieveCipherSecrets.apply(encryptedSerialNumber);
                                penInfo.setPendingConnection(false);
                                if (!secrets.isPresent()) {
                                    throw new SecretsNotFoundException(String.format("***** This serial number (%s) was registered," +
                                            "but the key and token could not be retrieved from the gateway." , serialNumber));
                                } else {
                                    penInfo.setSecret(secrets);

                                    // One TempoSmartPen instance is created per registered serial
                                    // number and reused on later advertisements.
                                    if (!penInfo.getTempoSmartPen().isPresent()) {
                                        TempoSmartPen tempoSmartPen = new TempoSmartPen(context, secrets.get());
                                        tempoSmartPen.setScanName(name.get());
                                        penInfo.setTempoSmartPen(tempoSmartPen);
                                        Log.d(TAG, String.format("***** Pen created: %s", penInfo.getTempoSmartPen().get().getSafeName()));
                                    }
                                    else {
                                        Log.d(TAG, String.format("***** Pen already found: %s", penInfo.getTempoSmartPen().get().getSafeName()));
                                    }
                                }
                            }
                            // Keep track of the last time an advertisement was received from a registered pen
                            penInfo.setLastAdvertisementDate(Instant.now());
                            Log.d(TAG,String.format("***** A registered and authenticated TempoSmartPen was found: %s",name.get()));
                            return true;
                        }
                        else {
                            Log.d(TAG,String.format("***** This pen is either not registered (%d total registered), or has a pending" +
                                            "connection, so it WILL NOT be processed.",
                                    registeredSerialNumbersMap.size()));
                            return false;
                        }
                    }
                    else {
                        return false;
                    }
                })
                .flatMap((scanResult) -> {
                    String deviceName = scanResult.getScanRecord().getDeviceName();
                    if(deviceName == null) { throw new IllegalStateException("BLE device name cannot be null"); }
                    String serialNumber = deviceName.substring(6);
                    TempoSmartPenInfo penInfo = registeredSerialNumbersMap.get(serialNumber);
                    if(penInfo == null) { throw new IllegalStateException("TempoSmartPen cannot be null in flatMap."); }
                    TempoSmartPen filteredAuthenticatedTempoSmartPen = penInfo.getTempoSmartPen().isPresent() ? penInfo.getTempoSmartPen().get() : null;

                    if(filteredAuthenticatedTempoSmartPen != null) {
                        // A sync connection is opened only when the advertised count exceeds the
                        // local one and no update is already running. Otherwise only
                        // selectedDevice is refreshed from the latest scan result.
                        if(penInfo.getDoseCount() < penInfo.getLastAdvertisedDoseCount()) {
                            if(!penInfo.isUpdatingDoseCount()) {
                                penInfo.setUpdatingDoseCount(true);
                                penInfo.setPendingConnection(true);
                                Log.d(TAG,String.format("***** Local dose count is %d, which is less than the advertised dose count of %d, " +
                                                "connecting and updating doses.",penInfo.getDoseCount(),penInfo.getLastAdvertisedDoseCount()));
                                // Connection errors are logged and turned into false, so the scan
                                // stream is not ended. DosesDidChange still runs for that false.
                                filteredAuthenticatedTempoSmartPen.connect(scanResult.getBleDevice())
                                        .doOnError(error -> {
                                            penInfo.setPendingConnection(false);
                                            penInfo.setUpdatingDoseCount(false);
                                            Log.e(TAG,"***** Connect to smart pen error: "+error.getMessage());
                                        })
                                        .onErrorReturn(error -> false)
                                        .flatMap(isConnected -> {
                                            penInfo.setPendingConnection(false);
                                            if(DosesDidChange != null) {
                                                DosesDidChange.apply(filteredAuthenticatedTempoSmartPen);
                                            }

                                            return Observable.just(isConnected);
                                        })
                                        .subscribe();
                            }
                            else {
                                Log.d(TAG,"***** penInfo.doseCount < advertisedDoseCount, but currentlyUpdating");
                                filteredAuthenticatedTempoSmartPen.selectedDevice = scanResult.getBleDevice();
                            }
                        }
                        else {
                            Log.d(TAG,String.format("***** Local dose count is %d, which is less than the advertised dose count of %d, " +
                                            "so no need to connect/sync.",penInfo.getDoseCount(),penInfo.getLastAdvertisedDoseCount()));
                            filteredAuthenticatedTempoSmartPen.selectedDevice = scanResult.getBleDevice();
                        }
                    }
                    else {
                        throw new IllegalStateException(String.format("A TempoSmartPen ScanResult was found, and authentication/instantiation completed successfully, but no TempoSmartPen instance was found in the TempoSmartPenInfo object that is mapped to this serial number (%s) in the registeredSerialNumbersMap HashMap",
                                serialNumber));
                    }

                    // The pen is emitted for every matching advertisement, whether or not a sync
                    // connection was opened.
                    if(penInfo.getTempoSmartPen().isPresent()) {
                        Log.d(TAG,String.format("***** Emitting a TempoSmartPen: %s",penInfo.getSerialNumber()));
                        return Observable.just(filteredAuthenticatedTempoSmartPen);
                    }
                    else {
                        throw new IllegalStateException("TempoSmartPen cannot be null before emitting.");
                    }
                });
    }

    /**
     * "Register" a Tempo Smart Pen Serial Number - i.e. add it to the list of known pens,
     * so they will not be ignored when scanning (ignored pens are those pens which
     * were scanned, but which were not registered in the app)
     * @param serialNumber the Serial Number of the Tempo Smart Pen to be "registered" / added as a known
     * pen for this app
     */
    public static void registerPen(String serialNumber) {
        // put replaces any existing entry, so registering a serial number again discards its
        // stored secrets and pen instance.
        registeredSerialNumbersMap.put(serialNumber,new TempoSmartPenInfo(serialNumber));
        Log.d(TAG,String.format("***** %d registered pens after registration of %s",
                registeredSerialNumbersMap.size(),serialNumber));
    }

    /**
     * Remove a Tempo Smart Pen Serial Number as a "registered" pen -
     * i.e. remove it from the list of known pens.
     * @param serialNumber the Serial Number of the Tempo Smart Pen to be removed as a known pen
     * for this app
     */
    public static void removeRegisteredPen(String serialNumber) {
        TempoSmartPenInfo registeredPenInfo = registeredSerialNumbersMap.get(serialNumber);
        // The stored secret entry is removed only when secrets were retrieved. The map entry is
        // removed either way.
        if(registeredPenInfo != null && registeredPenInfo.getSecret().isPresent()) {
            registeredPenInfo.getSecret().get().
                removeEncryptedSharedPreferencesEntry(serialNumber);
        }
        else {
            Log.e(TAG,String.format("***** Attempted to remove a registered pen (%s), but the entry was not present.",serialNumber));
        }
        registeredSerialNumbersMap.remove(serialNumber);
    }

    /**
     * Retrieve the number of registered pens
     * @return the number of registered pens
     */
    public static int registeredPenCount() {
        return registeredSerialNumbersMap.size();
    }

    /**
     * Method used to provide the scanning pattern for the device
     * @return the scanning pattern
     */
    @Override
    protected String provideScanningPattern() {
        return SCANNING_PATTERN;
    }
}
