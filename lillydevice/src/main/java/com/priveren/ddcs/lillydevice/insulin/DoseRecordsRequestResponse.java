package com.priveren.ddcs.lillydevice.insulin;

import com.priveren.ddcs.lillydevice.common.RecordAccessControl;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDose;

import java.util.List;

/**
 * This data class contains the records returned by a dose records request: the RecordAccessControl, the list of
 * events, and the list of insulin doses.
 *
 */
public class DoseRecordsRequestResponse {
    /**
     * Fields are set only through the Builder, and any field never set stays null. Getters return
     * the stored lists themselves, not copies.
     */
    private RecordAccessControl recordAccessControl;
    private List<InsulinDose> doseList;
    private List<InjectorEvent> eventList;

    /**
     * Returns the {@link RecordAccessControl} data.
     * 
     * @return {@link RecordAccessControl} containing the values read from the device.
     */
    public RecordAccessControl getRecordAccessControl() {
        return recordAccessControl;
    }

    /**
     * Returns the list of {@link InsulinDose} values read from the device.
     * 
     * @return list of {@link InsulinDose} read from the device.
     */
    public List<InsulinDose> getInsulinDoseList() {
        return doseList;
    }

    /**
     * Returns the list of {@link InjectorEvent} records read from the device.
     * 
     * @return list of {@link InjectorEvent} records read from the device.
     */
    public List<InjectorEvent> getEventList() {
        return eventList;
    }

    /**
     * Returns an empty {@link Builder} to create a {@link DoseRecordsRequestResponse}.
     * 
     * @return a Builder for constructing a {@link DoseRecordsRequestResponse}.
     */
    public static Builder getBuilder() {
        return new Builder();
    }

    public static class Builder {
        private DoseRecordsRequestResponse doseResponse;

        private Builder() {
            doseResponse = new DoseRecordsRequestResponse();
        }

        public DoseRecordsRequestResponse build() {
            // build hands over the current instance and starts a fresh one, so setter calls made
            // afterwards never alter a response already built.
            DoseRecordsRequestResponse completeDoseResponse = getDoseResponse();
            doseResponse = new DoseRecordsRequestResponse();
            return completeDoseResponse;
        }

        public Builder setEventList(List<InjectorEvent> eventList) {
            // The list is stored by reference, so later changes by the caller show in the
            // response.
            doseResponse.eventList = eventList;
            return this;
        }

        public Builder setDoseList(List<InsulinDose> doseList) {
            doseResponse.doseList = doseList;
            return this;
        }

        public Builder setRecordAccessControl(RecordAccessControl recordAccessControl) {
            doseResponse.recordAccessControl = recordAccessControl;
            return this;
        }

        /**
         * Returns the instance still being built, which later setter calls keep changing until
         * build is called.
         */
        DoseRecordsRequestResponse getDoseResponse() {
            return doseResponse;
        }
    }
}
