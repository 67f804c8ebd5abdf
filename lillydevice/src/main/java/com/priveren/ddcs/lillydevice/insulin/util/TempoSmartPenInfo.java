/*
 * Holds the mutable state tracked for one Tempo smart pen, identified by its serial number. It
 * keeps optional cipher secrets, an optional pen object, dose counts, the last advertisement time
 * and two status flags. Each value is read and replaced through its own getter and setter, and no
 * method checks or relates one field to another.
 */
package com.priveren.ddcs.lillydevice.insulin.util;

import com.priveren.ddcs.lillydevice.insulin.TempoSmartPen;
import com.priveren.ddcs.lillydevice.insulin.model.AESCCMCipherSecrets;

import java.time.Instant;
import java.util.Optional;

/**
 * Class: TempoSmartPenInfo
 * */
public class TempoSmartPenInfo {
    private String serialNumber;
    private boolean pendingConnection;
    private boolean updatingDoseCount;
    /**
     * Starts empty and is replaced as a whole by setSecret, which stores whatever Optional the
     * caller passes.
     */
    private Optional<AESCCMCipherSecrets> secret;
    /**
     * Starts empty; setTempoSmartPen wraps its argument with Optional.of, so passing null throws
     * NullPointerException instead of clearing the field.
     */
    private Optional<TempoSmartPen> tempoSmartPen;
    private int doseCount;
    /**
     * Kept separately from doseCount; nothing here copies or compares one with the other.
     */
    private int lastAdvertisedDoseCount;
    /**
     * The constructor does not set this field, so getLastAdvertisementDate returns null until
     * setLastAdvertisementDate is called.
     */
    private Instant lastAdvertisementDate;
    /**
     * Only the serial number is required. updatingDoseCount and lastAdvertisedDoseCount keep the
     * Java defaults of false and 0.
     */
    public TempoSmartPenInfo(String serialNumber){
        this.serialNumber = serialNumber;
        this.secret = Optional.empty();
        this.tempoSmartPen = Optional.empty();
        doseCount = 0;
        pendingConnection = false;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Optional<AESCCMCipherSecrets> getSecret() {
        return secret;
    }

    public void setSecret(Optional<AESCCMCipherSecrets> secret) {
        this.secret = secret;
    }

    public Optional<TempoSmartPen> getTempoSmartPen() {
        return tempoSmartPen;
    }

    public void setTempoSmartPen(TempoSmartPen tempoSmartPen) {
        this.tempoSmartPen = Optional.of(tempoSmartPen);
    }

    public int getDoseCount() {
        return doseCount;
    }

    public void setDoseCount(int doseCount) {
        this.doseCount = doseCount;
    }

    public void setLastAdvertisementDate(Instant lastAdvertisementDate) {
        this.lastAdvertisementDate = lastAdvertisementDate;
    }

    public Instant getLastAdvertisementDate() {
        return lastAdvertisementDate;
    }

    public boolean isPendingConnection() {
        return pendingConnection;
    }

    public void setPendingConnection(boolean pendingConnection) {
        this.pendingConnection = pendingConnection;
    }

    public boolean isUpdatingDoseCount() {
        return updatingDoseCount;
    }

    public void setUpdatingDoseCount(boolean updatingDoseCount) {
        this.updatingDoseCount = updatingDoseCount;
    }

    public int getLastAdvertisedDoseCount() {
        return lastAdvertisedDoseCount;
    }

    public void setLastAdvertisedDoseCount(int lastAdvertisedDoseCount) {
        this.lastAdvertisedDoseCount = lastAdvertisedDoseCount;
    }
}
