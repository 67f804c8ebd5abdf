/*
 * Immutable value pairing a thrown error with an integer count.
 */
package com.priveren.ddcs.lillycloud.models

data class LC3Attempt(
    val error: Throwable,
    val number: Int
)
