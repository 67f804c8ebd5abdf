/*
 * Manages a Bluetooth insulin pen: it reads insulin doses, dose contexts and injector events from
 * the pen, caches them per device in an app-private serialized file, and reports progress and
 * problems through RxJava subjects. Indication streams are set up first by
 * startObservingInsulinDoses and startObservingInjectorEvents, which store the per-characteristic
 * observables in fields. Every RACP retrieval then writes a command and collects indications until
 * the matching RACP response, and a transformer parses, cross-checks and merges the records into
 * the caches. Clock-sync points read from the pen's current-time characteristic are kept per epoch
 * and handed to every parser to place records in time. Ad hoc indications that arrive outside a
 * RACP command go through separate pipelines, and after auto-sync the cached doses and events are
 * scanned for battery-draining event patterns.
 */
package com.priveren.ddcs.lillydevice.insulin;

import android.content.Context;
import android.util.Log;

import com.priveren.ddcs.lillydevice.common.BleDeviceState;
import com.priveren.ddcs.lillydevice.common.DeviceInformation;
import com.priveren.ddcs.lillydevice.common.LillyBleDevice;
import com.priveren.ddcs.lillydevice.common.RacpCharacteristicParser;
import com.priveren.ddcs.lillydevice.common.RacpCommandBuilder;
import com.priveren.ddcs.lillydevice.common.RacpData;
import com.priveren.ddcs.lillydevice.common.RecordAccessControl;
import com.priveren.ddcs.lillydevice.common.util.DateConstants;
import com.priveren.ddcs.lillydevice.common.util.HexString;
import com.priveren.ddcs.lillydevice.insulin.model.ClockSync;
import com.priveren.ddcs.lillydevice.insulin.model.InjectorStatus;
import com.priveren.ddcs.lillydevice.insulin.model.InjectorTimeInterval;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDose;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContext;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContextVendorMedicationID;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseFlags;
import com.priveren.ddcs.lillydevice.insulin.parser.InjectorEventCharacteristicParser;
import com.priveren.ddcs.lillydevice.insulin.parser.InjectorFeaturesCharacteristicParser;
import com.priveren.ddcs.lillydevice.insulin.parser.InjectorStatusCharacteristicParser;
import com.priveren.ddcs.lillydevice.insulin.parser.InjectorTimeIntervalCharacteristicParser;
import com.priveren.ddcs.lillydevice.insulin.parser.InsulinCharacteristicParser;
import com.priveren.ddcs.lillydevice.insulin.parser.InsulinContextCharacteristicParser;
import com.priveren.ddcs.lillydevice.insulin.util.TempoSmartPenInfo;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Subclasses must set injectorConfig and insulinContextCharacteristicParser and supply a scanning
 * pattern, because most reads and writes here dereference the config and context parsing throws
 * when the parser is null.
 */
public abstract class InsulinTransmitter extends LillyBleDevice {

    /**
     * Prefix combined with the device MAC address by getFileName to name the per-device state file
     * used by saveState, restoreState and deleteState.
     */
    public static final String FILE_NAME_PREFIX = "InsulinTransmitter-";

    private static final String TAG = InsulinTransmitter.class.getSimpleName();
    /**
     * Mask ANDed with a dose's raw flags in handleAdHocDose when a lone dose says it has a context
     * but none arrived with it.
     */
    private static final Integer DOSE_CONTEXT_NOT_PRESENT_BIT_MASK = 0x1BF;

    static {
        // Runs once at class initialization, assigning 500 and 30000 to the inherited static
        // timing values before any instance exists.
        RECONNECT_DELAY_MILLISECONDS = 500;
        BOND_ATTEMPT_TIMEOUT_MILLISECONDS = 30000;
    }

    /**
     * The indication streams below stay null until the zip in startObservingInsulinDoses or
     * startObservingInjectorEvents stores them, so RACP commands and ad hoc pipelines need
     * observation started first.
     */
    Observable<byte[]> insulinDoseObservable;
    Observable<byte[]> doseRacpObservable;
    Observable<byte[]> injectorEventRacpObservable;
    Observable<byte[]> injectorEventObservable;
    Observable<byte[]> insulinDoseContextObservable;

    protected Throwable readWriteError;
    // this captures orphaned InsulinDoseContexts (not part of an InsulinDose message)
    public PublishSubject<List<InsulinDoseContext>> orphanedInsulinDoseContextObservable = PublishSubject.create();

    /**
     * Session start and end payloads come from the hex strings in OpCodeType and are written to
     * the session control point characteristic.
     */
    private final byte[] START_BIT = this.getInputBytes(OpCodeType.SESSION_START.getOpCodeType());
    private final byte[] END_BIT = this.getInputBytes(OpCodeType.SESSION_END.getOpCodeType());

    /**
     * Supplied by the concrete subclass; it provides every service and characteristic UUID,
     * post-processes new doses and says whether injector events are supported.
     */
    protected InjectorConfig injectorConfig;
    protected InsulinContextCharacteristicParser insulinContextCharacteristicParser;
    private final InsulinCharacteristicParser insulinCharacteristicParser = new InsulinCharacteristicParser();
    private final InjectorEventCharacteristicParser injectorEventCharacteristicParser = new InjectorEventCharacteristicParser();
    private final InjectorStatusCharacteristicParser injectorStatusCharacteristicParser = new InjectorStatusCharacteristicParser();
    private final InjectorTimeIntervalCharacteristicParser injectorTimeIntervalCharacteristicParser = new InjectorTimeIntervalCharacteristicParser();

    // LinkedHashMaps keep the doses and events in the order they were received
    public Map<Integer, InsulinDose> insulinDoseMap = new LinkedHashMap<>();
    protected Map<Integer, InjectorEvent> injectorEventMap = new LinkedHashMap<>();

    /**
     * Raw dose and event bytes are buffered during a RACP exchange and parsed only after the
     * closing response. By then every context in the same exchange is in insulinDoseContextMap,
     * whatever order the indications came in.
     */
    private final List<byte[]> rawInsulinDoseList = new ArrayList<>();
    private final List<byte[]> rawInjectorEventsList = new ArrayList<>();
    private final RacpCharacteristicParser racpParser = new RacpCharacteristicParser();
    private final RacpCommandBuilder commandBuilder = new RacpCommandBuilder();
    private final InjectorFeaturesCharacteristicParser injectorFeaturesCharacteristicParser = new InjectorFeaturesCharacteristicParser();

    /**
     * Contexts collected during the current dose RACP exchange, keyed by sequence number;
     * processDoseRacpCommand publishes the unmatched ones and clears the map when the exchange
     * ends.
     */
    private final Map<Integer, InsulinDoseContext> insulinDoseContextMap = new LinkedHashMap<>();

    /**
     * Doses produced by the most recent retrieval; the retrieve methods clear it before each
     * command, and racpDoseTransformer merges it into insulinDoseMap and returns it as the
     * response dose list.
     */
    public Map<Integer, InsulinDose> newInsulinDoseMap = new LinkedHashMap<>();
    /**
     * Events from the most recent event command, plus events added by handleAdHocEvent; the event
     * transformers return its values in insertion order.
     */
    private final Map<Integer, InjectorEvent> newInjectorEventMap = new LinkedHashMap<>();

    public Disposable doseNotificationsDisposable;
    public Disposable eventNotificationDisposable;
    public Disposable adHocDoseDisposable;
    public Disposable adHocEventDisposable;

    private Disposable autoSyncDisposable;
    private Disposable autoSyncEventDisposable;
    private Disposable autoSyncAllDoseDisposable;
    private Disposable autoSyncAllEventDisposable;

    // this holds the list of the last sequence of insulin doses that triggered a battery drain indication
    protected ArrayList<InsulinDose> lastDrainInsulinDoseSequence = new ArrayList<>();

    private RecordAccessControl latestDoseRecordAccessControl;
    private RecordAccessControl latestEventRecordAccessControl;

    private InjectorFeatures injectorFeatures;

    /**
     * Gap and mismatch collections are emptied at the start of each racpDoseTransformer run and
     * published keyed by the device MAC address.
     */
    protected List<Integer> sequenceNumberGapsList = new ArrayList<>();
    protected Map<String, List<Integer>> sequenceNumberGapsMap = new LinkedHashMap<>();
    public PublishSubject<Map<String, List<Integer>>> sequenceNumberGapsMapPublishSubject = PublishSubject.create();

    protected List<Integer> mismatchedInsulinDoseList = new ArrayList<>();
    protected Map<String, List<Integer>> mismatchedInsulinDoseMap = new LinkedHashMap<>();
    public PublishSubject<Map<String, List<Integer>>> mismatchedInsulinDoseMapPublishSubject = PublishSubject.create();

    protected InsulinDoseContextVendorMedicationID vendorMedicationId;

    private InjectorTimeInterval currentTime;
    public byte[] rawSessionTime;
    /**
     * Clock value of the latest current-time read, set in synchronizeClocks.
     */
    int baseClockTime;

    /**
     * True while a dose RACP command is outstanding; the ad hoc dose pipeline drops indications
     * while it is set, so records requested by a command are not also handled as ad hoc doses.
     */
    protected boolean racpDoseCommandInProgress;
    private boolean racpEventCommandInProgress;

    protected PublishSubject<Boolean> eventBatchDidChangePublishSubject = PublishSubject.create();
    /**
     * Set by the retrieve methods so that the doFinally of the next RACP command emits and
     * completes the sync-complete subject; it is reset there afterwards. A completed
     * PublishSubject ignores later onNext calls.
     */
    private boolean doseRetrievalIsChecked;
    private boolean eventRetrievalIsChecked;

    protected PublishSubject<Boolean> transmitterProcessingCompletePublishSubject = PublishSubject.create();

    protected PublishSubject<Boolean> doseSyncDidCompletePublishSubject = PublishSubject.create();
    protected PublishSubject<Boolean> eventSyncDidCompletePublishSubject = PublishSubject.create();

    private InjectorStatus injectorStatus;
    private final PublishSubject<Boolean> injectorEventPublishSubject = PublishSubject.create();
    private final PublishSubject<Boolean> insulinDosePublishSubject = PublishSubject.create();
    private final PublishSubject<Map<String, List<Integer>>> batteryDrainingPublishSubject = PublishSubject.create();

