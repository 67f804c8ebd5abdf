/*
 * Carries a user's details in network-ready form, built either field by field or from an LC3User
 * plus a workflow string. Equality and hashing are written out over all eight properties, so the
 * password counts toward both.
 */
package com.priveren.ddcs.lillycloud.models.user

import java.time.LocalDate

data class LC3UserForNetwork(
    val email: String,
    val phoneNumber: String?,
    val firstName: String,
    val lastName: String,
    val birthDate: LocalDate,
    val password: String,
    val locale: String?,
    val workflow: String?
) {

    /**
     * Copies every field from user except the password, which becomes a new String built from
     * user.password; workflow comes from the caller, not from the user.
     */
    constructor(user: LC3User, workflow: String?) : this(
        email = user.email,
        phoneNumber = user.phoneNumber,
        firstName = user.firstName,
        lastName = user.lastName,
        birthDate = user.birthDate,
        password = String(user.password),
        locale = user.locale,
        workflow = workflow
    )

    // Only instances of exactly this class are considered equal
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Also returns false for null, since other?.javaClass is then null.
        if (javaClass != other?.javaClass) return false

        other as LC3UserForNetwork

        if (email != other.email) return false
        if (phoneNumber != other.phoneNumber) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (birthDate != other.birthDate) return false
        if (password != other.password) return false
        if (locale != other.locale) return false
        if (workflow != other.workflow) return false

        return true
    }

    /**
     * Uses the same eight properties as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = email.hashCode()
        // A null phoneNumber adds 0: with email hash h, result becomes 31*h.
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + birthDate.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + (locale?.hashCode() ?: 0)
        result = 31 * result + (workflow?.hashCode() ?: 0)
        return result
    }
}
