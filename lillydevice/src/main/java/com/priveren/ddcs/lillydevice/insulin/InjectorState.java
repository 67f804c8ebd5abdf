package com.priveren.ddcs.lillydevice.insulin;

import com.priveren.ddcs.lillydevice.common.DeviceInformation;
import com.priveren.ddcs.lillydevice.insulin.model.ClockSync;
import com.priveren.ddcs.lillydevice.insulin.model.InjectorTimeInterval;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Representation of current state information about the Injector
 */
public class InjectorState implements Serializable {

    /**
     * Serialization version id
     */
    private static final long serialVersionUID = -4264722431673741779L;

    /**
     * Holds references exactly as passed. The constructor stores no copies and the getters return
     * the same maps and list, so a change made through a getter is seen by every holder of this
     * state. Null arguments stay null.
     */
    private Map<Integer, InsulinDose> insulinDoseMap;
    private Map<Integer, InjectorEvent> injectorEventMap;
    private Map<Integer, ClockSync> clockSyncMap;
    private InjectorFeatures injectorFeatures;
    private DeviceInformation deviceInformation;
    private InjectorTimeInterval currentTime;
    private ArrayList<InsulinDose> lastDrainInsulinDoseSequence;

    /**
     * Package-private, so instances are made only from inside this package.
     */
    InjectorState(Map<Integer, InsulinDose> insulinDoseMap, Map<Integer, InjectorEvent> injectorEventMap, Map<Integer, ClockSync> clockSyncMap, InjectorFeatures injectorFeatures, DeviceInformation deviceInformation, InjectorTimeInterval currentTime, ArrayList<InsulinDose> lastDrainInsulinDoseSequence) {
        this.insulinDoseMap = insulinDoseMap;
        this.injectorEventMap = injectorEventMap;
        this.clockSyncMap = clockSyncMap;
        this.injectorFeatures = injectorFeatures;
        this.deviceInformation = deviceInformation;
        this.currentTime = currentTime;
        this.lastDrainInsulinDoseSequence = lastDrainInsulinDoseSequence;
    }

    /**
     * @return Map of the most recent insulin dose id and InsulinDoses received
     */
    public Map<Integer, InsulinDose> getInsulinDoseMap() {
        return insulinDoseMap;
    }

    /**
     * @return Map of the most recent injector event id and InjectorEvents received
     */
    public Map<Integer, InjectorEvent> getInjectorEventMap() {
        return injectorEventMap;
    }

    /**
     * @return Map of the most recent clock sync id and ClockSync received
     */
    public Map<Integer, ClockSync> getClockSyncMap() {
        return clockSyncMap;
    }

    /**
     * @return The current InjectorFeatures for the device
     */
    public InjectorFeatures getInjectorFeatures() {
        return injectorFeatures;
    }

    /**
     * @return The latest DeviceInformation retrieved from the device
     */
    public DeviceInformation getDeviceInformation() {
        return deviceInformation;
    }

    /**
     * @return The current time of the device
     */
    public InjectorTimeInterval getCurrentTime() {
        return currentTime;
    }

    /**
     *
     * @return The most recent drain insulin dose sequence received
     */
    public ArrayList<InsulinDose> getLastDrainInsulinDoseSequence() {
        return lastDrainInsulinDoseSequence;
    }
}