    /**
     * Highest cached dose sequence number, or -1 until restoreState or retrieveNewInsulinDoses
     * finds one.
     */
    private int lastDoseSequenceNo = -1;
    private DoseRecordsRequestResponse.Builder doseRecordsBuilder;

    /**
     * Maps an epoch number to the clock value and wall-clock instant recorded for it; every dose
     * and event parse receives this map.
     */
    private Map<Integer, ClockSync> epochClockSyncs = new HashMap<>();

    /**
     * Transformer used for handling dose responses including orphaned dose contexts.
     */
    protected final SingleTransformer<List<RacpData>, DoseRecordsRequestResponse> racpDoseTransformer = single ->
            single.flatMap(racpDataList -> {
                // Routes each collected item by type. Doses are only buffered, contexts are parsed
                // into insulinDoseContextMap at once, and the RACP response is kept as the latest
                // access-control result. An unknown type throws, which fails the Single.
                for (RacpData racpData : racpDataList) {
                    switch (racpData.getType()) {
                        case DOSE:
                            onNextInsulinDose(racpData.getData());
                            break;
                        case CONTEXT:
                            onNextInsulinDoseContext(racpData.getData());
                            break;
                        case RESPONSE:
                            onNextDoseRacpResponse(racpData.getData());
                            break;
                        default:
                            throw new IllegalStateException(String.format("RacpData type %s is unknown.", racpData.getType()));
                    }
                }
                // Resets the per-run gap and mismatch state before the buffered doses are checked
                // again.
                mismatchedInsulinDoseMap.clear();
                mismatchedInsulinDoseList.clear();
                sequenceNumberGapsList.clear();
                sequenceNumberGapsMap.clear();

                for (byte[] rawDose : rawInsulinDoseList) {
                    // Each dose is parsed against the full context map of this exchange and the
                    // epoch clock syncs.
                    InsulinDose insulinDose = insulinCharacteristicParser.parse(
                            (rawDose),
                            insulinDoseContextMap, epochClockSyncs);
                    Log.d(TAG, "**** built this dose sequence: " + (insulinDose.getSequenceNumber())+
                            (insulinDose.getFlags().isDoseContextPresent())+"context "+insulinDose.getDoseContext());
                    // A dose whose flags claim a context that was not found goes into the mismatch
                    // list instead of newInsulinDoseMap; every other dose is post-processed and
                    // stored there.
                    checkForMismatchedContextDoses(insulinDose, mismatchedInsulinDoseList, newInsulinDoseMap, injectorConfig);

                    Log.d(TAG, "**** 2built this dose sequence: " + (insulinDose.getSequenceNumber())+
                            (insulinDose.getFlags().isDoseContextPresent())+"context "+insulinDose.getDoseContext());

                    // This calls into the TempoSmartPen class and modifies an existing static variable indicating its attributes
                    if (isTempoSmartPen()){
                        // For Tempo smart pens, the serial number is the device name from its
                        // seventh character on. A name shorter than six characters makes substring
                        // throw and fails the Single.
                        String deviceName = selectedDevice.getName();
                        if (deviceName == null) {
                            Log.e(TAG, "***** BLE device name is null. Cannot register pen.");
                        }
                        else {
                            String serialNumber = deviceName.substring(6);
                            TempoSmartPenInfo penInfo = TempoSmartPen.registeredSerialNumbersMap.get(serialNumber);
                            if (Objects.nonNull(penInfo) && penInfo.isUpdatingDoseCount()) {
                                Log.d(TAG, String.format("***** Updating penInfo.doseCount for new dose sequence number: %d", insulinDose.getSequenceNumber()));
                                // The dose count is one past the newest sequence number seen. For
                                // example, dose 11 gives count 12, and if the pen last advertised
                                // 12 the pen is disconnected and the updating flag is cleared.
                                penInfo.setDoseCount(insulinDose.getSequenceNumber() + 1);

                                if (penInfo.getDoseCount() == penInfo.getLastAdvertisedDoseCount()) {
                                    if (penInfo.getTempoSmartPen().isPresent()) {
                                        Log.d(TAG, "***** doseCount == lastAdvertisedDoseCount, disconnecting and flipping the updatingDoseCount flag...");
                                        penInfo.getTempoSmartPen().get().disconnect();
                                        penInfo.setUpdatingDoseCount(false);
                                    } else {
                                        throw new IllegalStateException("The TempoSmartPen instance is not set in the map of registered pens, though it should be at this point.");
                                    }
                                }
                            }
                        }
                    }

                }

                // Gaps are looked for only when at least two new doses were stored.
                if (newInsulinDoseMap.size() > 1) {
                    checkDoseMapGaps(selectedDevice, newInsulinDoseMap, mismatchedInsulinDoseList, sequenceNumberGapsList, sequenceNumberGapsMap);
                }

                if ((!sequenceNumberGapsList.isEmpty())) {
                    Log.d(TAG, "Gapped dose entries: " + (sequenceNumberGapsList.toString()));
                    Log.d(TAG, "Mapped gap dose entries: " + (sequenceNumberGapsMap.toString()));
                    Log.d(TAG, "Error dose entries : " + (mismatchedInsulinDoseMap.keySet().toString()));
                    // Gaps are emitted and the subject is completed, so subscribers receive at
                    // most one gap report from it.
                    sequenceNumberGapsMapPublishSubject.onNext(sequenceNumberGapsMap);
                    sequenceNumberGapsMapPublishSubject.onComplete();
                    for (int i : sequenceNumberGapsList) {
                        Log.d(TAG, "gapped sequence number added: " + i);
                    }
                }

                if (!mismatchedInsulinDoseList.isEmpty()) {
                    Log.d(TAG, "mismatches are**** : " + mismatchedInsulinDoseList.toString());
                    // Mismatches are published keyed by MAC, and the subject is completed just
                    // like the gap subject.
                    mismatchedInsulinDoseMap.put(selectedDevice.getMacAddress(), mismatchedInsulinDoseList);
                    mismatchedInsulinDoseMapPublishSubject.onNext(mismatchedInsulinDoseMap);
                    mismatchedInsulinDoseMapPublishSubject.onComplete();
                }
                // get rid of everything since we are finished
                rawInsulinDoseList.clear();
                // Only a non-empty result is merged into the persistent cache and written to disk.
                if (!newInsulinDoseMap.isEmpty()) {
                    insulinDoseMap.putAll(newInsulinDoseMap);
                    saveState();
                }

                insulinDosePublishSubject.onNext(true);
                // The response carries the latest dose RACP result and the new doses sorted by
                // descending sequence number.
                doseRecordsBuilder = DoseRecordsRequestResponse.getBuilder();
                doseRecordsBuilder.setRecordAccessControl(latestDoseRecordAccessControl);
                doseRecordsBuilder.setDoseList(getNewInjectorDosesList());

                return Single.just(doseRecordsBuilder.getDoseResponse());
            });

    private void onNextDoseRacpResponse(byte[] data) {
        // Keeps the parsed RACP response so the transformer can attach it to the response it
        // builds.
        latestDoseRecordAccessControl = racpParser.parseCharacteristic(data);
    }

    private void onNextEventRacpResponse(byte[] data) {
        latestEventRecordAccessControl = racpParser.parseCharacteristic(data);
    }

    private void onNextInsulinDoseContext(byte[] data) {
        // The context parser is provided by the subclass; without it any dose exchange that
        // carries a context fails with IllegalStateException.
        if (insulinContextCharacteristicParser != null) {
            InsulinDoseContext injectorDoseContext = insulinContextCharacteristicParser.parse(data);
            insulinDoseContextMap.put(injectorDoseContext.getSequenceNumber(), injectorDoseContext);
        } else {
            Log.e(TAG, "The InsulinContextCharacteristicParser has not yet been instantiated by the subclass.");
            throw new IllegalStateException("The InsulinContextCharacteristicParser has not yet been instantiated by the subclass.");
        }
    }

    private void onNextInsulinDose(byte[] data) {
        rawInsulinDoseList.add(data);
    }

    private void onNextInjectorEvent(byte[] data) {
        rawInjectorEventsList.add(data);
    }

    // Event cache transformer code
    private final SingleTransformer<List<RacpData>, DoseRecordsRequestResponse> cachingRacpEventTransformer = single -> single.flatMap(racpDataList -> {
        // Events are buffered and the event RACP response stored; any other type fails the Single.
        for (RacpData racpData : racpDataList) {
            switch (racpData.getType()) {
                case EVENT:
                    onNextInjectorEvent(racpData.getData());
                    break;
                case EVENT_RESPONSE:
                    onNextEventRacpResponse(racpData.getData());
                    break;
                default:
                    throw new IllegalStateException(String.format("RacpData type %s is unknown.", racpData.getType()));
            }
        }

        // Buffered events are parsed with the epoch clock syncs, then merged into the persistent
        // event cache and saved.
        for (byte[] rawEvent : rawInjectorEventsList) {
            InjectorEvent injectorEvent = injectorEventCharacteristicParser.parse(rawEvent, epochClockSyncs);
            newInjectorEventMap.put(injectorEvent.getSequenceNumber(), injectorEvent);
        }

        rawInjectorEventsList.clear();
        injectorEventMap.putAll(newInjectorEventMap);
        saveState();

        // The event list is returned in arrival order, not sorted as doses are.
        doseRecordsBuilder = DoseRecordsRequestResponse.getBuilder();
        doseRecordsBuilder.setEventList(getNewInjectorEventList());
        doseRecordsBuilder.setRecordAccessControl(latestEventRecordAccessControl);

        return Single.just(doseRecordsBuilder.getDoseResponse());
    });

    // event non-cache transformer code
    private final SingleTransformer<List<RacpData>, DoseRecordsRequestResponse> nonCachingRacpEventTransformer = single ->
        single.flatMap(racpDataList -> {
            // Same parsing as cachingRacpEventTransformer, but the persistent event cache and
            // state file are left untouched; used for counts and probing the newest event.
            for (RacpData racpData : racpDataList) {
                switch (racpData.getType()) {
                    case EVENT:
                        onNextInjectorEvent(racpData.getData());
                        break;
                    case EVENT_RESPONSE:
                        onNextEventRacpResponse(racpData.getData());
                        break;
                    default:
                        throw new IllegalStateException(String.format("RacpData type %s is unknown.", racpData.getType()));
                }
            }

            for (byte[] rawEvent : rawInjectorEventsList) {
                InjectorEvent injectorEvent = injectorEventCharacteristicParser.parse(rawEvent, epochClockSyncs);
                newInjectorEventMap.put(injectorEvent.getSequenceNumber(), injectorEvent);
            }

            rawInjectorEventsList.clear();

            doseRecordsBuilder = DoseRecordsRequestResponse.getBuilder();
            doseRecordsBuilder.setEventList(getNewInjectorEventList());
            doseRecordsBuilder.setRecordAccessControl(latestEventRecordAccessControl);

            return Single.just(doseRecordsBuilder.getDoseResponse());
        });

