package com.priveren.ddcs.lillydevice.insulin;

import com.priveren.ddcs.lillydevice.insulin.model.ClockSync;
import com.priveren.ddcs.lillydevice.insulin.model.InjectorTimeInterval;

import java.io.Serializable;
import java.time.Instant;

/**
 * Parsed Injector Event data received from the injector
 */
@SuppressWarnings("SameReturnValue")
public class InjectorEvent implements Serializable {

    /**
     * Serialization version id
     */
    private static final long serialVersionUID = 3728330935683430581L;

    /**
     * Fields are written only through Builder, and once build() hands an event out no code in this
     * class writes to it again. Unset ints stay 0 and unset references stay null.
     */
    private int sequenceNumber;
    private InjectorTimeInterval baseTime;
    private ClockSync baseEpochClockSync;
    /**
     * Event specific information stored as a string
     */
    private String eventMessage;
    private int injectorEventCode;

    private Instant syncTime;
    private Instant injectorTimeStamp;
    private int syncTimeZoneOffset;

    /**
     * @return Event sequence number
     */
    public int getSequenceNumber() {
        return this.sequenceNumber;
    }

    /**
     * @return Base time of the event
     */
    public InjectorTimeInterval getBaseTime() {
        return this.baseTime;
    }

    /**
     *
     * @return Epoch time when the pen was in sync, or a clock sync at the epoch if none was set
     */
    public ClockSync getBaseEpochClockSync() {
        // Never returns null. When no clock sync was set, each call makes a new ClockSync with 0
        // and Instant.EPOCH, so two calls return different objects.
        if (baseEpochClockSync != null) {
            return baseEpochClockSync;
        } else {
            Instant baseEpochDate = Instant.EPOCH;
            return new ClockSync(0, baseEpochDate);
        }
    }

    /**
     * @return {@link String} Message with details specific to the event code
     */
    public String getEventMessage(){
        return this.eventMessage;
    }

    /**
     * @return {@link Integer} The code associated to a given InjectorEvent
     */
    public int getInjectorEventCode() {
        return this.injectorEventCode;
    }

    /**
     * @return {@link Instant} The sync time associated with the event
     */
    public Instant getSyncTime() {
        return this.syncTime;
    }

    /**
     * @return {@link Instant} The time stamp of the event on the device
     */
    public Instant getInjectorTimeStamp() {
        return this.injectorTimeStamp;
    }

    /**
     * @return {@link Integer} The value representing the time zone offset
     */
    public int getSyncTimeZoneOffset() {
        return this.syncTimeZoneOffset;
    }

    /**
     * @return A builder for this InjectorEvent
     */
    public static Builder getBuilder() {
        return new Builder();
    }

    public static class Builder {
        private InjectorEvent event;

        /**
         * Private, so instances come only from getBuilder(). Each builder starts with an empty
         * event.
         */
        private Builder() {
            event = new InjectorEvent();
        }

        /**
         * Build and return an InjectorEvent with the properties set to this builder
         * @return Newly constructed InjectorEvent Object based on builder values
         */
        public InjectorEvent build() {
            // Because the builder moves on to a new instance, setters called after build() never
            // alter an event already returned, and the builder can be reused.
            InjectorEvent completeEvent = this.event;

            // Return the completed object and reset the internal reference to construct a new object.
            event = new InjectorEvent();

            return completeEvent;
        }

        /**
         * A repeated setter call overwrites the earlier value, so the last value set before
         * build() is the one kept.
         */
        public Builder sequenceNumber(int sequenceNumber) {
            this.event.sequenceNumber = sequenceNumber;

            return this;
        }

        public Builder injectorEventCode (int injectorEventCode) {
            this.event.injectorEventCode = injectorEventCode;

            return this;
        }
        public Builder baseTime(InjectorTimeInterval baseTime) {
            this.event.baseTime = baseTime;

            return this;
        }

        public Builder baseEpochClockSync(ClockSync baseEpochClockSync) {
            this.event.baseEpochClockSync = baseEpochClockSync;

            return this;
        }

        public Builder eventMessage(String eventMessage) {
            this.event.eventMessage = eventMessage;

            return this;
        }

        public Builder syncTime(Instant syncTime) {
            this.event.syncTime = syncTime;

            return this;
        }

        public Builder injectorTimeStamp(Instant injectorTimeStamp) {
            this.event.injectorTimeStamp = injectorTimeStamp;

            return this;
        }

        public Builder syncTimeZoneOffset(int syncTimeZoneOffset){
            this.event.syncTimeZoneOffset = syncTimeZoneOffset;

            return this;
        }
    }

}
