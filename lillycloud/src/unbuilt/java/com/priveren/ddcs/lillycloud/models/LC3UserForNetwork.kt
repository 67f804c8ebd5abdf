/*
 * Holds the user fields sent over the network, plus an optional workflow value, and the secondary
 * constructor fills them from an LC3User. Equality and hashing both use all eight fields, so two
 * payloads with the same values compare equal and hash alike.
 */
package com.priveren.ddcs.lillycloud.models

import java.time.LocalDate

internal data class LC3UserForNetwork(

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
     * Builds a String from user.password, because the payload's password field is a String.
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

    // Equality requires the exact same class, not just a compatible instance
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // The class check just above guarantees this cast cannot fail.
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

    override fun hashCode(): Int {
        // Folds the fields in declaration order, multiplying by 31 each step. A null optional
        // field adds 0, so a payload with no phone, locale or workflow still gets a stable hash
        // that agrees with equals.
        var result = email.hashCode()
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