    /**
     * Both comparators order by descending sequence number, so index 0 of a sorted list is the
     * newest record.
     */
    private final Comparator<InsulinDose> doseComparator = (id1, id2) -> {
        Integer sequence1 = id1.getSequenceNumber();
        Integer sequence2 = id2.getSequenceNumber();
        return sequence2.compareTo(sequence1);  // higher first
    };

    private final Comparator<InjectorEvent> injectorEventComparator = (id1, id2) -> {
        Integer sequence1 = id1.getSequenceNumber();
        Integer sequence2 = id2.getSequenceNumber();
        return sequence2.compareTo(sequence1);  // higher first
    };

    /**
     * This constructor does not restore cached state.
     */
    public InsulinTransmitter(Context context) {
        super(context);
    }

    /**
     * restoreState returns false without loading anything when the superclass leaves
     * selectedDevice null.
     */
    public InsulinTransmitter(final Context context, final String macAddress) {
        super(context, macAddress);
        restoreState();
    }

    protected Single<byte[]> sendSessionStartOpCode() {
        // Writes the session start payload to the session control point; both session writes need
        // injectorConfig and an active connection.
        return writeCharacteristic(injectorConfig.getSessionControlPointCharacteristicUUID(), START_BIT);
    }

    public Single<byte[]> sendSessionEndOpcode() {
        return writeCharacteristic(injectorConfig.getSessionControlPointCharacteristicUUID(), END_BIT);
    }

    /**
     * A dose counts as mismatched when its flags say a context is present but the parser attached
     * none. Its sequence number is recorded and the dose is left out of newInsulinDoseMap; all
     * other doses are post-processed and stored.
     */
    public void checkForMismatchedContextDoses(InsulinDose newInsulinDose,
                                               List<Integer> mismatchedInsulinDoseList, Map<Integer, InsulinDose> newInsulinDoseMap, InjectorConfig injectorConfig){
        if ((newInsulinDose.getFlags().isDoseContextPresent())&&
                (newInsulinDose.getDoseContext()==null)){
            mismatchedInsulinDoseList.add(newInsulinDose.getSequenceNumber());
            Log.d(TAG, "$$$$: error added "+newInsulinDose.getSequenceNumber());
        }
        else{
            newInsulinDoseMap.put(newInsulinDose.getSequenceNumber(), injectorConfig.postProcess(newInsulinDose));
            Log.d(TAG, "%%%% : new dose added "+newInsulinDose.getSequenceNumber());
        }
    }

    /**
     * Lists every sequence number from the lowest new or mismatched number to the highest new
     * number that is absent from newInsulinDoseMap, so mismatched doses also count as gaps. For
     * example, new keys {3,4,6} and mismatched [2] give range 2..6 and gaps [2,5].
     */
    public void checkDoseMapGaps(RxBleDevice bleDevice, Map<Integer, InsulinDose> newInsulinDoseMap,
                                 List<Integer> mismatchedInsulinDoseList,
                                 List<Integer> sequenceNumberGapsDoseList,
                                 Map<String, List<Integer>> sequenceNumberGapsDoseMap) {
        List<Integer> compiledList = new ArrayList<>();
        compiledList.addAll(newInsulinDoseMap.keySet());
        compiledList.addAll(mismatchedInsulinDoseList);

        Log.d(TAG, "map entries: " + (newInsulinDoseMap.entrySet().toString()));
        Log.d(TAG, "checkDoseMapGaps: serial number is " + bleDevice.getName());

        // Collections.max throws on an empty map, which is why the caller runs this only with more
        // than one new dose.
        int firstSequence = Collections.min(compiledList);
        int lastSequence = Collections.max(newInsulinDoseMap.keySet());
        for (int i = firstSequence; i <= lastSequence; i++) {
            if (newInsulinDoseMap.containsKey(i)) continue;
            sequenceNumberGapsDoseList.add(i);
        }
        sequenceNumberGapsDoseMap.put(bleDevice.getMacAddress(), sequenceNumberGapsDoseList);
        compiledList.clear();
    }

    /**
     * This is used by autosync.  It kicks off syncing new doses and, if supported, injector events.
     * Exceptions are caught and logged.
     */
    @Override
    protected void autoSync() {
        // Snapshots of the caches are taken only once event retrieval completes, so the
        // battery-drain check sees the freshly merged doses and events.
        List<InsulinDose> doseListCached = new ArrayList<>();
        List<InjectorEvent> eventListCached = new ArrayList<>();
        autoSyncDisposable = retrieveNewInsulinDoses()
                .subscribe(
                        doseRecordsRequestResponse -> {
                            if (injectorConfig.isSupportsInjectorEvents()) {
                                // Events are fetched in batches of 500 after the dose sync
                                // succeeds; processing complete is signalled only after all
                                // batches finish.
                                autoSyncEventDisposable = retrieveNewInjectorEventsBatched(500)
                                        .doOnComplete(() -> {
                                            transmitterProcessingCompletePublishSubject.onNext(true);
                                            transmitterProcessingCompletePublishSubject.onComplete();
                                            doseListCached.addAll(getCachedInsulinDoses());
                                            eventListCached.addAll(getCachedInjectorEvents());
                                            notifyBatteryDrainingEvents(doseListCached, eventListCached);
                                        })
                                        .subscribe(
                                                eventRecordsRequestResponse -> {
                                                },
                                                throwable -> {
                                                    String message = throwable.getMessage();
                                                    if (message != null) {
                                                        Log.e(TAG, message);
                                                    }
                                                });
                            } else {
                                // Without event support, processing complete is signalled right
                                // after doses. If dose retrieval fails, the error is only logged
                                // and processing complete is not emitted.
                                transmitterProcessingCompletePublishSubject.onNext(true);
                                transmitterProcessingCompletePublishSubject.onComplete();
                            }
                        },
                        throwable -> {
                            String message = throwable.getMessage();
                            if (message != null) {
                                Log.e(TAG, message);
                            }
                        });
    }

    @Override
    public void disconnect() {

        Log.d(TAG, "***** disconnect() called.");
        // With a config and connection, the session end is written first and the base disconnect
        // runs once that write succeeds or fails. Otherwise the base disconnect runs at once.
        if (this.injectorConfig != null && this.rxBleConnection != null) {
            sendSessionEndOpcode().subscribe(
                    (pair, throwable) -> {
                        super.disconnect();
                    }
            );
        } else {
            super.disconnect();
        }

        //This block of code has nothing to do with the session end opcode above, but has to be stopped
        // hence putting it here.
        stopObservingInsulinDoses();
        stopObservingEvent();
    }

    /**
     * Reads the injector features, caches them and persists the state.
     *
     * @return InjectorFeatures object as parsed from the read
     */
    public Single<InjectorFeatures> retrieveInjectorFeatures() {
        System.out.println(injectorConfig.getIdentifier());
        // Reads and parses the features characteristic, then caches the result and persists state
        // before emitting it; the trailing flatMap passes the value through unchanged.
        return rxBleConnection.readCharacteristic(injectorConfig.getFeaturesCharacteristicUUID())
                .map(this.injectorFeaturesCharacteristicParser::parse)
                .doOnSuccess(value -> {
                    injectorFeatures = value;
                    saveState();
                })
                .flatMap(Single::just);
    }

    /**
     * Records a clock sync for the current epoch and fills in missing earlier epochs.
     */
    private void synchronizeClocks() {
        // Requires currentTime to be set. Records the current epoch's clock value against now,
        // then fills each lower epoch that has no entry with a zero clock at DISTANT_PAST. For
        // example, a read in epoch 3 with only epoch 1 known adds entries for 0 and 2 and keeps 1.
        baseClockTime = currentTime.getClockTime();
        ClockSync epochClockSync = new ClockSync(currentTime.getClockTime(), Instant.now());
        epochClockSyncs.put(currentTime.getEpoch(), epochClockSync);

        // Fill in missing sync points
        for (int eidx = 0 ; eidx < currentTime.getEpoch() ; ++eidx){
            if (null == epochClockSyncs.get(eidx)){
                epochClockSyncs.put(eidx, new ClockSync(0, DateConstants.DISTANT_PAST));
                Log.e("Current Time", "Missing clock sync for epoch "+eidx+". Defaulting to "+ DateConstants.DISTANT_PAST.toString());
            }
        }
    }

    public Single<Boolean> startObservingInsulinDoses() {
        // A live notification subscription means indications are already set up, so it reports
        // success without redoing setup.
        if (doseNotificationsDisposable != null && !doseNotificationsDisposable.isDisposed()) {
            return Single.just(true);
        }

        // Zips the three indication setups; once all are ready their observables are stored in the
        // fields the RACP and ad hoc code read. share() lets both subscribers below use one setup.
        Observable<Boolean> notificationsObservable = Observable.zip(
                getRACPObservable(), getInsulinDoseObservable(), getInsulinDoseContextIndicationObservable(),
                (a, b, c) -> {
                    doseRacpObservable = a;
                    insulinDoseObservable = b;
                    insulinDoseContextObservable = c;
                    return true;
                }).share();

        // The ad hoc dose pipeline is built only after the zip has stored the observables it
        // reads.
        return notificationsObservable.doOnNext(value -> {
                    Observable<List<RacpData>> adHocDoseObservable = getDoseAdHocNotificationsObservable();
                    adHocDoseDisposable = adHocDoseObservable
                            .map(this::handleAdHocDose)
                            .subscribe(
                                    result -> {
                                    },
                                    throwable -> {
                                        Log.e(TAG, "ad hoc reading error", throwable);
                                    });
                })
                .doOnSubscribe(disposable -> {
                    // A second, long-lived subscription keeps the shared indications active after
                    // first(false) takes its value and drops its own subscription; the disposable
                    // is stored so a repeat call returns early.
                    doseNotificationsDisposable = notificationsObservable.subscribe(value -> {
                    }, throwable -> {
                        if (throwable.getMessage() != null) {
                            Log.e(TAG, throwable.getMessage());
                        }
                    });
                })
                .first(false);
    }

