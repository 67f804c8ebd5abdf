/*
 * Holds a user's email, optional phone, names, birth date, password and optional locale. Equality
 * and hashing are written out by hand because the password is a CharArray: the generated
 * data-class versions would compare and hash arrays by identity, so two users with equal password
 * characters would not match.
 */
package com.priveren.ddcs.lillycloud.models.user

import java.time.LocalDate

data class LC3User(
    val email: String,
    val phoneNumber: String?,
    val firstName: String,
    val lastName: String,
    val birthDate: LocalDate,
    val password: CharArray,
    val locale: String?
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LC3User

        if (email != other.email) return false
        if (phoneNumber != other.phoneNumber) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (birthDate != other.birthDate) return false
        // contentEquals compares the characters of both arrays; plain != on arrays would only
        // match the same instance.
        if (!password.contentEquals(other.password)) return false
        if (locale != other.locale) return false

        return true
    }

    override fun hashCode(): Int {
        var result = email.hashCode()
        // A null optional field adds 0 here, so two nulls hash alike.
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + birthDate.hashCode()
        // contentHashCode keeps the hash consistent with the contentEquals check in equals.
        result = 31 * result + password.contentHashCode()
        result = 31 * result + (locale?.hashCode() ?: 0)
        return result
    }
}
