package com.priveren.ddcs.lillycloud.models.user;

import com.priveren.ddcs.lillycloud.Utils;

import java.time.Instant;
import java.time.LocalDate;

import java.util.Objects;

/**
 * Unlike LC3UpdateProfileRequest this carries id, emailVerified and onboarded and has no locale or
 * workflow. Its equals returns false for any other type, including that request.
 */
public class LC3UserResponse {
    private String id;
    private LC3FullName name;
    private LocalDate birthDate;
    private String email;
    private String phoneNumber;
    private Instant emailVerified;
    private Instant onboarded;

    public LC3UserResponse() {

    }

    /**
     * Returns the id of the user.
     * @return String
     */
    public String getId() {
        return this.id;
    }

    /**
     * Sets the id of the user.
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the name of the user.
     * @return LC3FullName
     */
    public LC3FullName getName() {
        return this.name;
    }

    /**
     * Sets the name of the user.
     * @param name
     */
    public void setName(LC3FullName name) {
        // Stored by reference; changes made to the LC3FullName afterwards are visible through
        // getName.
        this.name = name;
    }

    /**
     * Returns the time the user verified their email address.
     * @return Instant
     */
    public Instant getEmailVerified() {
        return this.emailVerified;
    }

    /**
     * Sets the time the user verified their email address.
     * @param emailVerified
     */
    public void setEmailVerified(Instant emailVerified) {
        // An Instant is a single point on the UTC time line, not a local date and time.
        this.emailVerified = emailVerified;
    }

    /**
     * Returns the birthdate of the user.
     * @return LocalDate
     */
    public LocalDate getBirthDate() {
        return this.birthDate;
    }

    /**
     * Sets the birthdate of the user.
     * @param birthDate
     */
    public void setBirthDate(LocalDate birthDate) {
        // The birth date is a LocalDate with no time or zone, while emailVerified and onboarded
        // are Instants.
        this.birthDate = birthDate;
    }

    /**
     * Returns the email address of the user.
     * @return String
     */
    public String getEmail() {
        return this.email;
    }

    /**
     * Sets the email address of the user.
     * @param email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the time the user onboarded onto LillyCloud.
     * @return Instant
     */
    public Instant getOnboarded() {
        return this.onboarded;
    }

    /**
     * Sets the time the user onboarded onto LillyCloud.
     * @param onboarded
     */
    public void setOnboarded(Instant onboarded) {
        this.onboarded = onboarded;
    }

    /**
     * Sets the phone number of the user.
     * @param phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Return the phone number of the user.
     * @return String
     */
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    /**
     * Returns if object is equal to the reference object.
     * @param obj the reference object with which to compare
     * @return boolean whether the objects are considered equal
     */
    public boolean equals(Object obj) {
        // A null obj or one of another type gives false before any field is read.
        if(!(obj instanceof LC3UserResponse)) return false;

        LC3UserResponse other = (LC3UserResponse)obj;
        // Fields are compared in this order and the chain stops at the first mismatch, so id is
        // checked before anything else.
        return Utils.nullCompare(this.id, other.getId())
                && Utils.nullCompare(this.name, other.getName())
                && Utils.nullCompare(this.birthDate, other.getBirthDate())
                && Utils.nullCompare(this.email, other.getEmail())
                && Utils.nullCompare(this.emailVerified, other.getEmailVerified())
                && Utils.nullCompare(this.onboarded, other.getOnboarded())
                && Utils.nullCompare(this.phoneNumber, other.getPhoneNumber());
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, birthDate, email, emailVerified, onboarded, phoneNumber);
    }
}
