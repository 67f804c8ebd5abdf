package com.priveren.ddcs.lillycloud.models.user;

import com.priveren.ddcs.lillycloud.Utils;

import java.time.LocalDate;

import java.util.Objects;

/**
 * Every field starts null and no setter checks its argument, so any subset of fields may be set
 * and the rest stay null.
 */
public class LC3UpdateProfileRequest {
    private LC3FullName name;
    private String email;
    private String phoneNumber;
    private LocalDate birthDate;
    private String locale;
    private String workflow;

    public LC3UpdateProfileRequest() {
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
        // The LC3FullName is stored by reference, not copied, so later setFamily or setGiven calls
        // on it show up here as well.
        this.name = name;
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
        // A LocalDate carries no time of day or zone, so the value names a calendar day only.
        this.birthDate = birthDate;
    }

    /**
     * Returns the locale of the user.
     * @return String
     */
    public String getLocale() {
        return this.locale;
    }

    /**
     * Sets the locale of the user.
     * @param locale
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Returns the phone number of the user.
     * @return String
     */
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    /**
     * Sets the phone number of the user.
     * @param phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Returns the workflow of the user.
     * @return String
     */
    public String getWorkflow() {
        return this.workflow;
    }

    /**
     * Sets the workflow of the user.
     * @param workflow
     */
    public void setWorkflow(String workflow) {
        this.workflow = workflow;
    }

    /**
     * Returns if object is equal to the reference object.
     * @param obj the reference object with which to compare
     * @return boolean whether the objects are considered equal
     */
    public boolean equals(Object obj) {
        // A null obj fails instanceof and gives false. The && chain below stops at the first field
        // that differs, in the order listed.
        if(!(obj instanceof LC3UpdateProfileRequest)) return false;
        LC3UpdateProfileRequest other = (LC3UpdateProfileRequest)obj;
        // All six fields take part; a field added to the class but not to this chain is ignored by
        // equality.
        return Utils.nullCompare(this.name, other.getName())
                && Utils.nullCompare(this.email, other.getEmail())
                && Utils.nullCompare(this.phoneNumber, other.getPhoneNumber())
                && Utils.nullCompare(this.birthDate, other.getBirthDate())
                && Utils.nullCompare(this.locale, other.getLocale())
                && Utils.nullCompare(this.workflow, other.getWorkflow());
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, email, phoneNumber, birthDate, locale, workflow);
    }
}
