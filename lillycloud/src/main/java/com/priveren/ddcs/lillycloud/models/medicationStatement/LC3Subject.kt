/*
 * Holds one reference string, which Kotlin requires to be non-null when constructed.
 */
package com.priveren.ddcs.lillycloud.models.medicationStatement

data class LC3Subject(val reference: String)
