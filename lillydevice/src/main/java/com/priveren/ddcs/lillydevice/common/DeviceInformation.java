/*
 * Holds a device's information fields, which only the nested Builder can fill, because the
 * constructor is private and no setters exist outside it. Each builder setter writes straight into
 * a pending instance. build hands that instance over and starts a fresh empty one, so later setter
 * calls never change an object that has already been built. Any field never set stays null.
 * Serialising an instance needs every non-null field's type to be serializable as well.
 */
package com.priveren.ddcs.lillydevice.common;

import java.io.Serializable;

public final class DeviceInformation implements Serializable {

    /**
     * A fixed version id keeps serialised forms compatible while the field layout stays the same;
     * changing the fields may call for a new value.
     */
    private static final long serialVersionUID = 2385651015742523491L;

    private String  manufacturer;
    private String  modelNumber;
    private String  serialNumber;
    private String  hardwareRevision;
    private String  firmwareRevision;
    private String  softwareRevision;
    private SystemId systemId;
    private RegulatoryCertificationDataList certDataList;
    private PnpId pnpId;

    private DeviceInformation() {
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getHardwareRevision() {
        return hardwareRevision;
    }

    public String getFirmwareRevision() {
        return firmwareRevision;
    }

    public String getSoftwareRevision() {
        return softwareRevision;
    }

    public SystemId getSystemId() {
        return systemId;
    }

    public RegulatoryCertificationDataList getCertDataList() {
        return certDataList;
    }

    public PnpId getPnpId() {
        return pnpId;
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The pending instance that the setters write into; build replaces it rather than
         * resetting it.
         */
        private DeviceInformation deviceInfo = new DeviceInformation();

        private Builder() {
        }

        /**
         * For example, after manufacturer("A") then build(), a second build() with no setter calls
         * in between returns an object whose fields are all null.
         */
        public DeviceInformation build() {
            DeviceInformation complete = deviceInfo;
            deviceInfo = new DeviceInformation();
            return complete;
        }

        public Builder manufacturer(String manufacturer) {
            deviceInfo.manufacturer = manufacturer;
            return this;
        }

        public Builder modelNumber(String modelNumber) {
            deviceInfo.modelNumber = modelNumber;
            return this;
        }

        public Builder serialNumber(String serialNumber) {
            deviceInfo.serialNumber = serialNumber;
            return this;
        }

        public Builder hardwareRevision(String hardwareRevision) {
            deviceInfo.hardwareRevision = hardwareRevision;
            return this;
        }

        public Builder firmwareRevision(String firmwareRevision) {
            deviceInfo.firmwareRevision = firmwareRevision;
            return this;
        }

        public Builder softwareRevision(String softwareRevision) {
            deviceInfo.softwareRevision = softwareRevision;
            return this;
        }

        public Builder systemId(SystemId systemId) {
            deviceInfo.systemId = systemId;
            return this;
        }

        /**
         * The setter name differs from the field it sets, certDataList, which is read back through
         * getCertDataList.
         */
        public Builder regulatoryCertificationDataList(RegulatoryCertificationDataList certDataList) {
            deviceInfo.certDataList = certDataList;
            return this;
        }

        public Builder pnpId(PnpId pnpId) {
            deviceInfo.pnpId = pnpId;
            return this;
        }
    }
}