    /**
     * This is used to read the device clock of the pen.  The read time is used to synchronize the
     * epoch clocks and is persisted via saveState().
     *
     * @return InjectorTimeInterval as parsed from the read
     */

    public Single<InjectorTimeInterval> retrieveInjectorCurrentTime() {
        // Reads the pen's current time, stores it, derives the epoch clock syncs from it and
        // persists everything before emitting the parsed value.
        return rxBleConnection.readCharacteristic(injectorConfig.getCurrentTimeCharacteristicUUID())
                .map(injectorTimeIntervalCharacteristicParser::parse)
                .doOnSuccess(
                        value -> {
                            currentTime = value;
                            synchronizeClocks();
                            saveState();
                        }
                )
                .flatMap(Single::just);
    }

    public Map<Integer, ClockSync> getEpochClockSyncs() {
        // Returns the live map, not a copy, so callers see later syncs and restores.
        return epochClockSyncs;
    }

    /**
     * Create an observable for the InsulinDoseCharacteristic RACP indications.
     */
    protected Observable<Observable<byte[]>> getRACPObservable() {
        // Discovers services, takes the dose RACP characteristic from the injector service and
        // sets up indications on it; the emitted observable is the RACP response stream.
        return rxBleConnection.discoverServices()
                .flatMap(rxBleDeviceServices -> rxBleDeviceServices.getService(injectorConfig.getInjectorServiceUUID()))
                .map(bluetoothGattService -> bluetoothGattService.getCharacteristic(injectorConfig.getInsulinDoseRACPCharacteristicUUID()))
                .doOnSuccess(bluetoothGattCharacteristic -> {
                })
                .flatMapObservable(this::setupIndication);
    }

    /**
     * Create an observable for the InsulinDoseCharacteristic indications.
     */
    protected Observable<Observable<byte[]>> getInsulinDoseObservable() {
        return setupIndication(injectorConfig.getInsulinDoseCharacteristicUUID());
    }

    /**
     * Create an observable for the InsulinDoseContext Characteristic indications.
     */
    private Observable<Observable<byte[]>> getInsulinDoseContextIndicationObservable() {
        // Sets up indications on the connection directly, not through setupIndication as the other
        // streams do.
        return this.rxBleConnection.setupIndication(injectorConfig.getInsulinDoseContextCharacteristicUUID());
    }

    public boolean saveState() {
        // Without a selected device there is no MAC for the file name, so nothing is written.
        if (selectedDevice == null) {
            return false;
        }

        String filename = getFileName(FILE_NAME_PREFIX, selectedDevice.getMacAddress());
        InjectorState injectorState;
        // The snapshot covers doses, events, clock syncs, features, device information, current
        // time and the last drain pair; injectorStatus and vendorMedicationId are not included.
        injectorState = new InjectorState(insulinDoseMap, injectorEventMap, epochClockSyncs, injectorFeatures, deviceInformation, currentTime, lastDrainInsulinDoseSequence);
        try (FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(injectorState);
            // Flushing and syncing the file descriptor pushes the bytes to storage before true is
            // returned; any failure is logged and reported as false.
            fos.flush();
            fos.getFD().sync();
        } catch (Exception e) {
            Log.e(TAG, "Exception saving state", e);
            return false;
        }
        return true;
    }

    /**
     * @return Provide InjectorTransmitter with a RxAndroidBLE ScanFilter.  This is not the same thing
     * as the scanning pattern, which provides an additional filter on top of the ScanFilter used.
     */
    @Override
    protected ScanFilter[] provideScanFilter() {
        // A filter built with no criteria; scan() does not use this method and filters by device
        // name instead.
        ScanFilter emptyScanFilter = new ScanFilter.Builder().build();
        return new ScanFilter[] {emptyScanFilter};
    }

