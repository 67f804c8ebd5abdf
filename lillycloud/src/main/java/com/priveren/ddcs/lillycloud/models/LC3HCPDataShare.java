/*
 * Holds one shared-data record in five mutable fields set through plain setters, and gives it
 * value semantics: equals checks every field through Utils.nullCompare, and hashCode combines the
 * same five fields with Objects.hash.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;

import java.time.Instant;

import java.util.Objects;

/**
 * A single share record. Its three instants are independent, and none is required.
 */
public class LC3HCPDataShare {
    private String id;
    private Instant inviteAcceptTime;
    private Instant stopSharingTime;
    private Instant inviteExpireTime;
    private String hcpName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Instant is immutable, so returning the stored reference lets no caller change this record's
     * time.
     */
    public Instant getInviteAcceptTime() {
        return inviteAcceptTime;
    }

    public void setInviteAcceptTime(Instant inviteAcceptTime) {
        this.inviteAcceptTime = inviteAcceptTime;
    }

    public Instant getStopSharingTime() {
        return stopSharingTime;
    }

    public void setStopSharingTime(Instant stopSharingTime) {
        this.stopSharingTime = stopSharingTime;
    }

    public Instant getInviteExpireTime() {
        return inviteExpireTime;
    }

    public void setInviteExpireTime(Instant inviteExpireTime) {
        this.inviteExpireTime = inviteExpireTime;
    }

    public String getHcpName() {
        return hcpName;
    }

    public void setHcpName(String hcpName) {
        this.hcpName = hcpName;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and any object that is not an LC3HCPDataShare fail this instanceof test and fall
        // through to the false return, while subclasses pass it.
        if (obj instanceof LC3HCPDataShare) {
            LC3HCPDataShare other = (LC3HCPDataShare) obj;
            // All five fields take part, id included, so two records with the same id but any
            // differing time or name are unequal.
            return Utils.nullCompare(id, other.getId()) &&
                    Utils.nullCompare(inviteAcceptTime, other.getInviteAcceptTime()) &&
                    (Utils.nullCompare(stopSharingTime, other.getStopSharingTime())) &&
                    (Utils.nullCompare(inviteExpireTime, other.getInviteExpireTime())) &&
                    (Utils.nullCompare(hcpName, other.getHcpName()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Objects.hash takes the fields in the same order equals lists them and does not throw on
        // null fields, so a record with nothing set still hashes.
        return Objects.hash(id, inviteAcceptTime, stopSharingTime, inviteExpireTime, hcpName);
    }
}
