/*
 * Holds one non-null registration id string; being a data class, it gets value equality and copy.
 */
package com.priveren.ddcs.lillycloud.models.deviceregistrations

data class LC3CreateDeviceRegistration(val registrationId: String)