    public boolean restoreState() {
        if (selectedDevice == null) {
            return false;
        }

        // Replaces all persisted fields from the per-device file; a missing file is logged at
        // debug level and returns false, leaving the fields as they were.
        String filename = getFileName(FILE_NAME_PREFIX, selectedDevice.getMacAddress());
        InjectorState insulinState = null;
        try (ObjectInputStream ois = new ObjectInputStream(context.openFileInput(filename))) {
            insulinState = (InjectorState) ois.readObject();
            insulinDoseMap = insulinState.getInsulinDoseMap();
            injectorEventMap = insulinState.getInjectorEventMap();
            epochClockSyncs = insulinState.getClockSyncMap();
            injectorFeatures = insulinState.getInjectorFeatures();
            deviceInformation = insulinState.getDeviceInformation();
            currentTime = insulinState.getCurrentTime();
            lastDrainInsulinDoseSequence = insulinState.getLastDrainInsulinDoseSequence();
            if (!insulinDoseMap.isEmpty()) {
                // Index 0 of the descending list is the highest cached sequence number.
                lastDoseSequenceNo = getCachedInsulinDoses().get(0).getSequenceNumber();
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException", e);
            return false;
        } catch (FileNotFoundException e) {
            Log.d(TAG, "file " + filename + " not found", e);
            return false;
        } catch (IOException e) {
            Log.e(TAG, "IOException reading from " + filename, e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Other exception reading from " + filename, e);
            return false;
        }
        return true;
    }

    private List<InsulinDose> getNewInjectorDosesList() {
        // Returns a copy of the new doses sorted newest first.
        List<InsulinDose> insulinDoseList = new ArrayList<>(newInsulinDoseMap.values());
        Collections.sort(insulinDoseList, doseComparator);
        return insulinDoseList;
    }

    private List<InjectorEvent> getNewInjectorEventList() {
        return new ArrayList<>(newInjectorEventMap.values());
    }


    /**
     * @return Observable of InsulinDose indications and InsulinDoseContext indications.
     * Since insulin dose data can be spread across multiple indications the indications are
     * first buffered then the set is emitted to the listener.
     */

    protected Observable<List<RacpData>> getDoseAdHocNotificationsObservable() {
        // Builds ad hoc dose batches from the dose and context indications, dropping items while a
        // RACP command runs. publish lets buffer and debounce share one upstream, and each batch
        // closes after 3000 ms without a new item. For example, a dose at 0 s and its context at
        // 0.2 s come out together at about 3.2 s.
        Observable<RacpData> insulinDoseObs = insulinDoseObservable
                .map(bytes -> new RacpData(RacpData.RacpDataType.DOSE, bytes));
        Observable<RacpData> insulinDoseContextObs = insulinDoseContextObservable
                .map(bytes -> new RacpData(RacpData.RacpDataType.CONTEXT, bytes));

        return Observable.merge(insulinDoseObs, insulinDoseContextObs)
                .filter(data -> !racpDoseCommandInProgress)
                .publish(shared -> shared.buffer(shared.debounce(3000L, TimeUnit.MILLISECONDS)))
                .filter(list -> !list.isEmpty());
    }

    @NonNull
    protected Boolean handleAdHocDose(List<RacpData> racpData) {
        // Only batches of one or two items are used; any other size returns false and changes
        // nothing.
        int dataSize = racpData.size();
        if (dataSize < 1 || dataSize > 2) {
            return false;
        } else if (dataSize == 1) {
            if (racpData.get(0).getType() == RacpData.RacpDataType.DOSE) {
                // A lone dose is parsed with an empty context map, so no context can be attached
                // to it.
                InsulinDose dose = insulinCharacteristicParser.parse(racpData.get(0).getData(), new LinkedHashMap<>(), epochClockSyncs);
                if (dose.getFlags().isDoseContextPresent()) {
                    // When the flags claim a context that did not arrive, the dose is rebuilt with
                    // identical fields and only its flags ANDed with the mask.
                    dose = InsulinDose.getBuilder()
                            .sequenceNumber(dose.getSequenceNumber())
                            .recordUUID(dose.getRecordUuID())
                            .patientUUID(dose.getPatientUuID())
                            .deviceUUid(dose.getDeviceUuID())
                            .baseEpochClockSync(dose.getBaseEpochClockSync())
                            .baseTime(dose.getBaseTime())
                            .baseTimeError(dose.getBaseTimeError())
                            .syncTime(dose.getSyncTime())
                            .rawInjectedUnits(dose.getRawInjectedUnits())
                            .injectedUnits(dose.getInjectedUnits())
                            .injectedUnitsError(dose.getInjectedUnitsError())
                            .rawRequestedUnits(dose.getRawRequestedUnits())
                            .rawEstimatedRemainingUnits(dose.getRawEstimatedRemainingUnits())
                            .cartridgeLoadEpochClockSync(dose.getCartridgeLoadEpochClockSync())
                            .cartridgeLoadTime(dose.getCartridgeLoadTime())
                            .injectorStatus(dose.getInjectorStatus())
                            .doseContext(dose.getDoseContext())
                            .flags(new InsulinDoseFlags(dose.getFlags().getRawFlags() & DOSE_CONTEXT_NOT_PRESENT_BIT_MASK))
                            .time(dose.getTime())
                            .syncTimeZoneOffset(dose.getSyncTimeZoneOffset())
                            .build();
                }
                // Ad hoc doses go into the cache in memory without post-processing; they reach
                // disk at the next saveState call.
                insulinDoseMap.put(dose.getSequenceNumber(), dose);
                insulinDosePublishSubject.onNext(true);
            } else if (racpData.get(0).getType() == RacpData.RacpDataType.CONTEXT) {
                // A lone context has no dose to attach to, so it is published as an orphan and
                // false is returned.
                InsulinDoseContext context = insulinContextCharacteristicParser.parse(racpData.get(0).getData());
                List<InsulinDoseContext> insulinDoseContextList = new ArrayList<>();
                insulinDoseContextList.add(context);
                orphanedInsulinDoseContextObservable.onNext(insulinDoseContextList);
                return false;
            } else {
                return false;
            }
        } else {
            Map<Integer, InsulinDoseContext> insulinDoseContextMap = new LinkedHashMap<>();
            // A pair is taken as one dose and one context in either order; the context is parsed
            // first so the dose parser can attach it.
            RacpData doseData = (racpData.get(0).getType() == RacpData.RacpDataType.DOSE) ? racpData.get(0) : racpData.get(1);
            RacpData contextData = (racpData.get(0).getType() == RacpData.RacpDataType.CONTEXT) ? racpData.get(0) : racpData.get(1);
            InsulinDoseContext context = insulinContextCharacteristicParser.parse(contextData.getData());
            insulinDoseContextMap.put(context.getSequenceNumber(), context);

            InsulinDose dose = insulinCharacteristicParser.parse(doseData.getData(), insulinDoseContextMap, epochClockSyncs);
            InsulinDose existingDose = insulinDoseMap.get(dose.getSequenceNumber());
            // Post-processing is applied only when the sequence number is new and a config exists;
            // a dose already cached is replaced by the plain parse.
            if (existingDose == null && injectorConfig != null) {
                insulinDoseMap.put(dose.getSequenceNumber(), injectorConfig.postProcess(dose));
            } else {
                insulinDoseMap.put(dose.getSequenceNumber(), dose);
            }
            insulinDosePublishSubject.onNext(true);
        }
        return true;
    }

    /**
     * Disposes the auto-sync, ad hoc and notification subscriptions for doses and events.
     * Disposing doseNotificationsDisposable also lets the next startObservingInsulinDoses set up
     * indications again.
     */
    public void stopObservingInsulinDoses() {
        if (autoSyncDisposable != null && !autoSyncDisposable.isDisposed()) {
            autoSyncDisposable.dispose();
        }
        if (autoSyncEventDisposable != null && !autoSyncEventDisposable.isDisposed()) {
            autoSyncEventDisposable.dispose();
        }
        if (adHocDoseDisposable != null && !adHocDoseDisposable.isDisposed()) {
            adHocDoseDisposable.dispose();
        }
        if (doseNotificationsDisposable != null && !doseNotificationsDisposable.isDisposed()) {
            doseNotificationsDisposable.dispose();
        }
        if (autoSyncAllDoseDisposable != null && !autoSyncAllDoseDisposable.isDisposed()) {
            autoSyncAllDoseDisposable.dispose();
        }
        if (autoSyncAllEventDisposable != null && !autoSyncAllEventDisposable.isDisposed()) {
            autoSyncAllEventDisposable.dispose();
        }
    }

    /**
     * Disposing eventNotificationDisposable lets startObservingInjectorEvents set up event
     * indications again.
     */
    private void stopObservingEvent() {
        if (adHocEventDisposable != null && !adHocEventDisposable.isDisposed()) {
            adHocEventDisposable.dispose();
        }
        if (eventNotificationDisposable != null && !eventNotificationDisposable.isDisposed()) {
            eventNotificationDisposable.dispose();
        }
    }

    public void clearCachedInsulinDoses() {
        // Empties the dose cache and persists the empty state; newInsulinDoseMap is not touched.
        insulinDoseMap.clear();
        saveState();
    }

    public void clearCachedInjectorEvents() {
        injectorEventMap.clear();
        saveState();
    }

    public Observable<Boolean> getInsulinDosePublishObservable() {
        return this.insulinDosePublishSubject;
    }

    public Observable<Boolean> getInjectorEventPublishObservable() {
        return this.injectorEventPublishSubject;
    }

    public Observable<Map<String, List<Integer>>> getBatteryDrainingEventsObservable() {
        return this.batteryDrainingPublishSubject;
    }

    public Observable<Boolean> getEventBatchDidChangeObservable() {
        return this.eventBatchDidChangePublishSubject;
    }

    public Observable<Boolean> getEventSyncDidCompleteObservable() {
        return this.eventSyncDidCompletePublishSubject;
    }

    public Observable<Boolean> getDoseSyncDidCompleteObservable() {
        return this.doseSyncDidCompletePublishSubject;
    }

    public Observable<Map<String, List<Integer>>> getMismatchedDoseMapPublishObservable() {
        return mismatchedInsulinDoseMapPublishSubject;
    }

    public Observable<Map<String, List<Integer>>> getSequenceNumberDoseGapsMapPublishObservable() {
        return sequenceNumberGapsMapPublishSubject;
    }

    public Observable<Boolean> getTransmitterProcessingCompletePublishSubject() {
        return transmitterProcessingCompletePublishSubject;
    }

    public List<InsulinDose> getCachedInsulinDoses() {
        // Returns a new list of the cached doses, newest first; the dose objects themselves are
        // shared with the cache.
        ArrayList<InsulinDose> insulinDoses = new ArrayList<>(insulinDoseMap.values());
        Collections.sort(insulinDoses, doseComparator);
        return insulinDoses;
    }

    public List<InjectorEvent> getCachedInjectorEvents() {
        ArrayList<InjectorEvent> injectorEvents = new ArrayList<>(injectorEventMap.values());
        Collections.sort(injectorEvents, injectorEventComparator);
        return injectorEvents;
    }

    /**
     * Send command to the Racp characteristic
     */
    protected Single<byte[]> sendRacpCommand(UUID serviceUUID, byte[] racpCommand) {
        // Looks up the characteristic with the dose RACP UUID inside the given service, for dose
        // and event commands alike, and writes the command to it.
        return rxBleConnection.discoverServices()
                .flatMap(rxBleDeviceServices -> rxBleDeviceServices.getService(serviceUUID))
                .map(bluetoothGattService -> bluetoothGattService.getCharacteristic(injectorConfig.getInsulinDoseRACPCharacteristicUUID()))
                .doOnSuccess(bluetoothGattCharacteristic -> {
                })
                .flatMap(bluetoothGattCharacteristic -> {
                    return writeCharacteristic(bluetoothGattCharacteristic, racpCommand);
                });
    }

    /**
     * Retrieves the device information from the base LillyBleDevice class and persists the state
     * via saveState().
     *
     * @return Single containing the results of the read of the pen's device information service
     * fields
     */
    @Override
    public Single<DeviceInformation> retrieveDeviceInformation() {
        return super.retrieveDeviceInformation()
                .doOnSuccess(value -> {
                    saveState();
                });
    }

    /**
     * This retrieves all insulin doses stored on the pen.
     *
     * @return Single containing the list of doses
     */

    public Single<DoseRecordsRequestResponse> retrieveAllInsulinDoses() {
        // Clears the previous result and marks the retrieval so dose-sync completion is signalled
        // when the command ends.
        newInsulinDoseMap.clear();
        doseRetrievalIsChecked = true;
        byte[] racpCommand = commandBuilder.build(
                1,
                1,
                FilterType.NOT_APPLICABLE);
        return processDoseRacpCommand(racpCommand);
    }

    protected Single<DoseRecordsRequestResponse> processDoseRacpCommand(byte[] command) {
        // Set before the command so ad hoc dose handling ignores indications belonging to this
        // exchange.
        racpDoseCommandInProgress = true;
        // Zips the RACP write with the collected indications and keeps only the collected result.
        // takeUntil includes the RACP response that ends the exchange, so the transformer always
        // receives it as the last item.
        return Single.zip(
                // This writes the racp command data
                sendRacpCommand(injectorConfig.getInjectorServiceUUID(), command),
                Observable.merge(
                        insulinDoseObservable
                                .map(bytes -> new RacpData(RacpData.RacpDataType.DOSE, bytes)),
                        insulinDoseContextObservable
                                .map(bytes -> new RacpData(RacpData.RacpDataType.CONTEXT, bytes)),
                        doseRacpObservable
                                .map(bytes -> new RacpData(RacpData.RacpDataType.RESPONSE, bytes)))
                        .takeUntil(data -> data.getType() == RacpData.RacpDataType.RESPONSE)
                        .toList()
                        .compose(racpDoseTransformer),
                (str, data) -> data)
                .doFinally(()-> {
                    // Runs on success, error or dispose. Contexts still marked unmatched are
                    // published, even as an empty list, and the context map and in-progress flag
                    // are reset for the next exchange.
                    List<InsulinDoseContext> orphanedInsulinDoseContextList = insulinDoseContextMap.values().stream()
                            .filter(ctx -> !ctx.isMatchedWithInsulinDose())
                            .collect(Collectors.toList());
                    orphanedInsulinDoseContextObservable.onNext(orphanedInsulinDoseContextList);
                    insulinDoseContextMap.clear();
                    racpDoseCommandInProgress = false;
                    if(doseRetrievalIsChecked) {
                        doseSyncDidCompletePublishSubject.onNext(true);
                        doseSyncDidCompletePublishSubject.onComplete();
                        doseRetrievalIsChecked=false;
                    }
                });
    }

    public Single<DoseRecordsRequestResponse> retrieveNewestInsulinDoses() {
        newInsulinDoseMap.clear();
        doseRetrievalIsChecked = true;

        byte[] racpCommand = commandBuilder.build(
                1,
                6,
                FilterType.NOT_APPLICABLE);
        return processDoseRacpCommand(racpCommand);
    }

    public Single<DoseRecordsRequestResponse> retrieveOldestInsulinDoses() {
        newInsulinDoseMap.clear();
        doseRetrievalIsChecked = true;
        byte[] racpCommand = commandBuilder.build(
                1,
                5,
                FilterType.NOT_APPLICABLE);
        return processDoseRacpCommand(racpCommand);
    }

    /**
     * Sequence numbers increase as doses are added and the lowest sequence number represents the
     * oldest recorded dose. If we have retrieved a recent list of doses, we assume that the latest
     * dose is the most recent one with the highest sequence number.
     *
     * @return Single containing newly retrieved list of doses.
     */
    public Single<DoseRecordsRequestResponse> retrieveNewInsulinDoses() {
        // Picks what to request from the cache: all records when it is empty, else a gap fill or
        // everything above the newest. For example, cached sequences 10 and 7 request 8..9 first;
        // cached 10 and 9 request 11 onwards.
        newInsulinDoseMap.clear();
        doseRetrievalIsChecked = true;
        List<InsulinDose> cachedReadings = getCachedInsulinDoses();

        if (!cachedReadings.isEmpty()) {
            lastDoseSequenceNo = cachedReadings.get(0).getSequenceNumber();
            //check for missing doses between the two newest cached doses.  if there are, send that range for retrieval before retrieving newest doses
            if (cachedReadings.size() > 1) {
                int firstDoseInTheList = cachedReadings.get(1).getSequenceNumber();
                // Only the gap between the two newest cached doses is checked; a gap fill returns
                // without also asking for newer doses.
                if ((lastDoseSequenceNo - firstDoseInTheList) > 1)
                    return retrieveInsulinDosesFromSequenceRangeInclusive(firstDoseInTheList+1, lastDoseSequenceNo-1);
            }


            // assume the pen log contains no gaps.
            return retrieveInsulinDoseFromSequenceNumber(lastDoseSequenceNo + 1);
        } else {
            return retrieveAllInsulinDoses();
        }
    }

    public Single<DoseRecordsRequestResponse> retrieveInsulinDosesFromSequenceRangeInclusive(int startingSequenceNo, int endingSequenceNo) {
        // Both ends of the range are included in the request.
        newInsulinDoseMap.clear();
        doseRetrievalIsChecked = true;
        byte[] racpCommand = commandBuilder.build(
                1,
                4,
                FilterType.SEQUENCE_NUMBER, startingSequenceNo, endingSequenceNo);
        return processDoseRacpCommand(racpCommand);
    }

    public Single<Integer> retrieveDoseCount() {
        byte[] racpCommand = commandBuilder.build(
                4,
                1,
                FilterType.NOT_APPLICABLE);

        // here just the number of stored records we were looking for...
        return processDoseRacpCommand(racpCommand)
                .doOnSuccess(doseRecordsRequestResponse -> {
                })
                .flatMap(doseRecordsRequestResponse -> Single.just(doseRecordsRequestResponse.getRecordAccessControl().getNumberOfStoredRecords()));
    }

    public Single<Integer> retrieveEventCount() {
        byte[] racpCommand = commandBuilder.build(
                4,
                1,
                FilterType.NOT_APPLICABLE);

        // here just the number of stored records we were looking for...
        return processEventRacpCommand(racpCommand, false)
                .doOnSuccess(doseRecordsRequestResponse -> {
                })
                .flatMap(doseRecordsRequestResponse -> Single.just(doseRecordsRequestResponse.getRecordAccessControl().getNumberOfStoredRecords()));
    }

    public Single<DoseRecordsRequestResponse> deleteStoredDoseRecords() {
        byte[] racpCommand = commandBuilder.build(
                2,
                1,
                FilterType.NOT_APPLICABLE);
        return processDoseRacpCommand(racpCommand);
    }

    public Single<DoseRecordsRequestResponse> deleteStoredEventRecords() {
        byte[] racpCommand = commandBuilder.build(
                2,
                1,
                FilterType.NOT_APPLICABLE);
        return processEventRacpCommand(racpCommand, true);
    }

    public void abortOperations() {
        byte[] racpCommand = commandBuilder.build(
                3,
                0,
                FilterType.NOT_APPLICABLE);
        // Sends the same command on the dose and the event RACP paths and ignores both outcomes.
        processDoseRacpCommand(racpCommand).subscribe((response, throwable) -> {
        });
        processEventRacpCommand(racpCommand, true).subscribe((response, throwable) -> {
        });
    }

    /**
     * This will retrieve an insulin dose with the requested sequence number.
     */
    public Single<DoseRecordsRequestResponse> retrieveInsulinDoseWithSequenceNumber(Integer sequenceNumber) {
        newInsulinDoseMap.clear();
        doseRetrievalIsChecked = true;
        // Requesting the range n..n fetches the single record n.
        byte[] racpCommand = commandBuilder.build(
                1,
                4,
                FilterType.SEQUENCE_NUMBER,
                sequenceNumber,
                sequenceNumber);
        return processDoseRacpCommand(racpCommand);
    }

    /**
     * This will retrieve all doses starting with a given sequence number.
     */
    public Single<DoseRecordsRequestResponse> retrieveInsulinDoseFromSequenceNumber(Integer sequenceNumber) {
        newInsulinDoseMap.clear();
        doseRetrievalIsChecked = true;
        byte[] racpCommand = commandBuilder.build(
                1,
                3,
                FilterType.SEQUENCE_NUMBER,
                sequenceNumber);
        return processDoseRacpCommand(racpCommand);
    }

    public Single<InjectorStatus> retrieveInjectorStatus() {
        // The parsed status is kept only in memory; saveState does not include it in the snapshot.
        return rxBleConnection.readCharacteristic(injectorConfig.getStatusCharacteristicUUID())
                .map(injectorStatusCharacteristicParser::parse)
                .doOnSuccess(value -> {
                    injectorStatus = value;
                    saveState();
                })
                .flatMap(Single::just);
    }

    protected byte[] getInputBytes(String type) {
        // Converts an OpCodeType hex string into the bytes written to the session control point.
        return HexString.hexToBytes(type);
    }

    /**
     * Retrieves all injector events stored on the pen and caches them.
     *
     * @return Single containing the retrieved list of injector events
     */
    public Single<DoseRecordsRequestResponse> retrieveAllInjectorEvents() {
        newInjectorEventMap.clear();
        eventRetrievalIsChecked = true;
        byte[] racpCommand = commandBuilder.build(
                1,
                1,
                FilterType.NOT_APPLICABLE);
        return processEventRacpCommand(racpCommand, true);
    }

    /**
     * Used for retrieving events.  Refer to info on retrieveNewInsulinDoses() for details.
     *
     * @return Single containing the newly retrieved list of injection events
     */
    public Single<DoseRecordsRequestResponse> retrieveNewInjectorEvents() {
        newInjectorEventMap.clear();
        eventRetrievalIsChecked = true;
        List<InjectorEvent> cachedReadings = getCachedInjectorEvents();

        if (!cachedReadings.isEmpty()) {
            // Requests every event above the newest cached one, assuming the pen's log has no
            // gaps.
            int newestCachedSequenceNumber = cachedReadings.get(0).getSequenceNumber();
            // assume the pen log contains no gaps.
            byte[] racpCommand = commandBuilder.build(
                    1,
                    3,
                    FilterType.SEQUENCE_NUMBER,
                    // since we are doing greater-than or equal we want the sequence number of the most recent item in the cache + 1
                    newestCachedSequenceNumber + 1);
            return processEventRacpCommand(racpCommand, true);
        } else {
            return retrieveAllInjectorEvents();
        }
    }

    /**
     * mirrors retrieveNewInjectorEvents but retrieves events in batches of given size
     *
     * @param batchSize number of events requested per batch
     * @return an Observable of the RACP responses, as there could've been multiple responses
     *         in processing all the injector events
     */
    public Observable<DoseRecordsRequestResponse> retrieveNewInjectorEventsBatched(int batchSize) {
        // First asks for the pen's newest event without caching, to learn its sequence number, or
        // -1 when the response has no event.
        newInjectorEventMap.clear();
        byte[] lastEventRacpCommand = commandBuilder.build(
                1,
                6,
                FilterType.NOT_APPLICABLE);
        return processEventRacpCommand(lastEventRacpCommand, false)
                .flatMap(eventRacpResponse -> {
                    if (!eventRacpResponse.getEventList().isEmpty()) {
                        return Single.just(eventRacpResponse.getEventList().get(0).getSequenceNumber());
                    } else return Single.just(-1);
                })
                .toObservable()
                .flatMap(lastSequenceNumber -> {
                    // With no newest event known, everything is fetched in one command; otherwise
                    // batches follow, each one signalling a batch change, and event-sync
                    // completion is emitted when the batches finish.
                    if (lastSequenceNumber == -1) {
                        return retrieveAllInjectorEvents().toObservable();
                    } else return recursiveRetrieveAllInjectorEvents(batchSize, lastSequenceNumber)
                            .doOnNext(eventRacpResponse -> eventBatchDidChangePublishSubject.onNext(true))
                            .doOnComplete(() -> {
                                eventSyncDidCompletePublishSubject.onNext(true);
                                eventSyncDidCompletePublishSubject.onComplete();
                            });
                });
    }

    private Observable<DoseRecordsRequestResponse> recursiveRetrieveAllInjectorEvents(int batchSize, int lastSequenceNumber) {
        // Each batch is requested only after the previous one has been cached, because
        // retrieveNextBatchInjectorEvents starts from the newest cached event.
        return retrieveNextBatchInjectorEvents(batchSize, lastSequenceNumber).toObservable().flatMap(eventRacpResponse -> {
            List<InjectorEvent> batch = eventRacpResponse.getEventList();
            int batchSizeActual = batch.size();
            // Recursion continues while the last event received in the batch is below the pen's
            // newest sequence number; an empty batch or one reaching it ends the stream.
            if (batchSizeActual > 0 && batch.get(batchSizeActual - 1).getSequenceNumber() < lastSequenceNumber) {
                return Observable.merge(Observable.just(eventRacpResponse),
                        recursiveRetrieveAllInjectorEvents(batchSize, lastSequenceNumber));
            } else return Observable.just(eventRacpResponse);
        });
    }

    private Single<DoseRecordsRequestResponse> retrieveNextBatchInjectorEvents(int batchSize, int lastSequenceNo) {
        newInjectorEventMap.clear();
        List<InjectorEvent> cachedReadings = getCachedInjectorEvents();
        if (!cachedReadings.isEmpty()) {
            int newestCachedSequenceNumber = cachedReadings.get(0).getSequenceNumber();
            // The range starts after the newest cached event and spans at most batchSize records,
            // capped at the pen's newest. For example, newest cached 99, batch 500 and pen newest
            // 1200 give 100..599.
            int rangeEndSequenceNumber = Math.min(newestCachedSequenceNumber + batchSize, lastSequenceNo);
            byte[] racpCommand = commandBuilder.build(
                    1,
                    4,
                    FilterType.SEQUENCE_NUMBER,
                    newestCachedSequenceNumber + 1,
                    rangeEndSequenceNumber);
            return processEventRacpCommand(racpCommand, true);
        } else {
            // With an empty cache the first batch starts at 0. For example, batch 500 and pen
            // newest 80 give 0..80.
            int rangeEndSequenceNumber = Math.min(batchSize-1, lastSequenceNo);
            byte[] racpCommand = commandBuilder.build(
                    1,
                    4,
                    FilterType.SEQUENCE_NUMBER,
                    0,
                    rangeEndSequenceNumber);
            return processEventRacpCommand(racpCommand, true);
        }
    }

    /**
     * Used for processing any of the above multiple event related commands, determined by the boolean
     *
     * @param command the RACP command to send
     * @param storeToCache whether the retrieved events are stored to the cache
     * @return Single containing the RACP response with the retrieved events
     */
    private Single<DoseRecordsRequestResponse> processEventRacpCommand(byte[] command, boolean storeToCache) {
        // Same write-and-collect pattern as processDoseRacpCommand, ending at the first event RACP
        // response; storeToCache picks whether events are merged into the persistent cache.
        racpEventCommandInProgress = true;
        return Single.zip(
                sendRacpCommand(injectorConfig.getInjectorEventServiceUUID(), command),
                Observable.merge(
                        injectorEventObservable
                                .map(bytes -> new RacpData(RacpData.RacpDataType.EVENT, bytes)),

                        injectorEventRacpObservable
                                .map(bytes -> new RacpData(RacpData.RacpDataType.EVENT_RESPONSE, bytes)))
                        .takeUntil(data -> data.getType() == RacpData.RacpDataType.EVENT_RESPONSE)
                        .toList()
                        .compose(storeToCache ? cachingRacpEventTransformer : nonCachingRacpEventTransformer),
                (str, data) -> data)
                .doFinally(() -> {
                    // Runs on success, error or dispose, so the in-progress flag never stays set
                    // after the command ends.
                    racpEventCommandInProgress = false;
                    if(eventRetrievalIsChecked) {
                        eventSyncDidCompletePublishSubject.onNext(true);
                        eventSyncDidCompletePublishSubject.onComplete();
                        eventRetrievalIsChecked = false;
                    }
                });
    }


    Single<Boolean> startObservingInjectorEvents() {
        if (eventNotificationDisposable != null && !eventNotificationDisposable.isDisposed()) {
            return Single.just(true);
        }

        // Zips the event RACP and event indication setups and stores both streams for later
        // commands; share() lets the long-lived and first(false) subscribers use one setup.
        Observable<Boolean> notificationsObservable = Observable.zip(
                getInjectorEventRACPObservable(), getInjectorEventObservable(),
                (a, b) -> {
                    injectorEventRacpObservable = a;
                    injectorEventObservable = b;
                    return true;
                }).share();

        return notificationsObservable.doOnNext(value -> {
                    Observable<RacpData> adHocEventObservable = getAdHocNotificationsEventObservable();
                    adHocEventDisposable = adHocEventObservable
                            .map(this::handleAdHocEvent)
                            .subscribe(
                                    result -> {
                                    },
                                    throwable -> {
                                        Log.e(TAG, "ad hoc reading error", throwable);
                                    });
                })
                .doOnSubscribe(disposable -> {
                    // Long-lived subscription that keeps event indications active after
                    // first(false) has taken its value.
                    eventNotificationDisposable = notificationsObservable.subscribe(
                            value -> {
                            },
                            throwable -> {
                                String message = throwable.getMessage();
                                if (message != null) {
                                    Log.e(TAG, message);
                                }
                            });
                })
                .first(false);
    }

    /**
     * create an observable for the InjectorEvent indications.
     */
    protected Observable<Observable<byte[]>> getInjectorEventObservable() {
        // Discovers services and sets up indications on the event characteristic of the event
        // service.
        return rxBleConnection.discoverServices()
                .flatMap(rxBleDeviceServices -> rxBleDeviceServices.getService(injectorConfig.getInjectorEventServiceUUID()))
                .map(bluetoothGattService -> bluetoothGattService.getCharacteristic(injectorConfig.getInjectorEventCharacteristicUUID()))
                .flatMapObservable(bluetoothGattCharacteristic -> {
                    Log.d(TAG, "***** getInjectorEventObservable()");
                    return setupIndication(bluetoothGattCharacteristic);
                });
    }

    /**
     * create an observable for the InjectorEventRACP indications.
     */
    protected Observable<Observable<byte[]>> getInjectorEventRACPObservable() {
        // Same lookup as getInjectorEventObservable, but for the event RACP characteristic, whose
        // indications end each event command.
        return rxBleConnection.discoverServices()
                .flatMap(rxBleDeviceServices -> rxBleDeviceServices.getService(injectorConfig.getInjectorEventServiceUUID()))
                .map(bluetoothGattService -> bluetoothGattService.getCharacteristic(injectorConfig.getInjectorEventRACPCharacteristicUUID()))
                .flatMapObservable(bluetoothGattCharacteristic -> {
                    Log.d(TAG, "***** getInjectorEventRACPObservable()");
                    return setupIndication(bluetoothGattCharacteristic);
                });
    }

    protected Observable<RacpData> getAdHocNotificationsEventObservable() {
        // Unlike doses, ad hoc events are handled one at a time with no buffering, and they are
        // dropped while an event command is in progress.
        return injectorEventObservable
                .map(bytes -> new RacpData(RacpData.RacpDataType.EVENT, bytes))
                .filter(data -> !racpEventCommandInProgress)
                .doOnNext(data -> Log.d(TAG, "type=" + data.getType().name()));
    }


    @NonNull
    protected Boolean handleAdHocEvent(RacpData racpData) {
        InjectorEvent injectorEvent;

        // Ad hoc events go into newInjectorEventMap, not the persistent cache, and are not saved.
        if (racpData != null) {
            injectorEvent = injectorEventCharacteristicParser.parse(racpData.getData(), epochClockSyncs);
            newInjectorEventMap.put(injectorEvent.getSequenceNumber(), injectorEvent);
            injectorEventPublishSubject.onNext(true);
        }

        return true;
    }

    public boolean deleteState() {
        // Unlike saveState and restoreState, this does not check selectedDevice before reading its
        // MAC.
        String filename = getFileName(FILE_NAME_PREFIX, selectedDevice.getMacAddress());
        return context.deleteFile(filename);
    }

    protected InjectorConfig getInjectorConfig() {
        return injectorConfig;
    }

    protected InjectorStatus getInjectorStatus() {
        return injectorStatus;
    }

    protected InjectorFeatures getInjectorFeatures() {
        return injectorFeatures;
    }


    public InsulinDoseContextVendorMedicationID getVendorMedicationId() {
        return vendorMedicationId;
    }

    public void setSupportedDeviceInfoKeys(String[] keys) {
        // Adds the keys to the inherited list instead of replacing it.
        this.deviceInfoKeys.addAll(Arrays.asList(keys));
    }


    /**
     * Regular expression that a lowercased advertised device name must match in full for scan() to
     * keep the result.
     */
    protected abstract String provideScanningPattern();

    /**
     * Scan for devices that are supported by this class, matching advertised device names against
     * the scanning pattern.
     *
     * @return Observable of RxAndroidBLE scan results
     */
    @Override
    public Observable<ScanResult> scan() {
        updateDeviceState(BleDeviceState.SCANNING);
        // Scans with no platform filters and keeps only results whose advertised name exists and
        // matches the pattern; disposing the scan marks the device disconnected.
        return this.rxBleClient.scanBleDevices(scanSettings, new ScanFilter[]{})
                .filter(scanResult -> {
                    Optional<String> possibleDeviceName = Optional.ofNullable(scanResult.getScanRecord().getDeviceName());
                    Optional<String> filteredDeviceName = possibleDeviceName.filter(name -> name.toLowerCase().matches(provideScanningPattern()));
                    return filteredDeviceName.isPresent();
                })
                .doOnDispose(() -> updateDeviceState(BleDeviceState.DISCONNECTED));
    }

    public List<InsulinDose> getMostRecentDoses30MinsApart(List<InsulinDose> doseList) {
        List<InsulinDose> mostRecentDoses30MinutesApart = new ArrayList<>();
        int doseListSize = doseList.size();

        // make sure the list is ordered by descending sequence number
        if (doseListSize >= 2) {
            // Sorts the caller's list in place, newest sequence first.
            Collections.sort(doseList, doseComparator);
        }

        int latestDoseIndex = 0;
        // Compares the newest dose with each older one and stops at the first at least 30 minutes
        // earlier, returning [newest, that dose] or an empty list. For example, 10:00, 09:50 and
        // 09:20 give [10:00, 09:20].
        for (int i = 1; i < doseList.size(); i++) {
            if (timestampsAreMoreThan30MinutesApart(doseList.get(latestDoseIndex), doseList.get(i))) {
                mostRecentDoses30MinutesApart.add(doseList.get(latestDoseIndex));
                mostRecentDoses30MinutesApart.add(doseList.get(i));
                break;
            }
        }
        return mostRecentDoses30MinutesApart;
    }

    public boolean timestampsAreMoreThan30MinutesApart(InsulinDose latestDose, InsulinDose olderDose) {
        // Instant.until counts whole minutes from the older dose to the latest, so 29 minutes 59
        // seconds gives 29 and returns false, while exactly 30 returns true.
        return olderDose.getTime().until(latestDose.getTime(), ChronoUnit.MINUTES) >= 30;
    }

    public List<InjectorEvent> findEventsBetweenTime(List<InjectorEvent> injectorEventsList,
                                                     Instant latestEarlierDoseTimeInstance, Instant latestDoseTimeInstance) {
        List<InjectorEvent> injectorEventsBetweenTimeList = new ArrayList<>();

        for (InjectorEvent event : injectorEventsList) {
            // Keeps events inside the window from 15 minutes after the earlier dose to 15 minutes
            // before the later one, ends included. For example, doses at 09:00 and 10:00 keep
            // events from 09:15 to 09:45.
            if ((event.getInjectorTimeStamp().isAfter(latestEarlierDoseTimeInstance.plus(15, ChronoUnit.MINUTES)) &&
                    event.getInjectorTimeStamp().isBefore(latestDoseTimeInstance.minus(15, ChronoUnit.MINUTES))) ||
                    event.getInjectorTimeStamp().equals(latestEarlierDoseTimeInstance.plus(15, ChronoUnit.MINUTES)) ||
                    event.getInjectorTimeStamp().equals(latestDoseTimeInstance.minus(15, ChronoUnit.MINUTES))) {
                injectorEventsBetweenTimeList.add(event);
            }
        }
        return injectorEventsBetweenTimeList;
    }

    /**
     * As an Int value, the HashMap contains the sequence number of the injector event(s) that has been
     * identified for the corresponding long button press, repeated button presses, too many manual syncs,
     * or too many pairing requests (type determined by the map key). All of these can cause a drain on
     * the button pen battery.
     *
     * @param injectorEventsList the injector events to check
     * @return map of drain event key to the detected sequence numbers
     */
    public Map<String, List<Integer>> batteryDrainingEventsDetected(List<InjectorEvent> injectorEventsList) {

        // Every key is present, with an empty list for each pattern that was not detected.
        HashMap<String, List<Integer>> batteryDrainingEventsMap = new HashMap<>();
        batteryDrainingEventsMap.put(BatteryDrainingEventKeys.LONG_BUTTON_PRESSES.getDrainEvent(), longButtonPressesDetected(injectorEventsList));
        batteryDrainingEventsMap.put(BatteryDrainingEventKeys.REPEATED_BUTTON_PRESSES.getDrainEvent(), repeatedButtonPressesDetected(injectorEventsList));
        batteryDrainingEventsMap.put(BatteryDrainingEventKeys.TOO_MANY_MANUAL_SYNCS.getDrainEvent(), tooManyManualSyncsDetected(injectorEventsList));
        batteryDrainingEventsMap.put(BatteryDrainingEventKeys.TOO_MANY_PAIRING_REQUESTS.getDrainEvent(), tooManyPairingRequestsDetected(injectorEventsList));

        return batteryDrainingEventsMap;
    }

    public Boolean shouldDetectBatteryDrainingEvents() {
        // Only the two listed injector types take part in battery-drain detection.
        return (injectorConfig.getIdentifier() == InjectorType.TEMPOSMARTBUTTONV5) ||
                (injectorConfig.getIdentifier() ==  InjectorType.TEMPOSMARTBUTTON2);

    }

    /**
     * @param injectorEventsList the injector events to check
     * @return a list containing the sequence number(s) of the injector event(s) that has been identified
     * as a long button presses that could cause a drain on the button pen battery. This list may be
     * empty if there were no such events in the event list
     */
    public List<Integer> longButtonPressesDetected(List<InjectorEvent> injectorEventsList) {
        // Every matching event is reported; there is no occurrence threshold here.
        List<Integer> eventCodeSequenceList = new ArrayList<>();

        for (InjectorEvent eventItem : injectorEventsList) {
            if (eventItem.getInjectorEventCode() == 0x99) {
                eventCodeSequenceList.add(eventItem.getSequenceNumber());
            }
        }
        return eventCodeSequenceList;
    }

    /**
     * @param injectorEventsList the injector events to check
     * @return a list containing the sequence number(s) of the injector event(s) that has been identified
     * as repeated button presses that could cause a drain on the button pen battery
     */
    public List<Integer> repeatedButtonPressesDetected(List<InjectorEvent> injectorEventsList) {
        final int occurrenceThreshold = 20;
        List<Integer> eventCodeSequenceList = new ArrayList<>();

        for (InjectorEvent eventItem : injectorEventsList) {
            if (eventItem.getInjectorEventCode() == 0x01 ||
                    eventItem.getInjectorEventCode() == 0x04 ||
                    eventItem.getInjectorEventCode() == 0x96) {
                eventCodeSequenceList.add(eventItem.getSequenceNumber());
            }
        }
        // The matches are reported only when there are at least 20 of them; fewer clear the list.
        if (eventCodeSequenceList.size() < occurrenceThreshold) {
            eventCodeSequenceList.clear();
        }
        return eventCodeSequenceList;
    }

    /**
     * @param injectorEventsList the injector events to check
     * @return list containing the sequence number(s) of the injector event(s) that has been identified
     * as an excessive number of syncs that could cause a drain on the button pen battery
     */
    public List<Integer> tooManyManualSyncsDetected(List<InjectorEvent> injectorEventsList) {
        final int occurrenceThreshold = 5;
        List<Integer> eventCodeSequenceList = new ArrayList<>();

        for (InjectorEvent eventItem : injectorEventsList) {
            if (eventItem.getInjectorEventCode() == 0x02) {
                eventCodeSequenceList.add(eventItem.getSequenceNumber());
            }
        }
        // The matches are reported only when there are at least 5 of them.
        if (eventCodeSequenceList.size() < occurrenceThreshold) {
            eventCodeSequenceList.clear();
        }
        return eventCodeSequenceList;
    }

    /**
     * @param injectorEventsList the injector events to check
     * @return list containing the sequence number(s) of the injector event(s) that has been identified
     * as an excessive number of pairing requests that could cause a drain on the button pen battery
     */
    public List<Integer> tooManyPairingRequestsDetected(List<InjectorEvent> injectorEventsList) {
        final int occurrenceThreshold = 2;
        List<Integer> eventCodeSequenceList = new ArrayList<>();

        for (InjectorEvent eventItem : injectorEventsList) {
            if (eventItem.getInjectorEventCode() == 0x03) {
                eventCodeSequenceList.add(eventItem.getSequenceNumber());
            }
        }
        // The matches are reported only when there are at least 2 of them.
        if (eventCodeSequenceList.size() < occurrenceThreshold) {
            eventCodeSequenceList.clear();
        }
        return eventCodeSequenceList;
    }

    /**
     * Detects battery draining events between the two most recent doses that are 30 minutes apart
     * and emits them through the battery draining publish subject.
     *
     * @param insulinDoseList the doses to check
     * @param injectorEventsList the injector events to check
     * @return here, the variable is the map itself, and is emitted by the publish subject it belongs
     * to
     */
    public Observable<Map<String, List<Integer>>> notifyBatteryDrainingEvents(
            List<InsulinDose> insulinDoseList, List<InjectorEvent> injectorEventsList) {
        Map<String, List<Integer>> eventCodeSequenceNumberDict = new HashMap<>();

        if (shouldDetectBatteryDrainingEvents()) {
            // The window is bounded by the newest dose and the first dose at least 30 minutes
            // older than it.
            List<InsulinDose> mostRecentDoses30MinutesApart = getMostRecentDoses30MinsApart(insulinDoseList);

            if (mostRecentDoses30MinutesApart.size() > 1) {
                InsulinDose latestDose = mostRecentDoses30MinutesApart.get(0);
                InsulinDose latestEarlierDose = mostRecentDoses30MinutesApart.get(1);

                //check to see if there are no lastDrain events already
                restoreLastDrainInsulinDoseSequence();
                // Skips the check when the newest dose is not above the latest dose of the pair
                // already checked.
                if (!(isLastDoseSequenceChecked(lastDrainInsulinDoseSequence, latestDose))) {
                    List<InjectorEvent> filteredInjectorEvents = findEventsBetweenTime(injectorEventsList,
                            latestEarlierDose.getTime(), latestDose.getTime());
                    if (!lastDrainInsulinDoseSequence.isEmpty()) {
                        // Drops events inside the previously checked window so they are not
                        // reported again.
                        filteredInjectorEvents = removeEventsBetweenOldTime(filteredInjectorEvents,
                                lastDrainInsulinDoseSequence.get(0).getTime(),
                                lastDrainInsulinDoseSequence.get(1).getTime());
                    }
                    if (!filteredInjectorEvents.isEmpty()) {
                        eventCodeSequenceNumberDict = batteryDrainingEventsDetected(filteredInjectorEvents);

                        // Results are emitted only when some events fall in the window, even if
                        // every list is empty; the pair checked is then stored as [earlier,
                        // latest] and saved.
                        batteryDrainingPublishSubject.onNext(eventCodeSequenceNumberDict);
                        lastDrainInsulinDoseSequence.clear();
                        lastDrainInsulinDoseSequence.addAll(Arrays.asList(latestEarlierDose, latestDose));
                        saveState();
                    }
                }
            }
        }
        // The returned observable carries an empty map whenever nothing was emitted through the
        // subject.
        return Observable.just(eventCodeSequenceNumberDict);
    }

    private void restoreLastDrainInsulinDoseSequence() {
        if (selectedDevice == null) {
            return;
        }
        String filename = getFileName(FILE_NAME_PREFIX, selectedDevice.getMacAddress());
        try (ObjectInputStream ois = new ObjectInputStream(context.openFileInput(filename))) {
            // Replaces only the drain pair; the rest of the restored state is ignored.
            lastDrainInsulinDoseSequence = ((InjectorState) ois.readObject()).getLastDrainInsulinDoseSequence();
        } catch (Exception e) {
            Log.d(TAG, "Could not read last drain doses from " + filename, e);
        }
    }

    public Boolean isLastDoseSequenceChecked(List<InsulinDose> lastDrainInsulinDoseSequence, InsulinDose latestDoseSequence) {
        Boolean isChecked = false;
        if (!lastDrainInsulinDoseSequence.isEmpty()) {
            // Index 1 holds the later dose of the stored pair. For example, a stored latest of 42
            // makes dose 42 or lower count as checked, and 43 does not.
            int latestDoseSequenceNumber = lastDrainInsulinDoseSequence.get(1).getSequenceNumber();
            isChecked = latestDoseSequence.getSequenceNumber() <= latestDoseSequenceNumber;
        }
        return isChecked;
    }

    public List<InjectorEvent> removeEventsBetweenOldTime(List<InjectorEvent> injectorEventsList,
                                                          Instant lastDrainEventDoseTimeInstance, Instant latestDrainEventDoseTimeInstance) {
        List<InjectorEvent> injectorEventsRevisedList = new ArrayList<>();

        for (InjectorEvent event : injectorEventsList) {
            // Keeps only events strictly before the first time or strictly after the second;
            // events on either bound are dropped.
            if ((event.getInjectorTimeStamp().isBefore(lastDrainEventDoseTimeInstance)) ||
                    (event.getInjectorTimeStamp().isAfter(latestDrainEventDoseTimeInstance))) {
                injectorEventsRevisedList.add(event);
            }
        }
        return injectorEventsRevisedList;
    }


    /**
     * Hex strings that getInputBytes turns into session control point payloads.
     */
    enum OpCodeType {
        RESERVED("0"),
        SESSION_START("01"),
        SESSION_END("02"),
        SESSION_AUTHENTICATE("03");

        final String opType;

        OpCodeType(String op) {
            opType = op;
        }

        String getOpCodeType() {
            return opType;
        }
    }
}
