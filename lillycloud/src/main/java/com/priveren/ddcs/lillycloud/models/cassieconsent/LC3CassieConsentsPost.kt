/*
 * Groups LC3CassieConsent entries into one list-holding value, with no checks on empty or
 * duplicate entries.
 */
package com.priveren.ddcs.lillycloud.models.cassieconsent

data class LC3CassieConsentsPost(val consents: List<LC3CassieConsent>)
