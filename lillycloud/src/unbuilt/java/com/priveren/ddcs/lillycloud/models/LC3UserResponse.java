/*
 * Mutable holder for a user as returned by the service: id, full name, birth date, email, phone
 * number, and the points in time of email verification and onboarding. Accessors store and return
 * the values as given. equals is the only logic, and every field in it goes through
 * Utils.nullCompare.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;

import java.time.Instant;
import java.time.LocalDate;

// models for when getting a user response from lillycloud
public class LC3UserResponse {

    private String id;

    private LC3FullName name;

    /**
     * A LocalDate carries only a calendar date, with no time of day or zone.
     */
    private LocalDate birthDate;

    private String email;

    private String phoneNumber;

    /**
     * An Instant, not a flag: it holds the moment the email was verified.
     */
    private Instant emailVerified;

    /**
     * Also an Instant, holding the moment of onboarding rather than a yes or no value.
     */
    private Instant onboarded;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LC3FullName getName() {
        return name;
    }

    public void setName(LC3FullName name) {
        this.name = name;
    }

    public Instant getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(Instant emailVerified) {
        this.emailVerified = emailVerified;
    }

    public LocalDate getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(LocalDate birthDate) {
        this.birthDate = birthDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Instant getOnboarded() {
        return onboarded;
    }

    public void setOnboarded(Instant onboarded) {
        this.onboarded = onboarded;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LC3UserResponse) {
            LC3UserResponse response = (LC3UserResponse) o;
            // Unlike the other models, every field here, including the strings and time values,
            // goes through Utils.nullCompare, so no field is dereferenced directly on this object.
            // The seven comparisons are joined by &&, so the first mismatch ends the check.
            return Utils.nullCompare(this.id, response.getId()) &&
                    Utils.nullCompare(this.name, response.getName()) &&
                    Utils.nullCompare(this.birthDate, response.getBirthDate()) &&
                    Utils.nullCompare(this.email, response.getEmail()) &&
                    Utils.nullCompare(this.emailVerified, response.getEmailVerified()) &&
                    Utils.nullCompare(this.onboarded, response.getOnboarded()) &&
                    Utils.nullCompare(this.phoneNumber, response.getPhoneNumber());
        }
        return false;
    }

}
