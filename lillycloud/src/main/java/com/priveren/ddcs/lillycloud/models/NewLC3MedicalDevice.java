/*
 * Mutable data holder for a new medical device record: resource type, identifier list, status,
 * manufacturer, model, lot number and version, each read and written through plain accessors with
 * no checks. The Moshi @Json annotation gives the identifier list the JSON name "identifier".
 * equals compares all seven fields, while hashCode leaves the identifiers out, so equal devices
 * still hash alike.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;
import com.priveren.ddcs.lillycloud.enums.MedicalDeviceStatus;
import com.priveren.ddcs.lillycloud.enums.ResourceType;
import com.squareup.moshi.Json;

import java.util.List;
import java.util.Objects;

public class NewLC3MedicalDevice {

    private ResourceType resourceType;

    /**
     * Moshi reads and writes this list under the singular key "identifier", not the field name
     * "identifiers".
     */
    @Json(name = "identifier")
    private List<LC3Identifier> identifiers;

    private MedicalDeviceStatus status;

    private String manufacturer;

    private String model;

    private String lotNumber;

    private String version;

    public ResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    public List<LC3Identifier> getIdentifiers() {
        return identifiers;
    }

    /**
     * The caller's list is stored as is, so later changes the caller makes to that list also
     * change what equals sees here.
     */
    public void setIdentifiers(List<LC3Identifier> identifiers) {
        this.identifiers = identifiers;
    }

    public MedicalDeviceStatus getStatus() {
        return status;
    }

    public void setStatus(MedicalDeviceStatus status) {
        this.status = status;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Equal only when all seven fields match. Only identifiers goes through Utils.nullListCompare.
     * resourceType, status, manufacturer, model, lotNumber and version are compared with
     * Objects.equals, so any of them may be null.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof NewLC3MedicalDevice) {
            NewLC3MedicalDevice lc3MedicalDevice = (NewLC3MedicalDevice) o;
            return Objects.equals(this.resourceType, lc3MedicalDevice.getResourceType()) &&
                    Utils.nullListCompare(this.identifiers, lc3MedicalDevice.getIdentifiers()) &&
                    Objects.equals(this.status, lc3MedicalDevice.getStatus()) &&
                    Objects.equals(this.manufacturer, lc3MedicalDevice.getManufacturer()) &&
                    Objects.equals(this.model, lc3MedicalDevice.getModel()) &&
                    Objects.equals(this.lotNumber, lc3MedicalDevice.getLotNumber()) &&
                    Objects.equals(this.version, lc3MedicalDevice.getVersion());
        }
        return false;
    }

    /**
     * Identifiers are left out of the hash, which keeps it consistent with equals because every
     * hashed field is also compared there. Two devices that differ only in their identifiers get
     * the same hash and are told apart by equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(resourceType, status, manufacturer, model, lotNumber, version);
    }

}
